/*
 * Hosts three tab screens in a TabHost and sizes their indicators from the screen metrics, scaled
 * to a 1334-pixel-high design. It keeps user state in static fields that other screens read,
 * loaded from the "user_info" preferences. A connectivity receiver posts 2456 when the device is
 * online and 2457 when it is offline. 2456 and onResume fetch the user's light modules, and a
 * module "6" entry shows a red badge on the third tab, which updateTab hides when that tab opens.
 * 2457 shows an offline toast.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Screen;
import com.lenovo.json.UserLightModules;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends TabActivity {

	TabHost mTabHost;
	/**
	 * These statics are shared by every screen; a userid of 0 is treated as no user, and the
	 * module fetch is then skipped.
	 */
	public static Screen currentscreen=new Screen();
	public static int userid=0;
	public static String mobile,cardno;
	public static int integral;
	public static String cityname="南京";
	/**
	 * Because badgeView1 is static, it can outlive this activity; the 1600 branch rebuilds it when
	 * it belongs to another instance.
	 */
	public static BadgeView badgeView1;
	public static boolean judge_hongdian;
	UserLightModules[] userLightModules;
	NetState netReceiver;
	// 三个tab 的title
	  private String[] menuText = new String[] { "首页", "活动", "我" };
	// tabhost 上面显示的图片
	  ImageView iv;
	  public List<ImageView> imageList = new ArrayList<ImageView>();
	  private TabWidget tabWidget;
	/**
	 * Indexed by tab position, matching menuText.
	 */
	private int[] selectedTabIcons = new int[] { R.drawable.firsttab2,
	                R.drawable.secondtab2, R.drawable.metab2 };
	
	 /**
	  * Refreshes the badge each time the screen returns, as long as a user is known.
	  */
	 protected void onResume() {
			super.onResume();
			if(userid!=0){
				getmoduleid();
			}
		}
	/**
	 * Balances the registerReceiver call in onCreate.
	 */
	protected void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		setContentView(R.layout.tabpage);
		netReceiver = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(netReceiver, mFilter);
		// Runs the receiver once with a null intent, which onReceive never reads, to check the
		// current state. The posted code is handled only after onCreate returns, so by then the
		// preferences read below have set userid.
		netReceiver.onReceive(MainActivity.this, null);
		// 获取屏幕高度和宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		currentscreen.setScreenWidth(dm.widthPixels);
		currentscreen.setScreenHeight(dm.heightPixels);
		mTabHost = getTabHost();
		
		ReadSharedPreferences();

		// 定义Intent
		Intent Intent_test1 = new Intent(this, HomeActivity.class);
		// 定义TabHost
		mTabHost.addTab(mTabHost.newTabSpec("tab_test1")
		
				.setIndicator(getTabHostNUM(0))
				.setContent(Intent_test1));
		Log.i("DEBUG", "gettabhost3");

		Intent Intent_test2 = new Intent(this, HuodongActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("tab_test2")
				.setIndicator(getTabHostNUM(1))
				.setContent(Intent_test2));
		Log.i("DEBUG", "gettabhost4");

		Intent Intent_test3 = new Intent(this, MyActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("tab_test3")
				.setIndicator(getTabHostNUM(2))
				.setContent(Intent_test3));
		tabWidget = mTabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// For a 1080×1920 screen: height 1920*98/1334 = 141 px and width 1080/3 = 360 px.
			tabWidget.getChildAt(i).getLayoutParams().height=currentscreen.getScreenHeight()*98/1334;
			tabWidget.getChildAt(i).getLayoutParams().width=currentscreen.getScreenWidth()/3;
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTab(mTabHost);
			}
			
		});
	}
	 /**
	  * Runs on the UI thread; the codes come from NetState (2456 online, 2457 offline) and from
	  * getmoduleid (1600).
	  */
	 Handler handler = new Handler() {

			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {
				
				if (msg.what == 2456) {
					if(userid!=0){
						getmoduleid();
					}
				}
				if (msg.what == 2457) {
					initToastnetfalse();
				}
				// Shows the red dot on the third tab when an entry has module id "6": this screen's
				// one badge, made the first time and shown again after that.
				// judge_hongdian lets updateTab hide the dot when that tab is opened. tabWidget is
				// set in onCreate before any message can arrive here.
				if(msg.what==1600){
					if(userLightModules.length!=0){
						for(int i=0;i<userLightModules.length;i++){
							if(userLightModules[i].getModuleid().equals("6")){
								if(badgeView1==null||badgeView1.getContext()!=MainActivity.this){
									badgeView1 = new BadgeView(MainActivity.this,
											tabWidget.getChildAt(2));
									badgeView1.setText("");
									badgeView1.setTextColor(Color.WHITE);
									badgeView1.setTextSize(6);
									badgeView1.setBadgeMargin(75, 4);
									badgeView1.setBadgeBackgroundColor(Color.RED);
								}
								badgeView1.show();
								judge_hongdian=true;
							}
						}
					}
				}
			}
	 };
	 /**
	  * Sends userId as the POST body. If the reply fails to parse, the error is logged, 1600 is
	  * not posted, and the badge stays as it was.
	  */
	 private void getmoduleid() {
		 new Thread() {
			public void run() {
				String path = "getUserLightModules.htm";
				String body = "userId="+MainActivity.userid;
				String jsonContent = HttpUtils.postJsonContent(path, body);

					try {
						userLightModules=JsonTools.getuserLightModules(jsonContent);
						Log.i("lo", "userLightModules:"+userLightModules);
						handler.sendEmptyMessage(1600);
					} catch (JSONException e) {
						e.printStackTrace();
					}

			}
		}.start();
	}
	/**
	 * Builds a vertical indicator with the icon above the label. At a screen height of 1334, the
	 * icon is 40 px tall with left, top and right margins of 30, 15 and 30. Icon ids are 0–2 and
	 * label ids are 16–18, so they never clash. The field iv is overwritten on each call, so it
	 * ends up holding the last tab's icon.
	 */
	private View getTabHostNUM(int i) {
	        LinearLayout ll = new LinearLayout(this);
	        ll.setOrientation(LinearLayout.VERTICAL);// 设置线性布局
	        Log.i("DEBUG", "1");
	        iv = new ImageView(this);

	        iv.setId(i);
	        iv.setImageDrawable(getResources().getDrawable(selectedTabIcons[i]));
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.MATCH_PARENT,
	                40*currentscreen.getScreenHeight()/1334);
	        lp.setMargins(30*currentscreen.getScreenHeight()/1334, 15*currentscreen.getScreenHeight()/1334, 30*currentscreen.getScreenHeight()/1334, 0);//设置上下左右四边的距离
	        ll.addView(iv,lp);
	        TextView tv = new TextView(this);

	         tv.setText(menuText[i]);
	        tv.setGravity(Gravity.CENTER_HORIZONTAL);
	        tv.setTextColor(Color.parseColor("#000000"));
	        tv.setId(i+16);
	        ll.addView(tv);
	        return ll;
	 }
	 private void initToastnetfalse() {
			LayoutInflater inflater = getLayoutInflater();
			View toastRoot = inflater.inflate(R.layout.toast, null);
			TextView tv = (TextView) toastRoot.findViewById(R.id.toastmessage);
			ImageView iv = (ImageView) toastRoot.findViewById(R.id.toastimg);
			iv.setBackgroundResource(R.drawable.net);
			tv.setText("网络不给力，快快找回");
			Toast toastStart = new Toast(this);
			// The toast sits 98 pixels above the bottom.
			toastStart.setGravity(Gravity.BOTTOM, 0, 98);
			toastStart.setDuration(Toast.LENGTH_LONG);
			toastStart.setView(toastRoot);// 设置view
			toastStart.show();
		}

		/**
		 * Uses the same toast layout as the offline message but keeps the layout's own image.
		 */
		private void initToastnettrue() {
			LayoutInflater inflater = getLayoutInflater();
			View toastRoot = inflater.inflate(R.layout.toast, null);
			TextView tv = (TextView) toastRoot.findViewById(R.id.toastmessage);
			ImageView iv=(ImageView) toastRoot.findViewById(R.id.toastimg);
			tv.setText("网络可用");
			Toast toastStart = new Toast(this);
			toastStart.setGravity(Gravity.BOTTOM, 0, 98);
			toastStart.setDuration(Toast.LENGTH_LONG);
			toastStart.setView(toastRoot);// 设置view
			toastStart.show();
		}
	/**
	 * The device counts as online if either mobile data or Wi-Fi is connected.
	 */
	private class NetState extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// 设备可能没有移动网络或WiFi，此时对应的NetworkInfo为null
			if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
				handler.sendEmptyMessage(2457);
			} else {
				handler.sendEmptyMessage(2456);
			}
		}
	}
	/**
	 * judge_hongdian is set to true in the same branch that creates or shows badgeView1, so the
	 * badge exists whenever this hides it.
	 */
	private void updateTab(final TabHost tabhost) {
        int curr=tabhost.getCurrentTab();//获取当前的tab的index
        View v=tabhost.getTabWidget().getChildAt(curr);
        if(curr==2&&judge_hongdian){
        	badgeView1.setVisibility(View.GONE);
        }
        for (int i=0;i<tabhost.getTabWidget().getChildCount();i++){
            if(i!=curr){
                View tabview=tabhost.getTabWidget().getChildAt(i);
            }
        }
}
/**
 * Missing keys fall back to 0 or null, so a fresh install keeps userid at 0 and the module fetch
 * never runs.
 */
private void ReadSharedPreferences() {
		SharedPreferences pref = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		MainActivity.userid = pref.getInt("userid", 0);
		MainActivity.mobile = pref.getString("mobile", null);
		MainActivity.cardno = pref.getString("cardno", null);
		MainActivity.integral = pref.getInt("integral", 0);
		Log.i("lo", "userid:++++++++"+MainActivity.userid);
	}
}
