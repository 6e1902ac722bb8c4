/*
 * Shows a raffle's web page. On create it enables JavaScript in the web view and starts a worker
 * that posts LotteryActivity.sid and rid to getRaffleUrl.htm. The parsed path is stored in url,
 * and message 291 then loads HttpUtils.URL1 plus that path on the main thread. The back image
 * finishes with RESULT_OK.
 */
package com.lenovo.suguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;

import org.json.JSONException;

/**
 * Shows the page of a raffle that has a url; the raffle is LotteryActivity.sid and rid.
 */
public class WebActivity extends Activity {
	WebView mWebView;
	TextView routeplanpagetext1;
	ImageView routeplanpageback;
	/**
	 * Written by the worker before 291 is sent, and read only by the handler after that.
	 */
	String url = null;

	/**
	 * 291 = the page path is loaded.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				mWebView.loadUrl(HttpUtils.URL1 + url);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		routeplanpagetext1 = (TextView) findViewById(R.id.routeplanpagetext1);
		routeplanpagetext1.setText("抽奖活动");
		routeplanpageback = (ImageView) findViewById(R.id.routeplanpageback);
		routeplanpageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				WebActivity.this.setResult(RESULT_OK, intent);
				WebActivity.this.finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		get();
	}

	private void get() {
		new Thread() {
			public void run() {
				String path = "getRaffleUrl.htm";
				// sid and rid are read when the thread runs, so LotteryActivity must set them
				// before this screen opens.
				String params = "sid=" + LotteryActivity.sid + "&rid=" + LotteryActivity.rid;
				String json = HttpUtils.postJsonContent(path, params);
				try {
					url = JsonTools.geturl(json);
					handler.sendEmptyMessage(291);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
