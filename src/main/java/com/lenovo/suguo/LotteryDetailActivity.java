/*
 * Shows one raffle's detail screen: worker threads fetch data and images, then post message codes
 * to the handler, which builds the views on the UI thread. The main chain runs get() → 291
 * different() → down() → 564 show() → 837 getbutton() → 292 putbutton(), then 2161 showbutton()
 * for an image button or 2163 for the plain button. Separately, get() → 295 different2() → 293
 * fills the ad image. Either raffle control posts goRaffle.htm and then shows the reply in a
 * dialog through 2162. The array fields are written on worker threads and read by the handler only
 * after the matching code arrives, so each step relies on the one before it.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.custom.CustomDialog;
import com.lenovo.custom.WXFriendsHelper;
import com.lenovo.json.Choujiang_anniushezhi_info;
import com.lenovo.json.Choujiang_xiaoxi_info;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Popadinfo;
import com.lenovo.json.Propinfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class LotteryDetailActivity extends Activity {
	LinearLayout layout;
	Bitmap bitmap1;
	ImageView detailadvs, detailpageback, detailshare2;
	Choujiang_xiaoxi_info[] choujiang_xiaoxi_infos;
	Propinfo[] propinfos;
	Popadinfo[] popadinfos;
	String[] text2, img2, img0, aid, sid;
	Bitmap[] bitmap, bitmaps;
	Choujiang_anniushezhi_info[] choujiang_anniushezhi_infos;
	TextView detailtextView1, detailtextView2, t1;
	LinearLayout goRaffleview;
	Button goRaffle;

	/**
	 * Each code is one finished step; the branches are independent, so a code posted without its
	 * data would read unfilled fields.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// 291 follows a parsed detail reply; different() splits it and starts the image
			// downloads.
			if (msg.what == 291) {
				different();
			}
			if (msg.what == 295) {
				different2();
			}
			if (msg.what == 293) {
				// Only the first ad, if any, is shown and linked; its sid and aid are passed on to
				// PopadDetailActivity.
				if (bitmaps.length != 0 && bitmaps[0] != null) {
					detailadvs.setImageBitmap(bitmaps[0]);
					detailadvs.setScaleType(ImageView.ScaleType.FIT_XY);
					detailadvs.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("sid", sid[0]);
							bundle.putString("aid", aid[0]);
							intent.putExtras(bundle);
							intent.setClass(LotteryDetailActivity.this,
									PopadDetailActivity.class);
							startActivity(intent);
						}
					});

				}
			}
			// 564 means down() has finished, so bitmap holds one entry per filled img2 slot.
			if (msg.what == 564) {
				show();
			}
			// 837 is posted at the end of show(), so the button config is fetched only after the
			// detail views exist.
			if (msg.what == 837) {
				getbutton();
			}
			if (msg.what == 292) {
				putbutton();
			}
			if (msg.what == 2161) {
				showbutton();
			}
			// The dialog reads the first entry of the latest goRaffle reply, which the click
			// thread stored before posting 2162.
			if (msg.what == 2162) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						LotteryDetailActivity.this);
				builder.setMessage(choujiang_xiaoxi_infos[0].getMsg());
				builder.setTitle("提示");
				builder.setPositiveButton("关闭",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			// 2163 comes from putbutton() when the config's image path is empty; the static Button
			// then sends the same request as the image button in showbutton().
			if (msg.what == 2163) {
				goRaffle.setVisibility(View.VISIBLE);
				goRaffleview.setVisibility(View.VISIBLE);
				goRaffle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Thread() {
							@Override
							public void run() {
								// The query carries the current user id and the sid and rid picked
								// in LotteryActivity; no body is sent.
								String path = "goRaffle.htm"
										+ "?userId=" + MainActivity.userid
										+ "&sid=" + LotteryActivity.sid
										+ "&rid=" + LotteryActivity.rid;
								String jsonContent = HttpUtils.postJsonContent(
										path, null);

								Log.i("lo", path);
								Log.i("lo", jsonContent);
								try {
									choujiang_xiaoxi_infos = JsonTools
											.getchoujiang_xiaoxi_info(jsonContent);
									Log.i("DEBUG",
											"sdas123"
													+ choujiang_xiaoxi_infos[0]
															.getMsg());
									handler.sendEmptyMessage(2162);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}.start();

					}
				});
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detailpage2);
		detailtextView1 = (TextView) findViewById(R.id.detailtextView12);
		detailtextView1.setVisibility(View.GONE);
		detailtextView2 = (TextView) findViewById(R.id.detailtextView22);
		detailtextView2.setVisibility(View.GONE);
		goRaffleview = (LinearLayout) findViewById(R.id.goRaffleview2);
		goRaffle = (Button) findViewById(R.id.goRafflebtn2);
		detailadvs = (ImageView) findViewById(R.id.detailadvs2);
		detailadvs.setVisibility(View.VISIBLE);
		detailpageback = (ImageView) findViewById(R.id.detailpageback2);
		// Back returns RESULT_OK to the caller with an Intent aimed at LotteryActivity, then
		// closes this screen.
		detailpageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(LotteryDetailActivity.this,
						LotteryActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		get();
		detailshare2 = (ImageView) findViewById(R.id.detailshare2);
		detailshare2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared link is HttpUtils.URL1 plus shareevent.htm with the same user, sid
				// and rid as the raffle requests.
				WXFriendsHelper.shareToWXFriends(LotteryDetailActivity.this,
						detailshare2, "欢乐赢奖", HttpUtils.URL1
								+ "shareevent.htm?userId=" + MainActivity.userid
								+ "&sid=" + LotteryActivity.sid
								+ "&rid=" + LotteryActivity.rid);
			}
		});
	}

	@SuppressLint("NewApi")
	private void showbutton() {
		layout = (LinearLayout) findViewById(R.id.detaillinearlayout2);
		ImageView b1 = new ImageView(this);
		b1.setImageBitmap(bitmap1);
		layout.addView(b1);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						String path = "goRaffle.htm" + "?userId="
								+ MainActivity.userid + "&sid="
								+ LotteryActivity.sid + "&rid="
								+ LotteryActivity.rid;
						String jsonContent = HttpUtils.postJsonContent(path,
								null);

						Log.i("lo", path);
						Log.i("lo", jsonContent);
						try {
							choujiang_xiaoxi_infos = JsonTools
									.getchoujiang_xiaoxi_info(jsonContent);
							Log.i("DEBUG", "sdas123"
									+ choujiang_xiaoxi_infos[0].getMsg());
							handler.sendEmptyMessage(2162);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.start();

			}
		});
	}

	/**
	 * Builds the URL before checking the path, so an empty imgbtn still creates a URL but opens no
	 * stream. For example, "" posts 2163, while "btn.png" downloads URL1 + "btn.png" and posts
	 * 2161. If the download fails, the error is logged and no code is posted, so neither button
	 * appears.
	 */
	private void putbutton() {
		new Thread() {
			public void run() {
				try {
					URL url = new URL(HttpUtils.URL1
							+ choujiang_anniushezhi_infos[0].getImgbtn());
					if (choujiang_anniushezhi_infos[0].getImgbtn().equals("")) {
						handler.sendEmptyMessage(2163);
						return;
					}
					Log.i("DEBUG", url.toString()
							+ choujiang_anniushezhi_infos[0].getImgbtn());
					InputStream is = url.openStream();
					bitmap1 = BitmapFactory.decodeStream(is);
					is.close();
					handler.sendEmptyMessage(2161);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Walks propinfos in the same order as different(), so the j-th text2 prop gets text2[j] and
	 * the k-th img2 prop gets bitmap[k]. All texts are added before all images. For props [img2,
	 * text2, img2] the layout becomes text, image, image.
	 */
	private void show() {
		// 定义LinearLayout
		layout = (LinearLayout) findViewById(R.id.detaillinearlayout2);
		Log.i("lo", propinfos.length + "");
		// text2 and img2 have length propinfos.length, so j and k can never pass the ends of these
		// arrays.
		TextView[] tv = new TextView[text2.length];
		ImageView[] im = new ImageView[img2.length];
		int i, j = 0, k = 0;
		for (i = 0; i < propinfos.length; i++) {

			if (propinfos[i].getPropid().equals("text2")) {
				tv[j] = new TextView(this);
				tv[j].setText(text2[j]);
				j++;
			}
			if (propinfos[i].getPropid().equals("img2")) {
				im[k] = new ImageView(this);
				BitmapDrawable bd = new BitmapDrawable(bitmap[k]);
				im[k].setImageBitmap(bitmap[k]);
				im[k].setScaleType(ImageView.ScaleType.CENTER);
				k++;
			}

		}
		for (i = 0; i < j; i++) {
			layout.addView(tv[i]);
			Log.i("lo", "diyige jiemian");
		}
		for (i = 0; i < k; i++) {
			layout.addView(im[i]);
			Log.i("lo", "djiemian");
		}
		// Chains to the button-config fetch.
		handler.sendEmptyMessage(837);
	}

	/**
	 * Both arrays are sized to propinfos.length, so the slots not filled stay null. For 3 props
	 * made of one text2 and two img2, text2 = [v, null, null] and img2 = [a, b, null].
	 */
	private void different() {
		int j = 0;
		int k = 0;
		text2 = new String[propinfos.length];
		img2 = new String[propinfos.length];
		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {
				text2[j] = propinfos[i].getPropval();
				j++;
			}
			if (propinfos[i].getPropid().equals("img2")) {
				img2[k] = propinfos[i].getPropval();
				k++;
			}
		}
		down();
	}

	/**
	 * Copies the ad image, aid and sid into parallel arrays indexed like popadinfos, which the 293
	 * click handler reads at index 0.
	 */
	private void different2() {
		img0 = new String[popadinfos.length];
		aid = new String[popadinfos.length];
		sid = new String[popadinfos.length];
		for (int i = 0; i < popadinfos.length; i++) {
			img0[i] = popadinfos[i].getPopadimg0();
			aid[i] = popadinfos[i].getPopadaid();
			sid[i] = popadinfos[i].getPopadsid();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// If any image fails to download, the loop ends, 293 is never posted, and the
					// ad view keeps whatever it showed before.
					bitmaps = new Bitmap[img0.length];
					Log.i("lo", img0.length + "");
					for (int i = 0; i < img0.length; i++) {
						URL url = new URL(HttpUtils.URL1 + img0[i]);
						InputStream is = url.openStream();
						bitmaps[i] = BitmapFactory.decodeStream(is);
						is.close();
					}
					handler.sendEmptyMessage(293);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Downloads one bitmap per filled img2 slot, so index k of bitmap matches index k of img2 as
	 * show() expects.
	 */
	private void down() {
		new Thread() {
			public void run() {
				try {
					bitmap = new Bitmap[img2.length];
					Log.i("lo", img2.length + "");
					// Stops at the first null slot, which marks the end of the img2 values that
					// different() filled.
					for (int i = 0; i < img2.length && img2[i] != null; i++) {
						URL url = new URL(HttpUtils.URL1 + img2[i]);
						Log.i("lo", url.toString());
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
			}
		}.start();
	}

	/**
	 * Fetches the raffle detail, then the pop-up ad, in that order on one thread. Codes 291 and
	 * 295 are posted only when their reply has parsed.
	 */
	private void get() {
		new Thread() {
			public void run() {
				String path = "getRaffleDetail.htm" + "?userId="
						+ MainActivity.userid + "&sid=" + LotteryActivity.sid
						+ "&rid=" + LotteryActivity.rid;
				String jsonContent = HttpUtils.postJsonContent(path, null);

				Log.i("lo", path);
				Log.i("lo", jsonContent);

				try {
					propinfos = JsonTools.getpropinfo(jsonContent);
					handler.sendEmptyMessage(291);
					Log.i("lo", propinfos.length + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The ad request runs even if the detail reply failed to parse; cityName is fixed
				// at "0" and moduleid at 2.
				String path2 = "getPopAd.htm" + "?userId=" + MainActivity.userid
						+ "&cityName=" + "0" + "&moduleid=2";
				String jsonContent2 = HttpUtils
						.postJsonContent(path2, null);

				try {
					popadinfos = JsonTools.getpopadinfo(jsonContent2);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				handler.sendEmptyMessage(295);
			}
		}.start();
	}

	/**
	 * Posts 292 only when the reply has parsed; putbutton reads the first entry of the result.
	 */
	private void getbutton() {
		new Thread() {
			public void run() {
				String path = "getRaffleBtn.htm" + "?sid="
						+ LotteryActivity.sid + "&rid=" + LotteryActivity.rid;
				String jsonContent = HttpUtils.postJsonContent(path, null);

				Log.i("lo", path);
				Log.i("lo", jsonContent);

				try {
					choujiang_anniushezhi_infos = JsonTools
							.getchoujiang_anniushezhi_info(jsonContent);

				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				handler.sendEmptyMessage(292);
			}
		}.start();
	}
}
