/*
 * Builds the home screen: it reads the last GPS fix into the static pointX and pointY, wires five
 * tiles to open their screens, and fetches the head ad on a worker thread. The worker parses the
 * reply into adsinfos, downloads the first ad's image into bitmap and sends 564. The handler,
 * running on the main thread, then shows the image and makes a tap open AdActivity for that ad.
 * adsinfos and bitmap are written by the worker and read only after that message arrives.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.json.Adsinfo;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

/**
 * First tab: the head ad and one entry to each of goods, coupons, shops, sign-in and messages.
 */
public class HomeActivity extends Activity {
	// 当前位置：pointX 纬度，pointY 经度；没有定位时为0
	public static double pointX, pointY;
	public static boolean shangpingdetailcollect_judge;
	public static boolean youhuidetailcollect_judge;
	ImageView homepagead;
	Adsinfo[] adsinfos;
	Bitmap bitmap;

	/**
	 * 564 = the head ad and its image are loaded.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// The click listener is set only here, so tapping the ad does nothing until an ad and
			// its image have loaded.
			if (msg.what == 564) {
				homepagead.setImageBitmap(bitmap);
				homepagead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("sid", adsinfos[0].getSid() + "");
						bundle.putString("aid", adsinfos[0].getAid() + "");
						bundle.putString("headname", "广告详情");
						intent.putExtras(bundle);
						intent.setClass(HomeActivity.this, AdActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		// 定位
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// getLastKnownLocation returns a cached fix without waiting; when it returns null, pointX
		// and pointY keep their previous values, which start at 0.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			pointX = location.getLatitude();
			pointY = location.getLongitude();
		}
		homepagead = (ImageView) findViewById(R.id.homepagead);
		entry(R.id.homepagegoods, GoodsActivity.class);
		entry(R.id.homepageyouhui, YouhuiActivity.class);
		entry(R.id.homepagemendian, MendianActivity.class);
		entry(R.id.homepagelottery, LotteryActivity.class);
		entry(R.id.homepagenews, NewsActivity.class);
		getad();
	}

	/**
	 * Each tile gets a listener that starts cls with an empty intent, so no extras are passed to
	 * the target screens.
	 */
	private void entry(int id, final Class<?> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, cls);
				startActivity(intent);
			}
		});
	}

	private void getad() {
		new Thread() {
			public void run() {
				String path = "getHeadAd.htm";
				// MainActivity.userid and cityname are read when the thread runs, so they must be
				// set before the home screen is created.
				String params = "userId=" + MainActivity.userid + "&cityName=" + MainActivity.cityname;
				String json = HttpUtils.postJsonContent(path, params);
				try {
					adsinfos = JsonTools.getadsinfo(json);
					// An empty ad list sends no message, so the ad view keeps its layout image and
					// gets no listener.
					if (adsinfos.length != 0) {
						InputStream is = new URL(HttpUtils.URL1 + adsinfos[0].getImg0()).openStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
						// Sending 564 only after the bitmap is decoded means the handler never
						// shows an ad whose image has not arrived.
						handler.sendEmptyMessage(564);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
