/*
 * Shows a member's daily sign-in status, lets them sign in, and lists raffles that open a detail
 * or web screen. onCreate binds the views and starts two worker threads: one loads the sign-in
 * status and one loads the raffle list. The sign-in button starts a third thread for the sign-in
 * request. Each thread stores its parsed JSON in a field and posts a message code to the handler,
 * which updates the views: 837 for status, 564 for raffles, 291 for a sign-in reply, and 1 to send
 * a logged-out user to LandActivity. An item click indexes choujianginfos by position, so the
 * raffle list must have loaded first.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.Listtrend.MapListImageAndText2;
import com.lenovo.Listtrend.MapListImageAndTextListAdapter2;
import com.lenovo.custom.CustomDialog;
import com.lenovo.json.Choujiang_huodong_info;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.Huiyuanqiandaoinfo;
import com.lenovo.json.JsonTools;
import com.lenovo.json.SigninInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LotteryActivity extends Activity{
	/**
	 * Static, so they outlive this screen; each list click sets them from the raffle at that
	 * position just before LotteryDetailActivity or WebActivity starts.
	 */
	static public String sid=null,rid=null;//把取得的sid,rid发送到下个界面
    TextView lotterypagetext2,lotterypagetextView4,lotterypagetextView6,lotterypagetextView3;
	ImageView lotterypageback,lotterychoujiang;
    ListView listview;
    Huiyuanqiandaoinfo[] huiyuanqiandaoinfos;//定义签到信息实体
    Choujiang_huodong_info[] choujianginfos;//取得的抽奖活动信息放到这里
    SigninInfo[] signinInfo;//后台线程中获得的签到信息
    
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to that
	 * thread's looper. handleMessage therefore runs where views may be changed, even though the
	 * messages are posted from worker threads.
	 */
	Handler handler=new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg){
			if(msg.what==564){
				initListView();
				}
			/*签到结果*/
			if(msg.what==291){
				// The reply's integral is the new total, which the dialogs and 837 show from here on.
				MainActivity.integral=huiyuanqiandaoinfos[0].getIntegral();
				/*签到成功*/
				if (alreadySignedIn==false) {
					// The sign-in has just succeeded, so this shows the success dialog and swaps
					// the button to the signed-in image; alreadySignedIn becomes true only when
					// this dialog is closed.
					CustomDialog.Builder builder=new CustomDialog.Builder(LotteryActivity.this);
					builder.setMessage("签到成功");
					builder.setTitle("提示");
					builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lotterypagetextView3.setText(MainActivity.integral+"");
							alreadySignedIn=true;
							dialog.dismiss();
						}
					});
					builder.create().show();
					lotterychoujiang.setBackgroundResource(R.drawable.yiqiandaoicon);
				}
				else {
					CustomDialog.Builder builder=new CustomDialog.Builder(LotteryActivity.this);
					builder.setMessage("今天已经签到，请明天再来");
					builder.setTitle("提示");
					builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lotterypagetextView3.setText(MainActivity.integral+"");
							
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				// Runs after either dialog, so the labels always show the latest reply's total,
				// streak and description.
				lotterypagetextView3.setText(huiyuanqiandaoinfos[0].getIntegral()+"");
				lotterypagetextView4.setText("今日已签到");
				lotterypagetext2.setText("您已连续"+huiyuanqiandaoinfos[0].getContinuetimes()+"天");
				lotterypagetextView6.setText(huiyuanqiandaoinfos[0].getAdesc());
			}
			if(msg.what==837){			
				//显示签到信息
				lotterypagetextView3.setText(MainActivity.integral+"");
				Log.i("123", signinInfo[0].getSignin());
				// "1" means already signed in today; any other value shows the sign-in prompt and
				// the sign-in button image.
				if(signinInfo[0].getSignin().equals("1"))
			    {//已签到
			    	lotterypagetextView4.setText("今日已签到");	
			    	lotterychoujiang.setBackgroundResource(R.drawable.yiqiandaoicon);
			    }
			    else
			    {	        
			    	lotterypagetextView4.setText("今日签到");
			    	lotterychoujiang.setBackgroundResource(R.drawable.qiandaoanniuicon);
			    }
				lotterypagetext2.setText("您已连续"+signinInfo[0].getContinuetimes()+"天");
				lotterypagetextView6.setText(signinInfo[0].getAdesc());
			}
			// Posted by get() when no user id is set; the user goes to the login screen and this
			// screen closes.
			if(msg.what==1){
				Intent intent=new Intent();
				intent.setClass(LotteryActivity.this, LandActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.lotterypage);
    	lotterypagetext2=(TextView)findViewById(R.id.lotterypagetext2);
    	lotterypagetextView4=(TextView)findViewById(R.id.lotterypagetextView4);
    	lotterypagetextView6=(TextView)findViewById(R.id.lotterypagetextView6);
    	lotterypagetextView3=(TextView)findViewById(R.id.lotterypagetextView3);
    	lotterypageback=(ImageView)findViewById(R.id.lotterypageback);
    	// The back button hands an intent naming HomeActivity back to the caller with RESULT_OK,
    	// then closes this screen.
    	lotterypageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(LotteryActivity.this, HomeActivity.class);
				LotteryActivity.this.setResult(RESULT_OK, intent);
				finish();
				}
				});
    	// Shown until message 837 replaces it with MainActivity.integral.
    	lotterypagetextView3.setText(LandActivity.integral+"");
    	listview=(ListView) findViewById(R.id.lotterypagelistView1);
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
    			
    			// A user id of 0 means no one is logged in, so the click opens LandActivity
    			// instead of a raffle.
    			if(MainActivity.userid!=0){
                	setTitle("点击第" + arg2 + "个项目");
                	// arg2 is the row position, which equals the index in choujianginfos because
                	// initListView adds rows in array order.
                	sid=choujianginfos[arg2].getSid()+"";//把取得的sid,rid发送到下个界面
					rid=choujianginfos[arg2].getRid()+"";
					// A raffle with an empty URL opens the in-app detail screen; one with a URL
					// opens WebActivity.
					if(choujianginfos[arg2].getUrl()==""||choujianginfos[arg2].getUrl().equals("")){
						Intent intent=new Intent();
						intent.setClass(LotteryActivity.this, LotteryDetailActivity.class);
						startActivity(intent);
						}
					else{
					Intent intent=new Intent();
					intent.setClass(LotteryActivity.this,WebActivity.class);
					startActivity(intent);
					}
            	
            	}else{
            		Intent intent=new Intent();  
            		intent.setClass(LotteryActivity.this, LandActivity.class);
            		startActivity(intent);
            		finish();
    			}
    		}
    	});
    	//取数据
    	loadSigninInfo();
    	// The two loads run in parallel, so messages 837 and 564 may arrive in either order.
    	// lotterychoujiang is looked up after they start, but queued messages are handled only
    	// after onCreate returns, so the view is set by then.
    	loadRaffles();
    	//签到
    	lotterychoujiang=(ImageView)findViewById(R.id.lotterychoujiang);
    	lotterychoujiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "0", or a status not known yet, sends a sign-in request; every other value shows
				// the already-signed dialog.
				if(signinInfo==null||signinInfo[0].getSignin().equals("0")){
					get();
				}
				else {
					CustomDialog.Builder builder=new CustomDialog.Builder(LotteryActivity.this);
					builder.setMessage("今天已经签到，请明天再来");
					builder.setTitle("提示");
					builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
    	});

	}
	/**
	 * Fetches the user's sign-in status on a worker thread into signinInfo for message 837; a
	 * parse error ends the thread without posting.
	 */
	private void loadSigninInfo() {
		//取得返回的接口消息
		new Thread(){
			public void run(){

				String path="getUserSigninInfo.htm?userId="+MainActivity.userid;//获取签到信息的url接口
				String jsonstring=HttpUtils.postJsonContent(path, null);
				
				Log.i("lo","dianji"+path);
				Log.i("lo","dianji"+jsonstring);
				if(jsonstring!=null){
					try {
						Log.i("lo","dianji");
						signinInfo=JsonTools.getsigninInfo(jsonstring);//解析签到信息
						Log.i("lo", signinInfo.toString());
					} catch (JSONException e) {
							e.printStackTrace();
							return;
					}
				}
	
				// Sent once the status has parsed; a failed request or reply leaves the screen as
				// it is.
				handler.sendEmptyMessage(837);
			}
		}.start();
	
	}
	/**
	 * Sends the sign-in request on a worker thread. With user id 0 no request is made and code 1
	 * is posted; otherwise the reply fills alreadySignedIn and huiyuanqiandaoinfos before code 291
	 * is posted.
	 */
	private void get(){
		new Thread(){
			public void run(){
				if(MainActivity.userid==0)
				{
					handler.sendEmptyMessage(1);
				}
				else{
				String path="userSignin.htm?userId="+MainActivity.userid+"&cardNo="+MainActivity.cardno+"&status=";	
				String jsonstring=HttpUtils.postJsonContent(path, null);
				Log.i("lo","dianji"+path);//确认接口URL
				Log.i("lo","dianji"+jsonstring);//输出返回的json格式信息到控制台
				if(jsonstring!=null){
					try {
						Log.i("lo","dianji");
						// code 0: signed in now; -2: already signed in today
						alreadySignedIn=JsonTools.getcode(jsonstring)!=0;
						huiyuanqiandaoinfos=JsonTools.gethuiyuanqiandaoinfo(jsonstring);
						Log.i("lo", huiyuanqiandaoinfos.toString());
					} catch (JSONException e) {
							e.printStackTrace();
							return;
					}
				}
				handler.sendEmptyMessage(291);
				}
			}
		}.start();
	}

	/**
	 * Static, so it keeps its value for later instances of this screen in the same process. It is
	 * written by the worker in get() and read while handling 291 on the main thread.
	 */
	static boolean alreadySignedIn=false;
	/**
	 * Fetches the current user's raffles into choujianginfos and posts 564 so that initListView
	 * builds the list; a parse error returns before posting.
	 */
	private void loadRaffles(){
			//取得返回的接口消息
		new Thread(){
			public void run(){
				String path="getRaffles.htm?userId="+MainActivity.userid;
				String jsonstring=HttpUtils.postJsonContent(path, null);
				if(jsonstring!=null){
					try {
						choujianginfos=JsonTools.getchoujiang_huodong_info(jsonstring);
					} catch (JSONException e) {
							e.printStackTrace();
							return;
					}
				}
				handler.sendEmptyMessage(564);
				// Logged on the worker thread after posting, so it may print after the list is
				// already shown.
				Log.i("lo", "goodinfos"+choujianginfos.length);
			}
		}.start();
	}
	/*显示抽奖名*/
	private void initListView() {
		//给ArrayList填充数据
		List<MapListImageAndText2> dataArray = new ArrayList<MapListImageAndText2>();
		// One row per raffle, so for example three raffles give rows 0 to 2 matching
		// choujianginfos[0] to [2].
		for(int i=0 ;i<choujianginfos.length;i++){
		String gname = choujianginfos[i].getRname();
			Log.i("gname",  choujianginfos[i].getRname()+"");
		// The image address is HttpUtils.URL1 followed by the raffle's img1 value.
		String gimg = HttpUtils.URL1+choujianginfos[i].getImg1();//图片参数信息

		Log.i("gname", HttpUtils.URL1+choujianginfos[i].getImg1());	
		dataArray.add(new MapListImageAndText2(gname, gimg));
		}
		//初始化一个自定义的Adapter
		MapListImageAndTextListAdapter2 adapter = 
			new MapListImageAndTextListAdapter2(this,dataArray,listview);
		// Replaces any earlier adapter, so each 564 message rebuilds the whole list.
		listview.setAdapter(adapter);
	}
}
