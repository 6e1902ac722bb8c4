/*
 * Detail page for an ad, built in a fixed chain of steps. onCreate reads sid, aid and headname
 * from the intent. get() then fetches and parses the property list on a worker thread and posts
 * message 291. The handler answers by running different(), which sorts the values into text2 and
 * img2 and starts down(). down() downloads the images on another thread and posts 564, which runs
 * show() to build the views. The fields propinfos, text2, img2 and bitmap are written on worker
 * threads and read on the main thread only after the matching message arrives.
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

public class AdActivity extends Activity {
	TextView detailtextView1;
	TextView detailtextView2;
	TextView detailpagetext1;
	ImageView detailpageback;
	LinearLayout layout;

	String[] text2;
	String[] img2;
	Bitmap[] bitmap;
	private String headname;
	private String sid;
	private String aid;
	Propinfo[] propinfos;

	/**
	 * The handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and may touch views safely.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			if (msg.what == 291) {
				different();
			}
			if (msg.what == 564) {
				show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage);
		detailtextView1 = (TextView) findViewById(R.id.detailtextView1);
		detailtextView2 = (TextView) findViewById(R.id.detailtextView2);
		detailpagetext1 = (TextView) findViewById(R.id.detailpagetext1);
		detailpageback = (ImageView) findViewById(R.id.detailpageback);
		// The back button returns RESULT_OK to the caller with an intent that names HomeActivity,
		// then closes this page.
		detailpageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(AdActivity.this, HomeActivity.class);
				setResult(RESULT_OK, intent);
				AdActivity.this.finish();
			}
		});

		Intent intent = getIntent();
		// The activity must be started with extras; if there are none, bundle is null and the next
		// line throws.
		Bundle bundle = intent.getExtras();

		sid = bundle.getString("sid");
		aid = bundle.getString("aid");
		headname = bundle.getString("headname");
		Log.i("lo", "headname:" + headname);
		detailpagetext1.setText(headname);

		get();
	}

	/**
	 * Walks propinfos in order and adds one TextView for each "text2" entry and one ImageView for
	 * each "img2" entry. The counter n matches the order in which different() filled img2, so the
	 * nth image entry gets bitmap[n]. A "name" entry replaces the title text and hides
	 * detailtextView2, and a "startdate" entry collapses that view's height to 0.
	 */
	private void show() {
		layout = (LinearLayout) findViewById(R.id.detaillinearlayout);
		Log.i("lo",propinfos.length + "");
		int m = 0;
		int n = 0;
		
		// text2 and img2 both have propinfos.length slots, so m and n can never run past these
		// arrays.
		TextView[] tv = new TextView[text2.length];
		ImageView[] im = new ImageView[img2.length];
		for (int i = 0; i < propinfos.length; i++) {

			if (propinfos[i].getPropid().equals("text2")) {

				tv[m] = new TextView(AdActivity.this);
				tv[m].setText(propinfos[i].getPropval());
				layout.addView(tv[m]);

				m++;
			}

			if (propinfos[i].getPropid().equals("name")) {
				detailtextView1.setText("\n" + propinfos[i].getPropval());
				detailtextView1.setTextSize(30);
				detailtextView2.setVisibility(View.INVISIBLE);
				
			}
			if (propinfos[i].getPropid().equals("startdate")) {
				Log.i("Test2", "123");
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailtextView2
						.getLayoutParams();
				params.height = 0;
				detailtextView2.setLayoutParams(params);
			}
			if (propinfos[i].getPropid().equals("img2")) {
				im[n]=new ImageView(this);
					new BitmapDrawable(bitmap[n]);
					im[n].setImageBitmap(bitmap[n]);
					im[n].setScaleType(ImageView.ScaleType.FIT_XY);
					layout.addView(im[n]);
					n++;
				}
			}
		}	

	/**
	 * Both arrays get propinfos.length slots, and unused trailing slots stay null. For example,
	 * entries [text2:a, img2:u1, name, img2:u2] give text2=[a,null,null,null] and
	 * img2=[u1,u2,null,null].
	 */
	private void different() {
		int n = 0;
		int m = 0;
		text2 = new String[propinfos.length];
		img2 = new String[propinfos.length];

		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {
				text2[n] = propinfos[i].getPropval();
				n++;
			}

			if (propinfos[i].getPropid().equals("img2")) {
				img2[m] = propinfos[i].getPropval();
				m++;
			}
		}
		down();

	}

	/**
	 * Fetches each image from HttpUtils.URL1 plus its value, stopping at the first null slot. If
	 * any IOException occurs, the loop ends early, 564 is never sent, and show() does not run.
	 */
	private void down() {
		new Thread() {
			@Override
			public void run() {
				try {

					bitmap = new Bitmap[img2.length];
					Log.i("lo", img2.length + "");
					for (int i = 0; i < img2.length && img2[i] != null; i++) {
						URL url = new URL(HttpUtils.URL1 + img2[i]);
						Log.i("DEBUG", "IMG2:" + url.toString());
						InputStream is = url.openStream();
						bitmap[i] = BitmapFactory.decodeStream(is);
						is.close();
					}
					handler.sendEmptyMessage(564);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			};
		}.start();

	}

	private void get() {
		new Thread() {
			@Override
			public void run() {
				
				// The query uses MainActivity.userid together with the sid and aid taken from the
				// intent.
				String path = "getHeadAdDetail.htm?userId="
						+ MainActivity.userid + "&sid=" + sid + "&aid=" + aid;
				String content = null;
				Log.i("DEBUG", "PATH" + path);
				content = HttpUtils.postJsonContent(path, null);
				try {
					propinfos = JsonTools.getpropinfo(content);
				} catch (JSONException e) {
					e.printStackTrace();
					// If parsing fails, no message is sent, so the page shows only its headline.
					return;
				}
				Log.i("lo", " propinfos.length:" + content);
				Log.i("Test2", " propinfos.length:" + propinfos);
				handler.sendEmptyMessage(291);
			};
		}.start();
	}
}
