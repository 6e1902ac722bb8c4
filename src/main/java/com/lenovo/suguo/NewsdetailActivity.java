/*
 * Shows one message's details: a title taken from the intent, then the message's text and image
 * properties fetched from the server, in the order the server lists them. The work runs as a fixed
 * chain. get fetches propinfos on a thread and posts 291. different splits the values into text2
 * and img2. down downloads the images on a second thread and posts 564. show then adds one view
 * per property. Each step reads the arrays filled by the step before it.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Propinfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class NewsdetailActivity extends Activity {

	ImageView detailpageback;
	TextView detailpagetext1, detailtextView1, detailtextView2;
	Propinfo[] propinfos;
	String[] text2, img2;
	Bitmap[] bitmap;
	LinearLayout layout;
	String sid, mid, ename, startdate;

	/**
	 * Runs on the main thread, so different and show touch the views and arrays only after the
	 * worker thread has posted its message.
	 */
	Handler handler = new Handler() {

			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {

				if (msg.what == 291) {
					different();

				}
				if (msg.what == 564) {
					show();
				}

			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage);
		detailpageback = (ImageView) findViewById(R.id.detailpageback);
		detailpageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		detailpagetext1 = (TextView) findViewById(R.id.detailpagetext1);
		detailpagetext1.setText("消息详情");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		sid = bundle.getString("sid");
		mid = bundle.getString("mid");
		ename = bundle.getString("ename");
		startdate = bundle.getString("startdate");
		get();
		detailtextView1 = (TextView) findViewById(R.id.detailtextView1);
		detailtextView1.setText(ename);
		detailtextView1.setTextSize(30);
		detailtextView2 = (TextView) findViewById(R.id.detailtextView2);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailtextView2
				.getLayoutParams();
		// A zero height collapses the second header line, so this screen shows only the title
		// taken from ename.
		params.height = 0;
		detailtextView2.setLayoutParams(params);
	}

	private void show() {

		layout = (LinearLayout) findViewById(R.id.detaillinearlayout);
		Log.i("lo", propinfos.length + "");
		TextView[] tv = new TextView[text2.length];
		ImageView[] im = new ImageView[img2.length];

		int i1 = 0, j1 = 0;
		// Walks the properties in server order and takes the next text2 value or the next bitmap
		// each time that kind appears, so text and images keep the server's interleaving.
		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {
				tv[i1] = new TextView(this);
				tv[i1].setText(text2[i1]);
				layout.addView(tv[i1]);
				Log.i("lo", "diyige jiemian");
				i1 = i1 + 1;
			}
			if (propinfos[i].getPropid().equals("img2")) {
				im[j1] = new ImageView(this);

				new BitmapDrawable(bitmap[j1]);
				im[j1].setImageBitmap(bitmap[j1]);

				im[j1].setScaleType(ImageView.ScaleType.CENTER);
				layout.addView(im[j1]);
				Log.i("lo", "djiemian");
				j1 = j1 + 1;
			}

		}
		handler.sendEmptyMessage(837);
	}

	private void different() {
		int k = 0, m = 0;
		// Both arrays are sized to all properties, but only the first k and m slots are filled.
		// The slots after those stay null.
		text2 = new String[propinfos.length];
		img2 = new String[propinfos.length];
		for (int j = 0; j < propinfos.length; j++) {
			if (propinfos[j].getPropid().equals("text2")) {
				text2[k] = propinfos[j].getPropval();
				k = k + 1;
			}
			if (propinfos[j].getPropid().equals("img2")) {
				img2[m] = propinfos[j].getPropval();

				m = m + 1;
			}
		}
		down();
	}

	private void down() {
		new Thread() {
			@Override
			public void run() {
				try {
					bitmap = new Bitmap[img2.length];
					Log.i("lo", img2.length + "");

					// Stops at the first null slot, which comes after the m images different
					// collected. Each image URL is HttpUtils.URL1 followed by the stored value. An
					// IOException skips message 564, so show does not run for this load.
					for (int i = 0; i < img2.length && img2[i] != null; i++) {
						URL url = new URL(HttpUtils.URL1 + img2[i]);
						Log.i("lo", url.toString());
						InputStream inputStream = url.openStream();
						bitmap[i] = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
					}
					handler.sendEmptyMessage(564);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}

	private void get() {
		new Thread() {
			public void run() {

				String path = "getMsgDetail.htm?userId=" + MainActivity.userid
						+ "&sid=" + sid + "&mid=" + mid;
				// The query travels in the path, and the body is null. On a JSONException the
				// thread returns without posting 291, so only the header is shown.
				String jsonString = HttpUtils.postJsonContent(path, null);
				Log.i("lo", "lo:" + path);
				Log.i("lo", "lo:" + jsonString);
				try {

					propinfos = JsonTools.getpropinfo(jsonString);

				} catch (JSONException e) {

					e.printStackTrace();
					return;
				}
				Log.i("lo", propinfos.length + "");

				handler.sendEmptyMessage(291);

			}
		}.start();

	}
}
