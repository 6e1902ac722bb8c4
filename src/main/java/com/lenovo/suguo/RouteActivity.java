/*
 * Shows a driving route in a WebView, from the position in HomeActivity.pointX/pointY to the
 * coordinate passed as the "coordinate" extra, titled by "headtitle". Links inside the page stay
 * in the same WebView.
 */
package com.lenovo.suguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class RouteActivity extends Activity {
	String pointX, pointY, coordinate;
	WebView mWebView;
	ImageView routeplanpageback;
	TextView detailpagetext1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		
		detailpagetext1 = (TextView) findViewById(R.id.routeplanpagetext1);
		detailpagetext1.setText(getIntent().getStringExtra("headtitle"));
		
		routeplanpageback = (ImageView) findViewById(R.id.routeplanpageback);
		routeplanpageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				RouteActivity.this.setResult(RESULT_OK, intent);
				RouteActivity.this.finish();

			}
		});
		Bundle bundle = this.getIntent().getExtras();	
		coordinate = bundle.getString("coordinate");
		// Expects "y,x": part 0 becomes pointY and part 1 pointX. A value without a comma throws
		// ArrayIndexOutOfBoundsException.
		String[] SourceStrArray = coordinate.split(",");
        for (int i = 0; i < SourceStrArray.length; i++) { 
			// Prints each part of the coordinate to standard output.
			System.out.println(SourceStrArray[i]);
		}
        pointY=SourceStrArray[0];
        pointX=SourceStrArray[1];
		Log.i("123", "http://api.map.baidu.com/direction?origin=latlng:"+HomeActivity.pointX+","+HomeActivity.pointY+"|name:我的位置&destination=latlng:"+pointX+","+pointY+"|name:&mode=driving&region=南京&output=html&coord_type=wgs84&src=示例商城");
		mWebView = (WebView) findViewById(R.id.webView1);
		// The input parts swap order in the destination: "118.7,32.0" sets pointY to 118.7 and
		// pointX to 32.0, giving latlng:32.0,118.7.
		mWebView.loadUrl("http://api.map.baidu.com/direction?origin=latlng:"+HomeActivity.pointX+","+HomeActivity.pointY+"|name:我的位置&destination=latlng:"+pointX+","+pointY+"|name:&mode=driving&region=南京&output=html&coord_type=wgs84&src=示例商城");
		// 设置Web视图
		mWebView.getSettings().setJavaScriptEnabled(true);
		// JavaScript, file access and DOM storage are set on the same WebView after loadUrl is
		// called.
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// Loads every link in this WebView and returns true, so navigation never leaves the
			// screen.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
