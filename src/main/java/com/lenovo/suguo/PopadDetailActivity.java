/*
 * Shows a pop-up ad's details, fetched from the server using the sid and aid from the intent. It
 * follows the same chain as the message detail screen. get loads propinfos and posts 291,
 * different gathers the image values, down downloads the images and posts 564, and show builds the
 * views. Unlike that screen, show also fills the header from the name and startdate properties and
 * reads text straight from each property.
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
import android.view.Gravity;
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

public class PopadDetailActivity extends Activity {

	ImageView detailpageback;
	TextView detailpagetext1, detailtextView1, detailtextView2;
	Propinfo[] propinfos;
	String[] text2, img2;
	Bitmap[] bitmap;
	LinearLayout layout;
	private String sid;
	private String aid;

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
		detailpagetext1 = (TextView) findViewById(R.id.detailpagetext1);
		detailtextView1 = (TextView) findViewById(R.id.detailtextView1);
		detailtextView2 = (TextView) findViewById(R.id.detailtextView2);
		detailpageback = (ImageView) findViewById(R.id.detailpageback);
		detailpageback.setOnClickListener(new View.OnClickListener() {

			// setResult only hands this intent back to the caller as data, so the class set on it
			// does not start anything here.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PopadDetailActivity.this,
						LotteryDetailActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		sid = bundle.getString("sid");
		aid = bundle.getString("aid");

		get();

	}

	private void show() {

		layout = (LinearLayout) findViewById(R.id.detaillinearlayout);
		Log.i("lo", propinfos.length + "");
		TextView[] tv = new TextView[text2.length];
		ImageView[] im = new ImageView[img2.length];

		int i1 = 0, j1 = 0;
		for (int i = 0; i < propinfos.length; i++) {
			// Each text2 property becomes a new view, in server order, with text taken from the
			// property itself.
			if (propinfos[i].getPropid().equals("text2")) {
				tv[i1] = new TextView(this);
				tv[i1].setText(propinfos[i].getPropval());
				layout.addView(tv[i1]);
				i1 = i1 + 1;
			}
			// A name property replaces the header text and sets the second header line to zero
			// height. After that, the startdate text placed on that line takes no space.
			if (propinfos[i].getPropid().equals("name")) {

				detailtextView1.setText("\n" + propinfos[i].getPropval());

				detailpagetext1.setText("详情");
				detailtextView1.setGravity(Gravity.CENTER);					
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailtextView2
						.getLayoutParams();
				params.height = 0;
				detailtextView2.setLayoutParams(params);

			}
			if (propinfos[i].getPropid().equals("startdate")) {

				detailtextView2.setText(propinfos[i].getPropval());

			}
			// Images are matched to bitmaps by count, so the j1-th img2 property gets bitmap[j1]
			// as down stored it.
			if (propinfos[i].getPropid().equals("img2")) {
				im[j1] = new ImageView(this);

				new BitmapDrawable(bitmap[j1]);
				im[j1].setImageBitmap(bitmap[j1]);

				im[j1].setScaleType(ImageView.ScaleType.CENTER);
				layout.addView(im[j1]);
				j1 = j1 + 1;
			}

		}

	}

	private void different() {
		int k = 0, m = 0;
		text2 = new String[propinfos.length];
		img2 = new String[propinfos.length];
		// text2 is filled here but show reads text from propinfos directly, so here text2 only
		// sizes the view array in show.
		for (int j = 0; j < propinfos.length; j++) {
			if (propinfos[j].getPropid().equals("text2")) {
				text2[k] = propinfos[j].getPropval();
				k = k + 1;
			}
			if (propinfos[j].getPropid().equals("img2")) {
				img2[m] = propinfos[j].getPropval();
				Log.i("DEBUG", "img2" + propinfos[j].getPropval());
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

					// Stops at the first null slot, after the collected images. An IOException
					// skips message 564, so show does not run.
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

				// sid and aid are sent as query parameters with a null body. On a JSONException
				// the thread returns before posting 291.
				String path = "getPopAdDetail.htm?userId=" + MainActivity.userid
						+ "&sid=" + sid + "&aid=" + aid;
				String jsonString = HttpUtils.postJsonContent(path, null);

				try {

					propinfos = JsonTools.getpropinfo(jsonString);

				} catch (JSONException e) {

					e.printStackTrace();
					return;
				}
				Log.i("lo", " propinfos.length:" + jsonString);
				Log.i("lo", " propinfos.length:" + propinfos.length);
				handler.sendEmptyMessage(291);

			}
		}.start();

	}
}
