/*
 * Shows one shop's details, looked up by the name passed in the mendianinfo extra. get3 posts that
 * name on a worker thread, stores the result in fanweineiinfo2 and sends 564. The handler then
 * fills the text views from the first match through getMengdianDetail. That method binds the image
 * view and starts show2, which downloads the shop icon on another thread and sends 292 once the
 * bitmap is decoded. Tapping the phone line places a call, or shows a dialog when there is no
 * number; tapping the address opens RouteActivity with the shop's coordinate.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.custom.CustomDialog;
import com.lenovo.json.Fanweineiinfo2;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class MendiandetailActivity extends Activity {
	ImageView mendiandetailpageback;
	Fanweineiinfo2 [] fanweineiinfo2;
	TextView mendiandetailtext2;
	 TextView mendiandetailtext3;
	 TextView mendiandetailtext4;
	 TextView mendiandetailtext5;
	 ImageView mendiandetailimage1;
	 String shopName =null;
	 String mendianName = null;
	 Bitmap bitmap; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mendiandetail);
		
		
		//点击返回
		
		mendiandetailpageback = (ImageView)findViewById(R.id.mendiandetailpageback);
		mendiandetailpageback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				intent1.setClass(MendiandetailActivity.this, MendianActivity.class);
				MendiandetailActivity.this.setResult(RESULT_OK,intent1);
				MendiandetailActivity.this.finish();
				
			}
		});
	
	Intent intent = getIntent();
	// The name is the only lookup key for get3, so it has to be read before get3 starts.
	shopName = intent.getExtras().getString("mendianinfo");
	 get3();     
	}
	
					Handler handler = new Handler(){
						@SuppressLint("HandlerLeak")
						@Override
						public void handleMessage(Message msg){
							// 564 arrives after the lookup and 292 after the image decodes. The
							// image view is assigned in getMengdianDetail before show2 starts, so
							// 292 finds it set. A lookup that found no shop (no reply, an
							// unreadable one or no shop by that name) leaves the page empty.
							if(msg.what == 564 && fanweineiinfo2 != null && fanweineiinfo2.length > 0){
							 getMengdianDetail();
							}
							if(msg.what == 292){
								
								mendiandetailimage1.setImageBitmap(bitmap);
							}
						}
					};
				private void getMengdianDetail(){
					mendiandetailtext2 = (TextView)findViewById(R.id.mendiandetailtext2);
					// Only the first result is shown; if the search matches several shops, the
					// rest are ignored.
					mendiandetailtext2.setText("店名："+fanweineiinfo2[0].getname()); //店名
					//电话
					mendiandetailtext3 = (TextView)findViewById(R.id.mendiandetailtext3);
					mendiandetailtext3.setText("电话："+fanweineiinfo2[0].getphone());
					mendiandetailtext3.setClickable(true);
					mendiandetailtext3.setFocusable(true);
					mendiandetailtext3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The number is read again at tap time. A null or empty number opens
							// the notice dialog instead of a call.
							String num_inphone = fanweineiinfo2[0].getphone();
							if(num_inphone != null && !num_inphone.equals("")){
								// ACTION_CALL dials directly rather than opening the dialer, and
								// it needs the CALL_PHONE permission. Without that permission,
								// startActivity throws a SecurityException.
								Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num_inphone));
								MendiandetailActivity.this.startActivity(intent1);
							}else{
									CustomDialog.Builder builder = new CustomDialog.Builder(MendiandetailActivity.this);
									builder.setMessage("本店暂无联系电话");
									builder.setTitle("提示");
									builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
										}
									});
										builder.create().show();
								
							}
						}
					});
					
					
					mendiandetailtext4 = (TextView)findViewById(R.id.mendiandetailtext4);
					mendiandetailtext4.setText("地址："+fanweineiinfo2[0].getaddr());//地址
					mendiandetailtext4.setClickable(true);
					mendiandetailtext4.setFocusable(true);
					mendiandetailtext4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The coordinate is passed on exactly as the server returned it, and
							// headtitle carries a fixed title string for the route page.
							intent.putExtra("coordinate",fanweineiinfo2[0].getcoordinate());
							intent.putExtra("headtitle", "门店地址");
							intent.setClass(MendiandetailActivity.this, RouteActivity.class);
							MendiandetailActivity.this.startActivity(intent);
						}
					});
				
					mendiandetailtext5 =(TextView)findViewById(R.id.mendiandetailtext5);
					mendiandetailtext5.setText(fanweineiinfo2[0].getdesc()); //介绍
					mendiandetailimage1 = (ImageView)findViewById(R.id.mendiandetailimage1);	
					show2();
				}
				private void show2(){		
					
					new Thread(){
						@Override
						public void run() {
							InputStream is;
							try {
								// For example, id 12 loads HttpUtils.URL1 + "img/shoptype/12.png".
								URL url = new URL(HttpUtils.URL1 + "img/shoptype/"+fanweineiinfo2[0].getid()+".png");
								Log.i("DEBUG","detail"+HttpUtils.URL1 + "img/shoptype/"+fanweineiinfo2[0].getid()+".png");
								is = url.openStream();
								 // decodeStream returns null for data it cannot decode, and 292 is
								 // still sent in that case, so the image view is set to a null
								 // bitmap.
								 bitmap = BitmapFactory.decodeStream(is);
								is.close();
								// Sent only after the stream opened and was read. A malformed URL
								// or a network error is logged and leaves the image view as it
								// was.
								handler.sendEmptyMessage(292);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch(IOException e){
								e.printStackTrace();
							}
						}
						}.start();	
						
					}
					
		
		private void get3(){
					new Thread(){
						@Override
						public void run() {
							String path = "findSGShops.htm";
							String body ="shopName="+shopName;
							String jsonString = HttpUtils.postJsonContent(path, body);
							Log.i("lo", "urldsasdasdasd:" + path);
							Log.i("lo", "urldsasdasdasd:" + jsonString);
							if(jsonString!=null){
								try {
									// On a parse error the field keeps its null initial value,
									// which the handler's check treats as no result.
									fanweineiinfo2 = JsonTools.getfanweineiinfo2(jsonString);
									Log.i("lo", fanweineiinfo2 + "5555");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							handler.sendEmptyMessage(564);
						}
					}.start();
				}
			
}
