/*
 * Registration form. The shop field opens QueryActivity, which writes shopid, shopname and the
 * field text back through static members. The register button first checks the agreement box. If
 * it is ticked, a worker thread posts the form and shop to the server. A non-zero user id is saved
 * to preferences and MainActivity.userid, and the server message is shown in a dialog on the main
 * thread. get() fetches guide text and shows it through message 564.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.custom.CustomDialog;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Logininfo;
import com.lenovo.json.Simpleyindaoinfo;

import org.json.JSONException;

public class RegisterActivity extends Activity {
	/**
	 * Static so that QueryActivity can set the shop field text directly.
	 */
	public static EditText registermobile, registercardname, registeridno,registershopbutton;
	Button registerbutton;
	CheckBox registerxieyi;
	String propval;
	ImageView registerpageback;
	Simpleyindaoinfo[] simpleyindaoinfo;
	TextView register_yingdao;
	/**
	 * Both stay null until a shop is picked; string concatenation then sends the text null for
	 * both fields.
	 */
	public static String shopid=null;
	public static String shopname=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerpage);
		register_yingdao=(TextView)findViewById(R.id.register_yingdao);
		registermobile = (EditText) findViewById(R.id.registermobile);
		registercardname = (EditText) findViewById(R.id.registercardname);
		registeridno = (EditText) findViewById(R.id.registeridno);
		registershopbutton = (EditText) findViewById(R.id.registershopbutton);
		// Made clickable so that tapping the field opens the shop picker.
		registershopbutton.setClickable(true);
		registershopbutton.setFocusable(true);
		registershopbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, QueryActivity.class);
				startActivity(intent);
			}
		});
		registerpageback=(ImageView)findViewById(R.id.registerpageback);
		registerpageback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				RegisterActivity.this.setResult(RESULT_OK, intent);
				RegisterActivity.this.finish();
			}
		});
		
		registerxieyi=(CheckBox)findViewById(R.id.registerxieyi);
		// A tap both toggles the box and opens the agreement page.
		registerxieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				   Intent intent = new Intent();
			       intent.setClass(RegisterActivity.this, MyWebActivity.class);
				   Bundle bundle = new Bundle();
				   // A relative page path plus a title are handed to MyWebActivity in the bundle.
				   bundle.putString("url", "app/protocol.jsp");
				   bundle.putString("text", "用户使用协议");
				   intent.putExtras(bundle);
		 	       startActivity(intent);
			}
		});
		
		registerbutton=(Button)findViewById(R.id.registerbutton);
		registerbutton.setOnClickListener(new View.OnClickListener(){
		   public void onClick(View v) {
			   if(registerxieyi.isChecked()){
				   new Thread(){
				   public void run(){
				   	String resultString;
					Logininfo[] result = null;

					closeStrictMode();
					
					String path = "appRegister.htm";
					// The form body carries the three text fields plus the shop id and name chosen
					// in QueryActivity.
					String params = "mobile=" + registermobile.getText().toString() + "&cardName=" + registercardname.getText().toString() + "&idNo=" + registeridno.getText().toString()+"&shopId="+shopid+"&shopName="+shopname;
					resultString = HttpUtils.postJsonContent(path, params);
					if (resultString != null) {
						try {
							result = JsonTools.getregisterinfo(resultString);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						Log.i("lo", "urldsasdasdasd:" + result.length);
					}
					// Only the first entry is read; it carries the user id, card number, integral
					// and message.
					final int userid=result[0].getUserid();
					// A user id of 0 saves nothing, and the dialog's close button then only
					// dismisses.
					if(userid!=0){
						WriteSharedPreferences(result[0].getUserid(),registermobile.getText().toString(),result[0].getCardno().toString(),result[0].getIntegral());
					}
					final String msg=result[0].getMsg();
					// The dialog is built through handler.post because that handler belongs to the
					// main thread.
					handler.post(new Runnable(){public void run(){
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							RegisterActivity.this);
					builder.setMessage(msg);
					builder.setTitle("提示");
					builder.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									// After a successful registration, closing the dialog opens
									// MainActivity and finishes this screen.
									if(userid!=0){
										
								       Intent intent = new Intent();
								       intent.setClass(RegisterActivity.this, MainActivity.class);
								 	    startActivity(intent);
								 	    finish();
									}
									dialog.dismiss();
								}
							});

					builder.create().show();
					}});
				   }
				   }.start();
				   }
			   else{
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							RegisterActivity.this);
					builder.setMessage("未同意协议");
					builder.setTitle("提示");
					builder.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
			   }
		   }
		});
		
		get();
	}
	@SuppressLint("NewApi")
	private void closeStrictMode() {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build();

		StrictMode.setThreadPolicy(policy);
	}
	/**
	 * Stores the user in the private "user_info" preferences and sets MainActivity.userid.
	 * commit() writes synchronously on the worker thread that calls it.
	 */
	void WriteSharedPreferences(int userid,String mobile,String cardno,int integral){
		SharedPreferences user= getSharedPreferences("user_info", Context.MODE_PRIVATE);
		user.edit();
		SharedPreferences.Editor editor  = user.edit();  
		MainActivity.userid=userid;
		editor.putInt("userid",userid );
		editor.putString("mobile",mobile);
		editor.putString("cardno",cardno);
		editor.putInt("integral", integral);
        editor.commit(); 
        
	}
	private void get() {
		new Thread() {
			public void run() {
				String resultString;
				// The type is passed in the query string, so no body parameters are sent.
				String path = "getBootInfo.htm?type=0";
				resultString = HttpUtils.postJsonContent(path, null);
				Log.i("DEBUG", "1233424141");
				Log.i("lo", "simpleyindaoinfo:" + resultString);
				try {
					simpleyindaoinfo = JsonTools.getSimpleyindaoinfo(resultString);
					Log.i("lo", "simpleyindaoinfo:" + simpleyindaoinfo.length);
					// Sent only when parsing succeeds; a JSON error is just printed.
					handler.sendEmptyMessage(564);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 564:
				// Each entry overwrites the text, so only the last propval stays visible. Example:
				// entries "A" and "B" leave "\n    B".
				for(int i=0;i<simpleyindaoinfo.length;i++){
					propval=simpleyindaoinfo[i].getPropval();
					register_yingdao.setText("\n    "+propval);
				}
			}
		};
	};
}
