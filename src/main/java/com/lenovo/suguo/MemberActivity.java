/*
 * Shows one member's card details. onCreate binds the back button and five text views, then load
 * fetches the member record on a worker thread by posting MainActivity.userid and parses the reply
 * into memberinfo. It then signals the main-thread handler, which fills the views from the first
 * record. The worker thread writes memberinfo and the handler reads it, so the message is what
 * orders the two.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Memberinfo;

import org.json.JSONException;

public class MemberActivity extends Activity {

	Memberinfo [] memberinfo;
	TextView memberinfointegral;
	TextView memberinfocardno;
	TextView memberinfocardname;
	TextView memberinfoindo;
	TextView memberinfostatus;
	Button  memberinfoback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberpage);
		
		memberinfoback=(Button) findViewById(R.id.memberinfoback);
		memberinfoback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				// Back returns RESULT_OK with an empty intent and closes the screen, without
				// touching any request still running.
				MemberActivity.this.setResult(RESULT_OK,intent1);
				MemberActivity.this.finish();
			}
		});
		memberinfointegral=(TextView) findViewById(R.id.memberinfointegral99);
		memberinfocardno=(TextView) findViewById(R.id.memberinfocardno99);
		memberinfocardname=(TextView) findViewById(R.id.memberinfocardname99);
		memberinfoindo=(TextView) findViewById(R.id.memberinfoindo99);
		memberinfostatus=(TextView) findViewById(R.id.memberinfostatus99);
		// Called only after every view is bound, because the handler that load triggers writes
		// straight into them.
		load();
		
	}
	Handler handler=new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// 291 is the only code this handler acts on. load() sends it once the reply has parsed;
			// an empty member list leaves the views as they are.
			if(msg.what == 291 && memberinfo.length != 0){
				memberinfointegral.setText(memberinfo[0].getIntegral()+"");
				memberinfocardno.setText(memberinfo[0].getCardno());
				memberinfocardname.setText(memberinfo[0].getCardname());
				memberinfoindo.setText(memberinfo[0].getIndo());
				// Statuses "01" and "09" each set a fixed label. Any other status leaves whatever
				// text the layout gave the status view.
				if(memberinfo[0].getStatus().equals("01")){
					memberinfostatus.setText("正式卡");
				}
				if(memberinfo[0].getStatus().equals("09")){
					memberinfostatus.setText("临时卡");
				}
				
			}
		}
	};
	private void load(){
		new Thread(){
			@Override
			public void run() {
				String path = "getMemberInfo.htm";
				String body = "userId=" + MainActivity.userid;
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "url:" + jsonString);
				// A null reply sends no message, and a parse failure returns before the send. So
				// the handler only ever runs after memberinfo has been assigned by a successful
				// parse.
				if(jsonString!=null){
					try {
						memberinfo = JsonTools.getmemberinfo(jsonString);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					handler.sendEmptyMessage(291);
				}
			}			
		}.start();
	}

}
