/*
 * Shows a member's profile screen: card number, points, and coupon and goods counts from the
 * server, plus rows that open other screens. onCreate binds the views and registers a connectivity
 * receiver that keeps netflag current. When the device is online and MainActivity.userid is
 * nonzero, it calls load(). load() runs three POST requests on a background thread, stores the
 * parsed results in fields, and posts message codes to handler, which writes them into the views
 * on the main thread. Logout clears the stored user data and the static user id, then returns to
 * MainActivity.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Memberinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Activity {
	/**
	 * Filled by load()'s worker thread before it sends 0x123; read only by handler after that
	 * message.
	 */
	Memberinfo memberinfo[];
	Button memore;
	Button meattentionmore;
	Button mesettingmore;
	Button merightsmore;
	LinearLayout mequit;
	TextView mecardno;
	TextView meintegral;
	/**
	 * Most click listeners do nothing while this is false; it is set by onCreate's network check
	 * and by NetState.
	 */
	boolean netflag;
	/**
	 * When false, logout still clears preferences but skips resetting the views and leaving the
	 * screen.
	 */
	boolean Loginflag;
	/**
	 * Starts at 0, so the first back press always gives a difference far above 2000 ms and shows
	 * the toast.
	 */
	private long mExitTime;
	RelativeLayout mylogin;
	RelativeLayout myattentionmore;
	RelativeLayout myrightsmore;
	RelativeLayout mysettingmore;
	RelativeLayout mycollectjuan;
	RelativeLayout mycollectgood;
	/**
	 * Coupon count as text, written by the worker thread and shown on message 0x234.
	 */
	String youhuijuan;
	String shangpin;
	TextView medianzijuancount;
	TextView meshangpincount;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	NetState net;
	//初始化
	Handler handler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg){
			if(msg.what==0x123 && memberinfo.length!=0){
				// Only the first member record is shown; an empty member list leaves the card as it
				// is.
				mecardno.setText(memberinfo[0].getCardno()+"");
				meintegral.setText(memberinfo[0].getIntegral()+"");
				// Persists the shown card and points with the current user id and mobile. Because
				// WriteSharedPreferences also assigns MainActivity.userid, passing the current
				// value leaves the login state unchanged.
				WriteSharedPreferences(MainActivity.userid,MainActivity.mobile,memberinfo[0].getCardno(),memberinfo[0].getIntegral());
			}
			if(msg.what==0x234){
				medianzijuancount.setText(youhuijuan);
			}
			if(msg.what==0x345){
				meshangpincount.setText(shangpin);
			}

		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isNetworkAvailable(this)){
			if(MainActivity.userid!=0){
				Loginflag=true;
				load();
			}
		}else{
			Loginflag=false;
			initToastnetfalse();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(net);
		super.onDestroy();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me); 
        if(MainActivity.userid!=0){
		Loginflag=true;
       }else{
	    Loginflag=false;
       }
       
        
        net=new NetState();
		IntentFilter fil=new IntentFilter();
		fil.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(net,fil);

		// Called directly with a null intent so netflag and the offline toast are set at once;
		// onReceive never reads the intent.
		net.onReceive(this, null);
    	//页面布局及数据初始化
    
    	mecardno=(TextView) findViewById(R.id.mecardno);
	    meintegral=(TextView) findViewById(R.id.meintegral);
	    medianzijuancount=(TextView) findViewById(R.id.medianzijuancount);
	    meshangpincount=(TextView) findViewById(R.id.meshangpincount);
	    
	    mylogin=(RelativeLayout)findViewById(R.id.mylogin);
	    mylogin.setClickable(true);
	    mylogin.setFocusable(true);
	    // A tap opens the login screen only when online and no user is logged in; logged-in taps
	    // do nothing.
	    mylogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if(netflag){
					if(MainActivity.userid==0){
						Intent intent=new Intent();
						intent.setClass(MyActivity.this, LandActivity.class);
						startActivity(intent);
					}
				}
				
				
			}
		});
		myattentionmore=(RelativeLayout)findViewById(R.id.myattentionmore);
	    myattentionmore.setClickable(true);
	    myattentionmore.setFocusable(true);
	    // Passes a relative page path as "url" and the page title as "text" to MyWebActivity.
	    myattentionmore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(netflag){
				
				Intent intent=new Intent();
			    intent.setClass(MyActivity.this, MyWebActivity.class);
			    Bundle bundle = new Bundle(); 
			    bundle.putString("url", "app/aboutUs.jsp");
			    bundle.putString("text", "关注苏果");
				intent.putExtras(bundle);
				MyActivity.this.startActivity(intent);
				
			  }
			
			}
		});
		myrightsmore=(RelativeLayout)findViewById(R.id.myrightsmore);
	    myrightsmore.setClickable(true);
	    myrightsmore.setFocusable(true);
	    myrightsmore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(netflag){
					Intent intent=new Intent();
				    intent.setClass(MyActivity.this, MyWebActivity.class);
				    Bundle bundle = new Bundle(); 
				    bundle.putString("url", "app/notice.jsp");
				    bundle.putString("text", "会员权益");
					intent.putExtras(bundle);
					MyActivity.this.startActivity(intent);
				}
			}
		});
		mysettingmore=(RelativeLayout)findViewById(R.id.mysettingmore);
	    mysettingmore.setClickable(true);
	    mysettingmore.setFocusable(true);
	    mysettingmore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(netflag){
					Intent intent=new Intent();
					intent.setClass(MyActivity.this, ShezhiActivity.class);
					startActivity(intent);
				}
			}
		});
	    
	    // Opens MemberActivity only for a logged-in user while online.
	    memore=(Button)findViewById(R.id.memore);
        memore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(netflag){
					if(MainActivity.userid!=0){
						Intent intent=new Intent();
						intent.setClass(MyActivity.this, MemberActivity.class);
						startActivity(intent);
					}
				}
				
			}
		});
        // This overrides the value NetState set above. Here any CONNECTED network counts, while
        // NetState looks only at mobile and Wi-Fi, so the two checks can disagree.
        if(isNetworkAvailable(this)){
        	netflag=true;
        	if(MainActivity.userid!=0){
        		load();
        	}
        }else{
        	netflag=false;
        	Toast.makeText(getApplicationContext(), "请你连上网", Toast.LENGTH_LONG).show(); 
        }
        mequit=(LinearLayout) findViewById(R.id.mequit);
        mequit.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Runs before the Loginflag check. Passing 0 also sets MainActivity.userid to 0,
				// so the assignment below repeats it.
				WriteSharedPreferences(0,null,null,0);			
				if(Loginflag==true){	
					mecardno.setText("请登录");
					MainActivity.userid=0;
					meintegral.setText("0");
					medianzijuancount.setText("0");
					meshangpincount.setText("0");			
					Intent intent=new Intent();
					intent.setClass(MyActivity.this, MainActivity.class);
					startActivity(intent);
					MyActivity.this.finish();																				
				}			
					
			}
		});
        mycollectjuan=(RelativeLayout) findViewById(R.id.mycollectjuan);
        // Both listeners are attached only if netflag was true at creation. If the screen opened
        // offline, these rows stay without listeners even after the network returns.
        if(netflag){
        	mycollectjuan.setOnClickListener(new OnClickListener() {		
    			@Override
    			public void onClick(View arg0) {
    				Intent intent=new Intent();
    				if(MainActivity.userid==0){
    					intent.setClass(MyActivity.this,LandActivity.class);
    				}else{
    					intent.setClass(MyActivity.this, MyYouhuiActivity.class);			
    				}
    				startActivity(intent);									
    			}
    		});
        	 mycollectgood=(RelativeLayout) findViewById(R.id.mycollectgood);
        	mycollectgood.setOnClickListener(new OnClickListener() {		
    			@Override
    			public void onClick(View arg0) {
    				Intent intent=new Intent();
    				if(MainActivity.userid==0){
    					intent.setClass(MyActivity.this,LandActivity.class);
    				}else{
    					intent.setClass(MyActivity.this, MyGoodsActivity.class);			
    				}
    				startActivity(intent);									
    			}
    		});        	        	
        }
    }
    
    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the manager is
     * null, the network list is null or empty, or no entry is connected.
     */
    public boolean isNetworkAvailable(Activity activity)

    {

      Context context = activity.getApplicationContext();

      // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）

      ConnectivityManager connectivityManager = (ConnectivityManager) context

          .getSystemService(Context.CONNECTIVITY_SERVICE);

      if (connectivityManager == null)

      {

        return false;

      }
      else

      {

        // 获取网络连接信息
    	  
		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

		if (networkInfo != null && networkInfo.length > 0) 
		
		{
			

			for (int i = 0; i < networkInfo.length; i++) 

			{

				// Prints each network's state and type to standard output for every network
				// checked before a connected one is found.
				System.out.println(i + "===状态===" + networkInfo[i].getState());

				System.out.println(i + "===类型===" + networkInfo[i].getTypeName());

			 // 判断当前网络状态是否为连接状态

				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) 

				{

					return true;

				}

			}

		}

	}
    return false;

  }
    /**
     * The three requests run one after another on a single new thread. A null response or JSON
     * error skips only that step, so the later requests still run.
     */
    private void load() {
		new Thread() {
			public void run() {				
				String appmethod = "getMemberInfo.htm";
				//参数
				String params = "userId=" + MainActivity.userid;
				Log.i("123",MainActivity.userid+"");
				String jsonString=HttpUtils.postJsonContent(appmethod, params);
				Log.i("lo", "url:" + jsonString);
				if (jsonString != null) {
					try {
						// memberinfo is assigned before the message is sent, so handler reads the
						// new array.
						memberinfo = JsonTools.getmemberinfo(jsonString);
						handler.sendEmptyMessage(0x123);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				appmethod="getMyCoupons.htm";
				params = "userId=" + MainActivity.userid;
				jsonString=HttpUtils.postJsonContent(appmethod, params);
				if (jsonString != null) {
					try {
						JSONObject json=new JSONObject(jsonString);
						Log.i("123",json.toString());
						// For example, a response of {"rows":3} shows "3". If "rows" is missing,
						// getInt throws; the exception is caught and no message is sent.
						int j=json.getInt("rows");
						youhuijuan=String.valueOf(j);
						Log.i("123",youhuijuan);
						handler.sendEmptyMessage(0x234);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				appmethod="getMyGoods.htm";
				params = "userId=" + MainActivity.userid;
				jsonString=HttpUtils.postJsonContent(appmethod, params);
				if (jsonString != null) {
					try {
						JSONObject json=new JSONObject(jsonString);
						Log.i("123",json.toString());
						int j=json.getInt("rows");
						 shangpin=String.valueOf(j);
						Log.i("123","youhuijuan"+shangpin);
						handler.sendEmptyMessage(0x345);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            
			};
		}.start();
	}
/**
 * Also assigns the static MainActivity.userid, so every call changes the login state app-wide.
 * commit() writes synchronously on the calling thread.
 */
void WriteSharedPreferences(int userid,String mobile,String cardno,int integral){
    	
		SharedPreferences shared=getSharedPreferences("user_info", Context.MODE_PRIVATE);
        shared.edit();         
        SharedPreferences.Editor editor = shared.edit();//获取编辑器
        MainActivity.userid=userid;
        editor.putInt("userid",userid );        
        editor.putString("mobile", mobile);
        editor.putString("cardno", cardno);
        editor.putInt("integral", integral);
        editor.commit();//提交修改
}
    /**
     * Example: mExitTime is 10000 and a back press comes at 11500; the difference of 1500 is at
     * most 2000, so the activity finishes. At 12500 the difference is 2500, so the toast shows
     * again and 12500 is recorded. Back presses are always consumed; other keys go to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				initToastfinish();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Uses the shared toast layout with the icon made INVISIBLE, which hides it but keeps its
     * space. The toast is placed at the bottom with a 98-pixel vertical offset.
     */
    private void initToastfinish() {

		View next_layout = getLayoutInflater().inflate(
				R.layout.toast, null);
		TextView toast_text = (TextView) next_layout
				.findViewById(R.id.toastmessage);
		ImageView imageView=(ImageView) next_layout
				.findViewById(R.id.toastimg);
		imageView.setVisibility(View.INVISIBLE);
		toast_text.setText("再按一次确定退出");
		Toast toast_start = new Toast(MyActivity.this);
		toast_start.setGravity(Gravity.BOTTOM, 0,98);
		toast_start.setDuration(Toast.LENGTH_LONG);

		toast_start.setView(next_layout);
		toast_start.show();
	}
    /**
     * Same layout and position as the exit toast, but with the network icon as background.
     */
    private void initToastnetfalse() {

		View next_layout = getLayoutInflater().inflate(R.layout.toast, null);
		TextView toast_text = (TextView) next_layout
				.findViewById(R.id.toastmessage);
		ImageView imageView = (ImageView) next_layout
				.findViewById(R.id.toastimg);
		imageView.setBackgroundResource(R.drawable.net);
		toast_text.setText("网络不给力，快快找回");
		Toast toast_start = new Toast(MyActivity.this);
		toast_start.setGravity(Gravity.BOTTOM, 0,98);
		toast_start.setDuration(Toast.LENGTH_LONG);

		toast_start.setView(next_layout);
		toast_start.show();
	}
    /**
     * Treats the device as online if either mobile or Wi-Fi is connected, and counts a null
     * NetworkInfo as disconnected. Each broadcast while both are down shows the offline toast
     * again. Reconnecting sets netflag but does not call load().
     */
    private class NetState extends BroadcastReceiver {
        public void onReceive(Context con, Intent intent) {// 检测到网络连接情况改变
        	  ConnectivityManager manager = (ConnectivityManager) con
                      .getSystemService(Context.CONNECTIVITY_SERVICE);

                  NetworkInfo gprs = manager
                      .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                  NetworkInfo wifi = manager
                      .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                  if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                	  netflag=false;
                	  initToastnetfalse();
                  } else{
                  netflag=true;
                  
                  }
        }

    }
   
}
