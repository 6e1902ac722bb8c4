/*
 * Login screen. On open, a background thread fetches guide text and hands it to the handler, which
 * shows it in land_yingdao. The login button sends the mobile and card number in a background
 * request. A code of 0 stores the first result's user id, mobile, card number and integral in the
 * "user_info" preferences and in static fields, then finishes the screen. Any other code shows a
 * dialog. The register link opens RegisterActivity, and the back arrow just finishes.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.custom.CustomDialog;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Logininfo;
import com.lenovo.json.Simpleyindaoinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LandActivity extends Activity {
	TextView landmobile;
	TextView landcardno;
	TextView landpageregister;
	Button landbutton;
	ImageView landpageback;
	Simpleyindaoinfo[] simpleyindaoinfo;
    TextView land_yingdao;
	String propval;
	/**
	 * Points from the last successful login, shared by every instance through the static field.
	 */
	public static int integral=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landpage);
		land_yingdao=(TextView) findViewById(R.id.land_yingdao);
		landmobile=(TextView) findViewById(R.id.landmobile);
		landcardno=(TextView) findViewById(R.id.landcardno);
		landpageregister=(TextView) findViewById(R.id.landpageregister);
		landpageregister.setClickable(true);  
		landpageregister.setFocusable(true); 
		landpageregister.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(LandActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		landbutton=(Button) findViewById(R.id.landbutton);
		landbutton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// On each click, before the request thread starts, replaces the calling thread's
				// policy with one that detects every check but only logs.
				closeStrictMode();
				new Thread(){
				public void run(){
                String jsonString =null;
				// Field text is read on the worker thread and placed as typed into the query
				// string.
				String path = "appLogin.htm?mobile="+landmobile.getText().toString()+"&cardNo="+landcardno.getText().toString();
	    		jsonString = HttpUtils.postJsonContent(path,null);
				Log.i("lo", "urldsasdasdasd:"+jsonString);
				// A null response ends the attempt with no message to the user.
				if(jsonString!=null)
				{
					try {
						JSONObject json = new JSONObject(jsonString);
						// getInt throws JSONException when code is missing or not a number; the
						// exception is only printed, so no dialog appears.
						int  code= json.getInt("code");
						if(code==0)
						{
						// Only the first login entry is used.
						Logininfo[] logininfo=JsonTools.getlogininfo(jsonString);
						integral=logininfo[0].getIntegral();
						WriteSharedPreferences(logininfo[0].getUserid(),landmobile.getText().toString(),logininfo[0].getCardno().toString(),logininfo[0].getIntegral());
						MainActivity.integral=logininfo[0].getIntegral();
						MainActivity.userid=logininfo[0].getUserid();
						// finish is posted to the handler so it runs on the main thread, after the
						// preferences are committed.
						handler.post(new Runnable(){public void run(){
						LandActivity.this.finish();
						}});
						}
							if(code!=0)
							{									
								// The dialog is built inside a posted Runnable because views must
								// be created on the main thread.
								handler.post(new Runnable(){public void run(){
					    		CustomDialog.Builder builder=new  CustomDialog.Builder(LandActivity.this);  
					    		builder.setMessage("登录失败");  
					    		builder.setTitle("提示");  
					    		builder.setPositiveButton("关闭", new android.content.DialogInterface.OnClickListener() {   
					    		@Override   
					    		public void onClick(DialogInterface dialog, int which) {   
					    		dialog.dismiss();     
					    		      }   
					   		         });  
					   		            builder.create().show();  
								}});
										}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				}
				}.start();


			}});
		landpageback=(ImageView)findViewById(R.id.landpageback);
		landpageback.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				LandActivity.this.finish();
			}
		});
		get();
	}
	@SuppressLint("NewApi")
	private void closeStrictMode() 
    {    
    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()  
    	.detectAll()    
    	.penaltyLog()  
    	.build()); 
    } 
	/**
	 * Created on the main thread; code 0x234 arrives from get() once the guide entries are parsed.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage (Message msg)
		{
		   if(msg.what ==0x234)
		   {

					// Each pass overwrites the text, so only the last entry shows: entries a, b
					// give "\n    b", and an empty array leaves the layout's text.
					for(int i=0;i<simpleyindaoinfo.length;i++)
					{
						propval=simpleyindaoinfo[i].getPropval();
						land_yingdao.setText("\n    "+propval);

					}

		    }
	     }	   
	  };
	 /**
	  * Persists the login result under "user_info" and also sets MainActivity.userid and mobile.
	  * commit writes synchronously on whichever thread calls it, here the login worker.
	  */
	 void WriteSharedPreferences(int userid,String mobile,String cardno,int integral)
	  {
		  SharedPreferences user_info=getSharedPreferences("user_info", Context.MODE_PRIVATE);
		  user_info.edit();
		  SharedPreferences.Editor editor=user_info.edit();
		  MainActivity.userid=userid;
		  MainActivity.mobile=mobile;
		  editor.putInt("userid", userid);
		  editor.putString("mobile", mobile);
		  Log.i("Test3", mobile+"");
		  editor.putString("cardno", cardno);
		  editor.putInt("integral", integral);
		  editor.commit();		
	  }
	 /**
	  * A failed parse returns before 0x234 is sent, so the guide text is never set.
	  */
	 private void get()
		{
       new Thread(){
	    public void run(){
	    	String path = "getBootInfo.htm?type=1";
			   String jsonString = HttpUtils.postJsonContent(path, null);
			   Log.i("DEBUG","1233424141");
			   Log.i("lo","simpleyindaoinfo:"+jsonString);
	           try 
	           {
					simpleyindaoinfo = JsonTools.getSimpleyindaoinfo(jsonString);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
	            handler.sendEmptyMessage(0x234);
	    	 }
	    }.start();
		}
	 

}
