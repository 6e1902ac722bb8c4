/*
 * Shows one event's detail page. A background thread fetches the event's properties, the main
 * thread splits them into text and image values, and a second thread downloads the images. The
 * main thread then appends text and image views in the order the properties arrived. After that it
 * fetches a pop-up ad, downloads the first ad's image and shows it as a tappable banner. Each step
 * triggers the next through handler codes 0x123, 0x234, 0x345, 0x456 and 0x789 in turn, so any
 * caught failure ends the chain with only a stack trace. The fields propinfos, text2, img2,
 * bitmap, adsinfos and bitmap1 are written on worker threads and read in the handler.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.custom.WXFriendsHelper;
import com.lenovo.json.Adsinfo;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Propinfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;

public class HuodongdetailActivity extends Activity{
	ImageView detailpageback;
	TextView detailpagetext1;
	LinearLayout layout;
    /**
     * Decoded images, index-aligned with img2; entries past the last image path stay null.
     */
    Bitmap[] bitmap;
	String[] text2;
	String[] img2;
	/**
	 * Image of the first pop-up ad, set by down1 before it sends 0x789.
	 */
	Bitmap bitmap1;
	String eid;
	String ename;
	String sid;
	String startdate;
	ImageView detailadvs;
	TextView detailtextView1;
	TextView detailtextView2;
	ImageView detailshare2;
	/**
	 * Event properties in server order; show() relies on this order to interleave text and images.
	 */
	Propinfo[] propinfos;
	Adsinfo[] adsinfos;
	ScrollView scrollView1;
	public static String APP_ID = "YOUR_WX_APP_ID";
	private final static int MIN_SUPPORTED_VERSION = 0x21020001;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage2);

		detailpageback=(ImageView)findViewById(R.id.detailpageback2);
		detailpageback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
				// Returns RESULT_OK with an empty intent to any caller that started this screen
				// for a result.
				setResult(RESULT_OK, intent);
				finish();
			}});
        detailadvs=(ImageView) findViewById(R.id.detailadvs2);
		detailpagetext1=(TextView) findViewById(R.id.detailpagetext12);
		detailpagetext1.setText("活动详情");
		Intent intent=getIntent();
    	Bundle bundle=intent.getExtras();
    	// These extras are required: with no extras getExtras returns null and this line throws.
    	// sid and eid go into every request, and ename becomes the title.
    	sid=bundle.getString("sid");
    	eid=bundle.getString("eid");
    	ename=bundle.getString("ename");
        startdate=bundle.getString("startdate");
		get();
		detailshare2=(ImageView) this.findViewById(R.id.detailshare2);
				detailshare2.setOnClickListener(new View.OnClickListener()  
		        {  
		            @Override  
		            public void onClick(View v)  
		            {  
		                try {
							// The link carries the user, sid and eid, plus ename encoded twice as
							// UTF-8, so a space becomes "+" and then "%2B". ename is read at click
							// time, after the trimming below.
							WXFriendsHelper.shareToWXFriends(HuodongdetailActivity.this,detailshare2,ename,HttpUtils.URL1+"shareevent.htm?userId="+MainActivity.userid+"&sid="+sid+"&eid="+eid+"&ename="+URLEncoder.encode(URLEncoder.encode(ename,"UTF-8"),"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}  
		 
		            }  
		        });
				Log.i("DEBUG",ename);
				// Removes every space-plus-newline pair, e.g. "Run \nDay" becomes "RunDay"; other
				// line breaks stay.
				ename=ename.replace(" \n", "");
		detailtextView1=(TextView) findViewById(R.id.detailtextView12);
		detailtextView1.setText(ename);
		detailtextView1.setTextSize(30);
		detailtextView2=(TextView) findViewById(R.id.detailtextView22);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) detailtextView2.getLayoutParams(); //取控件textView当前的布局参数
		linearParams.height = 0;// 控件的高强制设成0
		detailtextView2.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

  }
	/**
	 * Created on the main thread, so every step below runs on the UI thread even when the message
	 * comes from a worker.
	 */
	Handler handler=new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage (Message msg){
			if(msg.what ==0x123)
			   {
			   different();
			   }
			if(msg.what ==0x234)
			{
				show();
			}
			// The ad image is fetched only when the ad list has at least one entry; otherwise the
			// chain stops here.
			if(msg.what ==0x456&&adsinfos.length>0)
			{
				down1();
			}
            if(msg.what ==0x345)
            {
            	getpopad();
            }
            if(msg.what ==0x789)
            {
            	// The banner is stretched to fill the view; a tap opens PopadDetailActivity with
            	// the first ad's sid and aid as strings.
            	detailadvs.setVisibility(View.VISIBLE);
            	detailadvs.setScaleType(ImageView.ScaleType.FIT_XY);
            	detailadvs.setImageBitmap(bitmap1);
            	detailadvs.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
				    	    Intent intent = new Intent();  
				    	    Bundle bundle=new Bundle();
				    	    bundle.putString("sid", adsinfos[0].getSid()+"");
				    	    bundle.putString("aid", adsinfos[0].getAid()+"");
				    	    intent.putExtras(bundle);
		      	            intent.setClass(HuodongdetailActivity.this,PopadDetailActivity.class);    
		      	            HuodongdetailActivity.this.startActivity(intent);  
					}});
            }
		}	   
	 };
	 /**
	  * Walks propinfos again in server order with separate counters, so views appear interleaved
	  * as sent: properties text2, img2, text2 give text2[0], bitmap[0], text2[1].
	  */
	 private void show() {
		 layout=(LinearLayout) findViewById(R.id.detaillinearlayout2);
		 Log.i("lo",propinfos.length+"");
		 // Sized like text2 and img2, that is to the total property count, not to the number of
		 // each kind.
		 TextView[] tv = new TextView[text2.length];
         ImageView[] im=new ImageView[img2.length];
		 int j=0;
		 int k=0;
		 for(int i=0;i<propinfos.length;i++)
		 {
			 if(propinfos[i].getPropid().equals("text2"))
				{
			        tv[j] = new TextView(this);
			        tv[j].setText(text2[j]);
			        layout.addView(tv[j]);
				    j++;
				}
			 if(propinfos[i].getPropid().equals("img2"))
			 {
				   im[k] = new ImageView(this);	
	        	   BitmapDrawable bd = new BitmapDrawable(bitmap[k]);
				   im[k].setImageBitmap(bitmap[k]);
				   im[k].setScaleType(ImageView.ScaleType.CENTER);
				   layout.addView(im[k]);
				   k++;
			 }
		 }
		 // The ad request starts only after the detail views are in place.
		 handler.sendEmptyMessage(0x345);
	 }
	 /**
	  * Splits property values by id into text2 and img2, keeping their relative order; other ids
	  * are ignored. Both arrays get propinfos.length slots, so with 5 properties of which 2 are
	  * images, img2 is [a, b, null, null, null].
	  */
	 private void different()
	 {
		 int j=0;
		 int k=0;
		 text2=new String[propinfos.length];
		 img2=new String[propinfos.length];
		 for(int i=0;i<propinfos.length;i++)
		 {
			 if(propinfos[i].getPropid().equals("text2"))
				{
				 text2[j]=propinfos[i].getPropval();
				 j++;
				}
			 if(propinfos[i].getPropid().equals("img2"))
			 {
				 img2[k]=propinfos[i].getPropval();
				 k++;
			 }
		 }
         down();		 
	 }
	 private void down()
	 {
		 new Thread(){
			  public void run(){
			  try 
			  {
				   bitmap=new Bitmap[img2.length];
				   Log.i("lo",img2.length+"");
				   // Stops at the first null slot, which marks the end of the image paths;
				   // decodeStream may also leave an entry null for data it cannot decode.
				   for(int i=0;i<img2.length&&img2[i]!=null;i++)
				   {
					  // Image paths are relative to HttpUtils.URL1.
					  URL url = new URL(HttpUtils.URL1+img2[i]);
					  Log.i("lo",url.toString());
					  InputStream is = url.openStream();
					  bitmap[i] = BitmapFactory.decodeStream(is);
					   is.close();
				   }
				   // Reached only if every download succeeded; an exception skips this message, so
				   // show() never runs.
				   handler.sendEmptyMessage(0x234);
			  } catch (MalformedURLException e) 
			  {
			  e.printStackTrace();
			  } 
			  catch (IOException e) 
			  {
				   e.printStackTrace();
			  }
		  }
		 }.start();

	 }
	 private void down1()
	 {
		 new Thread(){
			  public void run(){
			  try 
			  {
				  // Only the first ad is used, matching the click handler.
				  URL url = new URL(HttpUtils.URL1+adsinfos[0].getImg0());
				  Log.i("lo",url.toString());
				  InputStream is = url.openStream();
				  bitmap1 = BitmapFactory.decodeStream(is);
				   is.close();
				   handler.sendEmptyMessage(0x789);
			  } catch (MalformedURLException e) 
			  {
			  e.printStackTrace();
			  } 
			  catch (IOException e) 
			  {
				   e.printStackTrace();
			  }
		  }
		 }.start();
	 }
	 private void get()
		{
        new Thread(){
	    public void run(){
           // Relative path with the user id, sid and eid in the query; no request body is sent.
           String path="getEventDetail.htm?userId="+MainActivity.userid+"&sid="+sid+"&eid="+eid;		    
		   String jsonString = HttpUtils.postJsonContent(path, null);
		   Log.i("lo", "lo:" + path);
		   Log.i("lo", "lo:" + jsonString);
           try {
        	   propinfos = JsonTools.getpropinfo(jsonString);
        	   // Sent only after a successful parse; a JSONException ends the thread with no
        	   // message.
        	   handler.sendEmptyMessage(0x123);
				
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
           Log.i("lo", propinfos.length + "");
        	
	    	 }
	    }.start();
		}
	     private void getpopad()
		 {
	    	 new Thread(){
	    		    public void run(){
	    	           String path = "getPopAd.htm";
	    			   String body = "userId=" + MainActivity.userid + "&cityName=" + MainActivity.cityname
	    					   + "&moduleid=5";
	    			   String jsonString = HttpUtils.postJsonContent(path, body);
	    			   Log.i("lo", jsonString);
	    	           try 
	    	           {
						adsinfos = JsonTools.getadsinfo(jsonString);
			        	handler.sendEmptyMessage(0x456);
	    	        	
	    				
	    			   } catch (JSONException e) 
	    			    {
	    					e.printStackTrace();
	    					return;
	    			    }
	    	           Log.i("lo", adsinfos.length + "");
	    	        }
	         }.start();
		 }
	   
}
