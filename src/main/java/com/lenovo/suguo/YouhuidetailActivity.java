/*
 * Shows the detail page of one coupon from values passed in the starting Intent, then fills in its
 * extra properties, images and a pop-up ad. Background threads make every network call and post
 * integer message codes to one Handler, which runs each next step on the UI thread: 291 splits the
 * properties, 1110 loads the main and barcode images, 564 lays out texts and images, and 2439,
 * 2440 and 2438 fetch and show the ad in turn. When no network is connected, the last saved JSON
 * reply and the images saved on external storage stand in for the server's. The collect and use
 * buttons post to the server and report back through the same Handler, gated on the shared field
 * code.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.custom.CustomDialog;
import com.lenovo.custom.CustomDialog2;
import com.lenovo.custom.WXFriendsHelper;
import com.lenovo.json.Adsinfo;
import com.lenovo.json.Choujiang_xiaoxi_info;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.MyImageinfo;
import com.lenovo.json.Propinfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class YouhuidetailActivity extends Activity {
	ImageView detailsharebutton;
	LinearLayout layout;
	ImageView youhuidetailadvs;
	public Boolean judgebitmapads = true;
	Propinfo[] propinfos;
	String img0;
	String img1;
	String[] text2;
	String[] img2;
	/**
	 * Filled by down() in the same order as img2; show() reads it by the position of each img2
	 * property among all properties.
	 */
	Bitmap[] bitmap;
	Bitmap bitmap1;
	RelativeLayout youhuidetailadvs_r;
	TextView youhuidetailTitle;
	Bitmap bitmap2;
	Adsinfo[] adsinfos;
	ImageView youhuidetailimage1, youhuipageback, youhuidetailweb;
	TextView youhuidetailremain, youhuidetailjiage, youhuidetaildate;
	ImageButton youhuidetailcollect;
	String fid, cid, cname, ctype, cashvalue, rebatevalue, useint, sid,
			usefromdate, remain, checkmode, checkcode, barcode, usedate,
			storecount, usetodate, pagevalue;
	Bitmap bitmapads;
	/**
	 * Result code of the last coupon-use, collect or uncollect reply. It starts at 4, so messages
	 * 1617 and 1618 change nothing until a reply sets it to 0; a reply whose code can't be parsed
	 * leaves the previous value in place.
	 */
	int code = 4;
	/**
	 * Last saved getCouponDetail reply, read only when no network is connected; it stays null when
	 * no file was saved.
	 */
	String cachedContent = null;
	/**
	 * Cleared in onCreate when the page was opened from MyYouhuiActivity; it then selects the
	 * remove-from-favorites path, and the back button returns to that activity.
	 */
	boolean collectflag = true;
	Choujiang_xiaoxi_info[] getchoujiang_xiaoxi_info;
	/**
	 * Read by check() as the check code sent to the server; this class never assigns it.
	 */
	public static String text;
	MyImageinfo[] imageinfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuidetailpage);
		// Runs before the extras are read, so MainActivity.userid and mobile are current for the
		// click handlers set up below.
		ReadSharedPreferences();
		youhuidetailadvs = (ImageView) findViewById(R.id.youhuidetailadvs);
		layout = (LinearLayout) findViewById(R.id.youhuidetaillayout);
		youhuidetailcollect = (ImageButton) findViewById(R.id.youhuidetailcollect);
		Intent intent = getIntent();
		youhuipageback = (ImageView) findViewById(R.id.youhuipageback);
		// 从已收藏的跳回优惠券界面
		youhuipageback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Opened from favorites: start MyYouhuiActivity afresh; otherwise hand RESULT_OK
				// with an empty Intent back to the caller. Both paths finish this page.
				if (!collectflag) {
					intent.setClass(YouhuidetailActivity.this,
							MyYouhuiActivity.class);
					startActivity(intent);

				} else {
					// 带数据返回
					YouhuidetailActivity.this.setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		youhuidetailTitle = (TextView) findViewById(R.id.textView1);
		// Each extra read below is expected to be present; pagevalue, checkmode, ctype,
		// rebatevalue, cashvalue and storecount are compared with equals, so a missing one throws
		// a NullPointerException.
		Bundle bundle = intent.getExtras();
		fid = bundle.getString("fid");
		cid = bundle.getString("cid");
		cname = bundle.getString("cname");
		ctype = bundle.getString("ctype");
		cashvalue = bundle.getString("cashvalue");
		rebatevalue = bundle.getString("rebatevalue");
		useint = bundle.getString("useint");
		sid = bundle.getString("sid");
		img1 = bundle.getString("img1");

		usefromdate = bundle.getString("usefromdate");
		usetodate = bundle.getString("usetodate");
		checkmode = bundle.getString("checkmode");
		checkcode = bundle.getString("checkcode");
		barcode = bundle.getString("barcode");
		usedate = bundle.getString("usedate");
		storecount = bundle.getString("storecount");
		pagevalue = bundle.getString("pagevalue");
		/**
		 * 从已经收藏跳到优惠券页面
		 */
		if (pagevalue.equals("MyYouhuiActivity")) {
			collectflag = false;
		}
		youhuidetailweb = (ImageView) findViewById(R.id.youhuidetailweb);
		// The barcode image view is kept only for check mode 3; modes 1 and 2 add a use button to
		// the layout instead.
		if (!checkmode.equals("3")) {
			youhuidetailweb.setVisibility(View.GONE);
		}
		Log.i("DEBUG", "ctype:" + ctype);
		// Mode 1 confirms in a dialog that shows the stored mobile number, then posts message
		// 2048, whose handler calls check() with mode "1".
		if (checkmode.equals("1")) {
			layout = (LinearLayout) findViewById(R.id.youhuidetaillayout);
			final Button bt1 = new Button(this);
			bt1.setText("使用");
			layout.addView(bt1);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CustomDialog2.Builder builder2 = new CustomDialog2.Builder(
							YouhuidetailActivity.this);
					builder2.setNumber(MainActivity.mobile);
					Log.i("Test3", MainActivity.mobile + "手机号码");
					builder2.setTitle("提示");
					builder2.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									handler.sendEmptyMessage(2048);
									dialog.dismiss();
								}
							});
					builder2.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder2.create().show();
				}

			});
		}
		// Mode 2 shows the same dialog but calls check() directly with mode "2"; both modes send
		// the static text as the check code.
		if (checkmode.equals("2")) {
			layout = (LinearLayout) findViewById(R.id.youhuidetaillayout);
			final Button bt1 = new Button(this);
			bt1.setText("使用");
			layout.addView(bt1);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CustomDialog2.Builder builder = new CustomDialog2.Builder(
							YouhuidetailActivity.this);
					builder.setNumber(MainActivity.mobile);
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									/**
									 * fid：优惠券id checkmode：核销类型 checkcode：核销码
									 */
									check(fid, "2", text);
									Log.i("Test3", text);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}

			});
		}

		// An empty ctype skips initTitle, where parseInt would throw on it.
		if (!ctype.equals("")) {
			initTitle();
		}
		// When both values are set, the cash value wins because it is applied last: rebatevalue
		// "5" alone gives "立减5元", while cashvalue "20" gives "￥20" whether or not a rebate is set.
		String couponsvalue = null;
		if (!rebatevalue.equals("")) {
			couponsvalue = "立减" + rebatevalue + "元";
		}
		if (!cashvalue.equals("")) {
			couponsvalue = "￥" + cashvalue;
		}
		youhuidetailimage1 = (ImageView) findViewById(R.id.youhuidetailimage1);
		youhuidetailremain = (TextView) findViewById(R.id.youhuidetailremain);
		youhuidetailjiage = (TextView) findViewById(R.id.youhuidetailjiage);
		// couponsvalue is still null when both values are empty; the check below then replaces the
		// label with 暂无信息.
		youhuidetailjiage.setText(couponsvalue + "");
		if (cashvalue.equals("") && rebatevalue.equals("")) {
			youhuidetailjiage.setText("暂无信息");
		}
		youhuidetaildate = (TextView) findViewById(R.id.youhuidetaildate);
		youhuidetaildate.setText("活动日期：" + usefromdate + "-" + usetodate);
		youhuidetaildate.setTextSize(12);
		// The date label reads 使用日期 only for a rebate-only coupon; every other case keeps 活动日期.
		if (cashvalue.equals("") && (!rebatevalue.equals(""))) {
			youhuidetaildate.setText("使用日期：" + usefromdate + "-" + usetodate);
			youhuidetaildate.setTextSize(12);
		}
		Log.i("123", storecount + "");
		Log.i("123", collectflag + "");
		// A coupon already stored (storecount "1") or opened from favorites shows the filled icon
		// and sets HomeActivity.youhuidetailcollect_judge. Only the favorites case gets a click
		// listener here, and it asks before calling uncollectimage().
		if (storecount.equals("1") || collectflag == false) {
			Log.i("DEBUG", "NIHAO");
			youhuidetailcollect.setImageResource(R.drawable.collect_true);
			HomeActivity.youhuidetailcollect_judge = true;
			if (collectflag == false) {
				youhuidetailcollect.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// userid 0 is the default from ReadSharedPreferences, so it stands for no
						// signed-in user and sends the user to LandActivity instead of the server.
						if (MainActivity.userid == 0) {
							Intent intent = new Intent();
							intent.setClass(YouhuidetailActivity.this,
									LandActivity.class);
							startActivity(intent);
						} else if (collectflag == false) {
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									YouhuidetailActivity.this);
							builder.setMessage("是否移除收藏？");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											uncollectimage();
											dialog.dismiss();

										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});
			}
		} else {
			Log.i("DEBUG", "NIHAO2");
			youhuidetailcollect.setImageResource(R.drawable.collect_flase);

			// Each tap by a signed-in user calls collectgood(); the icon turns filled only when
			// the reply's code is 0.
			youhuidetailcollect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MainActivity.userid == 0) {
						Intent intent = new Intent();
						intent.setClass(YouhuidetailActivity.this,
								LandActivity.class);
						startActivity(intent);
					} else {
						if (collectflag) {
							collectgood();
						}
					}
				}
			});
		}

		// Online, get() fetches and saves the properties; offline, the reply that get() saved
		// under the same name is parsed instead. With sid "12" and cid "40", 3 + sid + cid is the
		// string "31240", so the file is 31240.txt.
		if (isNetworkAvailable(this)) {
			get();
		} else {
			cachedContent = read(3 + sid + cid);
			Log.i("123", String.valueOf(cachedContent));
			// With no saved reply there are no properties, so the chain from message 291 onward,
			// the ad included, never starts.
			if (cachedContent != null) {
				try {
					propinfos = JsonTools.getpropinfo(cachedContent);
					handler.sendEmptyMessage(291);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		detailsharebutton = (ImageView) findViewById(R.id.detailsharebutton);
		detailsharebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// cname is URL-encoded twice, so a space becomes "+" and then "%2B"; the other
					// values go into the link as they are.
					WXFriendsHelper
							.shareToWXFriends(
									YouhuidetailActivity.this,
									detailsharebutton,
									"示例优惠券",
									HttpUtils.URL1 + "shareevent.htm?userId="
											+ MainActivity.userid + "&sid="
											+ sid + "&cid=" + cid
											+ "&rebatevalue=" + rebatevalue
											+ "&cashvalue=" + cashvalue
											+ "&usefromdate=" + usefromdate
											+ "&usetodate=" + usetodate
											+ "&ctype=" + ctype + "&cname="
											+ URLEncoder.encode(URLEncoder.encode(cname, "UTF-8"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void check(final String fid, final String checkmode,
			final String checkcode) {
		// The body takes its check code from the static text, not from the checkcode parameter;
		// both callers pass text as that argument anyway.
		new Thread() {
			public void run() {
				String path = "useCoupon.htm";
				String body = "fid=" + fid + "&checkmode=" + checkmode
						+ "&checkcode=" + text;
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("1234", "fid=" + fid + "&checkmode=" + checkmode
						+ "&checkcode=" + text);
				try {
					// The reply is parsed twice: once for the numeric code and once for the
					// message list. A failure in the first leaves code unchanged; a failure in the
					// second drops message 1059, so no dialog appears.
					JSONObject j = new JSONObject(jsonString);
					YouhuidetailActivity.this.code = j.getInt("code");
					Log.i("1234", code + "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					getchoujiang_xiaoxi_info = JsonTools
							.getchoujiang_xiaoxi_info(jsonString);
					// Message 1059 shows the reply's first message in a dialog, whatever the code.
					handler.sendEmptyMessage(1059);
				} catch (JSONException e) {
				}
			};
		}.start();
	}

	/**
	 * Custom toast near the bottom edge, shown after a collect whose reply code is 0.
	 */
	private void initToast() {
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		((TextView) toastRoot.findViewById(R.id.toastmessage))
				.setText("你已经收藏成功！");
		Toast toastStart = new Toast(YouhuidetailActivity.this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 98);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	private void initToastflase() {
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		((TextView) toastRoot.findViewById(R.id.toastmessage))
				.setText("你已经取消收藏！");
		Toast toastStart = new Toast(YouhuidetailActivity.this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 98);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	/**
	 * Created with the activity on the main thread, so every branch may touch views. The branches
	 * are independent ifs keyed on msg.what; 1617 and 1618 also require code to be 0.
	 */
	Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				different();
			}
			if (msg.what == 2048) {
				check(fid, "1", text);
			}
			if (msg.what == 564) {
				show();
			}
			// Online, two threads fetch img0 and the barcode. Offline, the images saved by put()
			// and putbarcode() are loaded from external storage under the same names, e.g.
			// /31240.jpg and /531240.jpg for sid "12" and cid "40". Either way the ad chain then
			// starts with 2439.
			if (msg.what == 1110) {
				if (isNetworkAvailable(YouhuidetailActivity.this)) {
					showdetail();
					showbarcode();
				} else {
					youhuidetailimage1.setImageBitmap(BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/3"
									+ sid
									+ cid + ".jpg"));
					youhuidetailweb
							.setImageBitmap(BitmapFactory
									.decodeFile(Environment
											.getExternalStorageDirectory()
											+ "/53"
											+ sid
											+ cid + ".jpg"));
				}
				handler.sendEmptyMessage(2439);
			}
			// Once the main image arrives, both images are written to external storage for offline
			// use; putbarcode fetches the barcode over its own connection.
			if (msg.what == 1656) {
				youhuidetailimage1.setImageBitmap(bitmap1);
				put(3 + sid + cid);
				putbarcode(53 + sid + cid);
			}
			if (msg.what == 1617 && code == 0) {
				youhuidetailcollect.setImageResource(R.drawable.collect_true);
				initToast();
			}
			// A successful removal turns the icon back to empty and confirms in a dialog;
			// collectflag stays false, so the listener keeps offering removal.
			if (msg.what == 1618 && code == 0) {
				youhuidetailcollect.setImageResource(R.drawable.collect_flase);
				final CustomDialog.Builder builder = new CustomDialog.Builder(
						YouhuidetailActivity.this);
				builder.setMessage("移除收藏成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			if (msg.what == 599) {
				youhuidetailweb.setImageBitmap(bitmap2);
			}
			// Reads only the first message of the reply to check().
			if (msg.what == 1059) {
				showAlertDialog(layout,
						getchoujiang_xiaoxi_info[0].getMsg());
			}
			if (msg.what == 2439) {
				getpopad();
			}
			// The ad is downloaded only while MyYouhuiActivity.judge_guanggao is false, and only
			// when the reply holds one.
			if (msg.what == 2440 && MyYouhuiActivity.judge_guanggao == false
					&& adsinfos.length > 0) {
				downads();
			}
			// bitmapads stays null when decodeStream can't decode the ad image, and the ad view is
			// then hidden. A tap opens PopadDetailActivity with the first ad's sid and aid.
			if (msg.what == 2438) {
				if (bitmapads != null) {
					youhuidetailadvs.setVisibility(View.VISIBLE);
					youhuidetailadvs.setImageBitmap(bitmapads);
					youhuidetailadvs
							.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
					youhuidetailadvs.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("sid", adsinfos[0].getSid() + "");
							bundle.putString("aid", adsinfos[0].getAid() + "");
							intent.putExtras(bundle);
							intent.setClass(YouhuidetailActivity.this,
									PopadDetailActivity.class);
							startActivity(intent);
						}
					});
				} else {
					Log.i("lo", bitmapads + "有没有null");
					youhuidetailadvs.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Saves img0's bytes straight to external storage as <id>.jpg without decoding them. Failures,
	 * including a non-200 reply turned into a RuntimeException, are only logged.
	 */
	private void put(final String id) {
		new Thread() {
			public void run() {
				try {
					String urlPath = HttpUtils.URL1 + img0.toString();
					URL url = new URL(urlPath);
					// 打开连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6 * 1000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 得到输入流
						InputStream inSream = conn.getInputStream();
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/"
								+ id
								+ ".jpg");
						readAsFile(inSream, file);
						Message msg = new Message();
						// Message 0 has no case of its own in the handler.
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Works like put() but for the barcode path; the caller passes 53 + sid + cid as the file
	 * name.
	 */
	private void putbarcode(final String id) {
		new Thread() {
			public void run() {
				try {
					String urlPath = HttpUtils.URL1 + barcode.toString();
					URL url = new URL(urlPath);
					// 打开连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6 * 1000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 得到输入流
						InputStream inSream = conn.getInputStream();
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/"
								+ id
								+ ".jpg");
						readAsFile(inSream, file);
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 验证是否可联网
	 */
	public boolean isNetworkAvailable(Activity activity) {
		// Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a
		// missing service or an empty list gives false.
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			// 判断当前网络是否已经连接
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out
							.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Copies the stream into the file in 1024-byte chunks until read returns -1, then closes both
	 * streams; an existing file is overwritten.
	 */
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
	}

	/**
	 * Posts a favorite with moduleid 3 for this coupon's sid and cid. Message 1617 is sent only
	 * when the reply also parses as a message list, and the handler then acts only on code 0.
	 */
	protected void collectgood() {
		new Thread() {
			public void run() {
				String path = "userFavorite.htm";
				String body = "userId=" + MainActivity.userid + "&sid=" + sid
						+ "&id=" + cid + "&moduleid=3";
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "adxinfos" + jsonString.toString());
				try {
					JSONObject j = new JSONObject(jsonString);
					code = j.getInt("code");
					Log.i("123", code + "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					getchoujiang_xiaoxi_info = JsonTools
							.getchoujiang_xiaoxi_info(jsonString);

					handler.sendEmptyMessage(1617);
				} catch (JSONException e) {
				}
			}
		}.start();
	}

	/**
	 * Removes the favorite by fid; 1618 follows any reply whose code parses.
	 */
	protected void uncollectimage() {
		new Thread() {
			public void run() {
				String path = "deleteFavorite.htm";
				String body = "userId=" + MainActivity.userid + "&fid=" + fid;
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "adxinfos" + jsonString.toString());
				try {
					JSONObject j = new JSONObject(jsonString);
					code = j.getInt("code");
					handler.sendEmptyMessage(1618);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}

	public void initTitle() {
		// ctype must be decimal text or parseInt throws. Above 10 only the tens digit counts, so
		// 52 gives tens = 5, the discount title. 10 itself goes to the else and, like any value
		// without a case, leaves the title unchanged.
		int ctypevalue = Integer.parseInt(ctype);
		if (ctypevalue > 10) {
			int unit = ctypevalue % 10;
			int tens = ctypevalue / 10;
			switch (tens) {
			case 5:
				youhuidetailTitle.setText("折扣券详情");
				break;
			case 6:
				youhuidetailTitle.setText("现金券详情");
				break;
			case 7:
				youhuidetailTitle.setText("赠品详情");
				break;
			}
		} else {
			switch (ctypevalue) {
			case 5:
				youhuidetailTitle.setText("折扣券详情");
				break;
			case 6:
				youhuidetailTitle.setText("现金券详情");
				break;
			case 7:
				youhuidetailTitle.setText("赠品详情");
				break;
			}
		}
	}

	/**
	 * Shows msg in a dialog whose only button closes it.
	 */
	public void showAlertDialog(View view, String msg) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Decodes img0 into bitmap1 and posts 1656, which shows the image and starts the saving
	 * threads. It needs img0, which different() sets from the img0 property.
	 */
	private void showdetail() {

		new Thread() {
			public void run() {
				URL url;
				try {
					url = new URL(HttpUtils.URL1 + img0.toString());
					Log.i("lo", url.toString());
					InputStream is = url.openStream();
					bitmap1 = BitmapFactory.decodeStream(is);
					handler.sendEmptyMessage(1656);
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}


	/**
	 * Decodes the barcode path from the extras into bitmap2 and posts 599, which shows it.
	 */
	private void showbarcode() {
		new Thread() {
			public void run() {
				URL url;
				try {
					url = new URL(HttpUtils.URL1 + barcode);
					Log.i("lo", url.toString());
					InputStream is = url.openStream();
					bitmap2 = BitmapFactory.decodeStream(is);
					handler.sendEmptyMessage(599);

					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Adds one TextView per text2 property and, when online, one ImageView per img2 property, in
	 * property order, below the existing layout. Running counters index the arrays: properties
	 * text2, img2, text2 give text2[0], bitmap[0], then text2[1].
	 */
	private void show() {
		Log.i("lo", propinfos.length + "");

		TextView[] tv = new TextView[text2.length];
		ImageView[] im = new ImageView[img2.length];
		int value = 0;
		int value2 = 0;
		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {
				tv[value] = new TextView(YouhuidetailActivity.this);
				tv[value].setText(text2[value]);
				layout.addView(tv[value]);
				Log.i("lo", "diyige jiemian");
				value++;
			}
			if (isNetworkAvailable(YouhuidetailActivity.this)) {
				if (propinfos[i].getPropid().equals("img2")) {
					im[value2] = new ImageView(YouhuidetailActivity.this);
					Log.i("DEBUG", "img2");
					BitmapDrawable bm = new BitmapDrawable(bitmap[value2]);
					im[value2].setImageBitmap(bitmap[value2]);
					im[value2].setScaleType(ImageView.ScaleType.CENTER);
					layout.addView(im[value2]);
					Log.i("lo", "djiemian");
					value2++;
				}
			}
		}
		// remain stays null when the reply had no remain property; the label then shows 0.
		if (remain != null) {
			youhuidetailremain.setText("剩余：" + remain);
		} else {
			youhuidetailremain.setText("剩余：" + 0);
		}
	}

	/**
	 * Arrays are sized for the worst case, propinfos.length, and filled from index 0, so unused
	 * slots stay null, which down() uses as its stop mark. Example: five properties with two img2
	 * entries leave img2[2] to img2[4] null.
	 */
	private void different() {
		int a = 0;
		int b = 0;
		text2 = new String[propinfos.length];
		img2 = new String[propinfos.length];
		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {

				text2[a] = propinfos[i].getPropval();
				a++;
			}
			if (propinfos[i].getPropid().equals("img2")) {
				img2[b] = propinfos[i].getPropval();
				b++;

			}
			if (propinfos[i].getPropid().equals("remain")) {
				remain = propinfos[i].getPropval();

			}
			if (propinfos[i].getPropid().equals("img0")) {
				img0 = propinfos[i].getPropval();
				Log.i("lo", "img0" + img0.toString());
			}
		}
		// 1110 is queued before the layout step. Offline, 564 follows at once; online, it follows
		// only after down() has fetched every img2.
		handler.sendEmptyMessage(1110);
		if (isNetworkAvailable(YouhuidetailActivity.this)) {
			down();
		} else {
			handler.sendEmptyMessage(564);
		}
	}

	/**
	 * Stops at the first null slot, so only the filled img2 entries are downloaded; an IO failure
	 * skips 564, and then show() never runs.
	 */
	private void down() {
		new Thread() {
			public void run() {
				try {
					bitmap = new Bitmap[img2.length];
					Log.i("lo", img2.length + "");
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
			};
		}.start();
	}

	/**
	 * userId, sid and cid go in the query string, and the body is null.
	 */
	private void get() {
		new Thread() {
			public void run() {
				String path = "getCouponDetail.htm?userId="
						+ MainActivity.userid + "&sid=" + sid + "&cid=" + cid;
				String body = null;
				String jsonString = HttpUtils.postJsonContent(path, body);
				try {
					propinfos = JsonTools.getpropinfo(jsonString);
					// Only a reply that parses replaces the offline copy.
					save(jsonString, 3 + sid + cid);
					handler.sendEmptyMessage(291);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				Log.i("lo", propinfos.length + "yyyy");

			};
		}.start();

	}

	/**
	 * Writes the reply to app-private storage as <id>.txt, replacing an earlier copy; getBytes
	 * here and new String in read() both use the platform default charset, so the two match.
	 */
	private void save(String content, String id) {
		// 获得输出输入流， 将Json字符串转换为字节
		try {
			FileOutputStream outputStream = openFileOutput(
					id + ".txt", Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist, which onCreate takes to mean no saved reply.
	 */
	private String read(String id) {
		String content = null;
		try {
			FileInputStream inputStream = openFileInput(id
					+ ".txt");
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			int len;
			while ((len = inputStream.read(bytes)) != -1) {
				arrayOutputStream.write(bytes, 0, len);
			}
			inputStream.close();
			arrayOutputStream.close();
			content = new String(arrayOutputStream.toByteArray());
			Log.i("123", content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * cityName is sent empty; message 2440 follows any reply that parses as an ad list.
	 */
	private void getpopad() {
		new Thread() {
			public void run() {
				String path = "getPopAd.htm";
				String body = "userId=" + MainActivity.userid + "&cityName="
						+ "&moduleid=3";
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", jsonString);

				try {
					adsinfos = JsonTools.getadsinfo(jsonString);
					handler.sendEmptyMessage(2440);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				Log.i("lo", adsinfos.length + "");

			};
		}.start();

	}

	/**
	 * Uses only the first ad; 2438 is posted only when the stream opened and closed without an
	 * IOException.
	 */
	private void downads() {
		new Thread() {
			public void run() {
				URL url;
				try {
					url = new URL(HttpUtils.URL1 + adsinfos[0].getImg0());
					Log.i("lo", url.toString());
					InputStream is = url.openStream();
					bitmapads = BitmapFactory.decodeStream(is);
					Log.i("lo", bitmapads + "bitmapadsffff");
					is.close();
					handler.sendEmptyMessage(2438);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Copies the stored user fields from the user_info preferences into MainActivity's statics;
	 * missing keys give userid 0, integral 0, and null mobile and cardno.
	 */
	private void ReadSharedPreferences() {
		// 根据key来获取存在文件中的value（key存时用什么，取时就用什么）
		SharedPreferences user = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		MainActivity.userid = user.getInt("userid", 0);
		MainActivity.mobile = user.getString("mobile", null);
		MainActivity.cardno = user.getString("cardno", null);
		MainActivity.integral = user.getInt("integral", 0);
		Log.i("Test3", "userid:++++++++" + MainActivity.mobile);
	}
}
