/*
 * Shows the signed-in user's coupon list and lets them remove a coupon from their favourites. On
 * creation, NetState sets netflag. When online, get() fetches the list on a worker thread, fills
 * imageinfos, caches the raw reply in myyouhui.txt and sends 1110, so that handler builds rows
 * with image URLs and downs() saves each image to external storage. When offline, the cached reply
 * is parsed and 564 builds rows from the saved image names. Removing a favourite goes through a
 * confirm dialog, then uncollectimage() writes code and sends 1617, whose handler reports the
 * result and calls get() again; imageinfos, code and netflag are shared by the worker threads and
 * the main thread.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.Listtrend.AsyncImageLoader;
import com.lenovo.Listtrend.MapImageAndTextAdapter3;
import com.lenovo.Listtrend.MapListImageAndText3;
import com.lenovo.Listtrend.MapListViewCache3;
import com.lenovo.custom.CustomDialog;
import com.lenovo.json.Choujiang_xiaoxi_info;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.MyImageinfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYouhuiActivity extends Activity {
	ListView youhuilistView1;
	private Spinner spinner1;
	private Spinner spinner2;
	private Spinner spinner3;
	/**
	 * Result of the last delete request: 0 means success and any other value means failure, so the
	 * starting value of 4 also counts as failure.
	 */
	int code = 4;
	/**
	 * Set by NetState; decides between fetching and reading the cache in onCreate, and whether
	 * tapping a row opens the detail screen.
	 */
	boolean netflag;
	/**
	 * Coupons parsed from the server reply; both list builders add one row per element in array
	 * order, so a list position is also an index into this array.
	 */
	MyImageinfo[] imageinfos;
	Choujiang_xiaoxi_info[] getchoujiang_xiaoxi_info;
	public static boolean wocollect_judge;
	/**
	 * Set when a row opens the detail screen; cleared together with wocollect_judge in onCreate
	 * when no user is signed in.
	 */
	public static boolean judge_guanggao = false;
	View youhuiview3, youhuiview4;
	LinearLayout youhuiview5;
	ImageView youhuiback;
	ImageView couponsusedate;
	/**
	 * Raw reply read back from myyouhui.txt on the offline path; stays null if no reply has been
	 * cached yet.
	 */
	String cachedCoupons = null;
	NetState receiver;

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, so the receiver is released before the
		// activity goes away.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myyouhuipage);
		// A userid of 0 is treated as no user signed in.
		if (MainActivity.userid == 0) {
			wocollect_judge = false;
			judge_guanggao = false;
		}
		receiver = new NetState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		// Calling onReceive directly sets netflag synchronously before the fetch-or-cache branch
		// below runs; onReceive never reads its intent, so null is acceptable here.
		receiver.onReceive(this, null);

		youhuiback = (ImageView) findViewById(R.id.youhuiback2);
		youhuiback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Hands an empty result intent back to the caller with RESULT_OK.
				MyYouhuiActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		youhuilistView1 = (ListView) findViewById(R.id.youhuilistView12);
		youhuilistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				setTitle("点击第" + arg2 + "个项目");
				// Offline taps do nothing, because the detail screen is opened only when netflag
				// is true.
				if (netflag) {
					judge_guanggao = true;
					Intent intent = new Intent();
					intent.setClass(MyYouhuiActivity.this,
							YouhuidetailActivity.class);
					Bundle bundle = new Bundle();
					// Each value is turned into a string by appending "", so a null field arrives
					// as the text "null".
					bundle.putString("fid",
							imageinfos[arg2].getFid() + "");
					bundle.putString("cid", imageinfos[arg2].getCid() + "");
					bundle.putString("cname", imageinfos[arg2].getGname() + "");
					bundle.putString("ctype", imageinfos[arg2].getCtype() + "");
					bundle.putString("rebatevalue", imageinfos[arg2]
							.getRebatevalue() + "");
					bundle.putString("useint", imageinfos[arg2].getUseint() + "");
					bundle.putString("sid", imageinfos[arg2].getSid() + "");
					bundle.putString("img1", imageinfos[arg2].getImg1() + "");
					bundle.putString("usefromdate", imageinfos[arg2]
							.getUsefromdate() + "");
					bundle.putString("usetodate",
							imageinfos[arg2].getUsetodate() + "");
					bundle.putString("cashvalue",
							imageinfos[arg2].getCashvalue() + "");
					bundle.putString("checkmode",
							imageinfos[arg2].getCheckmode() + "");
					bundle.putString("checkcode",
							imageinfos[arg2].getCheckcode() + "");
					bundle.putString("barcode", imageinfos[arg2].getBarcode()
							+ "");
					bundle.putString("usedate", imageinfos[arg2].getUsedate()
							+ "");
					Log.i("lo", imageinfos[arg2].getUsedate() + "444");
					bundle.putString("storecount", "");
					// Tells the detail screen which page opened it; storecount has no value on
					// this path.
					bundle.putString("pagevalue", "MyYouhuiActivity");
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing after starting the detail screen takes this page off the back
					// stack.
					finish();
				}
			}
		});
		youhuiview4 = findViewById(R.id.youhuiview42);
		// INVISIBLE keeps the layout space; youhuiview5 below uses GONE and gives it up.
		youhuiview4.setVisibility(View.INVISIBLE);
		youhuiview3 = findViewById(R.id.youhuiview32);
		youhuiview3.setVisibility(View.INVISIBLE);
		youhuiview5 = (LinearLayout) findViewById(R.id.youhuiview52);
		youhuiview5.setVisibility(View.GONE);
		// The filter spinners and extra header views are hidden on this screen.
		spinner1 = (Spinner) findViewById(R.id.youhuispinner12);
		spinner1.setVisibility(View.INVISIBLE);
		spinner2 = (Spinner) findViewById(R.id.youhuispinner22);
		spinner2.setVisibility(View.INVISIBLE);
		spinner3 = (Spinner) findViewById(R.id.youhuispinner32);
		spinner3.setVisibility(View.INVISIBLE);

		// Online, the list is fetched and a reply that parses is cached. Offline, the last cached
		// reply is parsed and rows show images saved earlier by downs().
		if (netflag) {
			get();
		} else {
			cachedCoupons = read("myyouhui");
			Log.i("123", cachedCoupons + "");
			if (cachedCoupons != null) {
				try {
					imageinfos = JsonTools.getmyimageinfo(cachedCoupons);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 564 builds rows from local image names (initListView1) rather than URLs; with no
			// cached list that parses there are no rows.
			if (imageinfos != null) {
				handler.sendEmptyMessage(564);
			}
		}

	}

	/**
	 * Works out online state from the mobile and Wi-Fi network info and shows the offline toast
	 * each time it finds neither connected, including the direct call made in onCreate.
	 */
	private class NetState extends BroadcastReceiver {

		@Override
		public void onReceive(Context con, Intent intent) {

			ConnectivityManager manager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Either mobile data or Wi-Fi being connected counts as online.
			// A device without mobile radio has no mobile network info.
			if ((gprs == null || !gprs.isConnected()) && !wifi.isConnected()) {
				netflag = false;
				initToastnetfalse();
			} else {
				netflag = true;
			}

		}
	}

	/**
	 * 存储内容到 id.txt 中
	 * 
	 * @param content
	 *            需要存储的内容
	 */
	private void save(String content, String id) {
		try {
			// MODE_PRIVATE replaces the file on every call. The content is encoded with the
			// platform default charset, and errors are only logged, so a failed write leaves the
			// older cache, or none.
			FileOutputStream outputStream = openFileOutput(id + ".txt",
					Context.MODE_PRIVATE);// 覆盖方式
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
	 * 读取文件中的内容
	 * 
	 * @return 文件中的内容
	 */
	private String read(String id) {
		// Returns null when the file is missing or a read fails; on a first launch that is
		// offline, nothing has been saved yet, so no rows are built. Chunks of 1024 bytes are
		// collected and decoded with the default charset, matching save().
		String content = null;
		try {
			FileInputStream inputStream = openFileInput(id + ".txt");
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
			return content;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1110) {
				// The rows are built before downs() starts the image downloads; both read the same
				// imageinfos. Each successful fetch downloads every image again.
				initListView();
				downs();
			}
			if (msg.what == 564) {
				initListView1();
			}
			// code is written by the uncollectimage thread before 1617 is sent. If the reply does
			// not parse, code is set back to 4, which counts as failure. The list is fetched again
			// either way.
			if (msg.what == 1617) {
				if (code == 0) {
					showAlertDialog2(youhuilistView1, "删除成功", 100);
				}
				if (code != 0) {
					showAlertDialog2(youhuilistView1, "删除失败", 100);
				}
				get();
			}
		};
	};

	// 请求网络获取优惠券的信息
	private void get() {
		// The request runs on a worker thread because network calls are not allowed on the main
		// thread. The body has the form userId=<id>.
		new Thread() {
			@Override
			public void run() {
				String path = "getMyCoupons.htm";
				String body = "userId=" + MainActivity.userid;
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "jsonString:" + jsonString);
				Log.i("123", jsonString);
				try {
					// Building a JSONObject first checks that the reply is a JSON object; apart
					// from that, obj is only logged.
					JSONObject obj = new JSONObject(jsonString);
					Log.i("123", obj.toString());
					imageinfos = JsonTools.getmyimageinfo(jsonString);
					// Only a reply that parses replaces the cached list.
					save(jsonString, "myyouhui");
				} catch (JSONException e) {
					e.printStackTrace();
					// No list: no 1110, and the rows shown stay with their imageinfos.
					return;
				}
				// Sent only after imageinfos has been replaced, so the handler builds rows from
				// the new list.
				handler.sendEmptyMessage(1110);
			};
		}.start();
	}

	// 下载图片
	private void downs() {
		// Starts one thread per coupon. Each image is written to external storage as "/13" + sid +
		// cid + ".jpg"; for example, sid "5" and cid 7 give /1357.jpg. initListView1 uses the same
		// "13" + sid + cid key.
		for (int i = 0; i < imageinfos.length; i++) {
			final String img1 = imageinfos[i].getImg1().toString();
			Log.i("123", img1);
			final String asid = imageinfos[i].getSid();
			final String acid = imageinfos[i].getCid() + "";
			new Thread() {
				@Override
				public void run() {
					URL url;
					try {
						String urlPath = HttpUtils.URL1 + img1;
						Log.i("123", urlPath);
						url = new URL(urlPath);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						// Only the connect timeout is set here, at 6 seconds; no read timeout is
						// set.
						conn.setConnectTimeout(6 * 1000);
						// A status other than 200 throws, and the catch below only logs it, so
						// that image is skipped and any file saved earlier under the same name
						// stays.
						if (conn.getResponseCode() != 200)
						{
							throw new RuntimeException("请求url失败");
						}
						InputStream inSream = conn.getInputStream();// 得到网络返回的输入流
						readAsFile(inSream, new File(Environment
								.getExternalStorageDirectory()
								+ "/13"
								+ asid
								+ acid + ".jpg"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// 以文件形式转存图片
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		// Copies the stream in 1024-byte chunks into the file, replacing what was there;
		// exceptions go to the caller, which in downs() only logs them.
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
	 * Builds the offline rows, using the local image key instead of a URL, and gives them to
	 * MapImageAndTextAdapter3.
	 */
	private void initListView1() {
		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>();
		for (int i = 0; i < imageinfos.length; i++) {
			// getSid returns a String, so 13 + sid is string concatenation, not addition; for
			// example, sid "5" and cid 7 give "1357".
			String couponsimg = 13 + imageinfos[i].getSid()
					+ imageinfos[i].getCid() + "";
			String couponscname = imageinfos[i].getGname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();
			String couponsvalue = null;
			String couponsusedate = "";
			Log.i("lo", "getRebatevalue:"
					+ imageinfos[i].getRebatevalue().equals(""));
			Log.i("lo", "getCashvalue:"
					+ imageinfos[i].getCashvalue().equals(""));
			// The value label is chosen in three checks. A rebate gives the instant-reduction text
			// and no values gives the gift-coupon text. A cash value is checked last and overrides
			// the rest: rebate "5" with cash "" gives 立减5元, while rebate "5" with cash "20" gives
			// ￥20.
			if (!imageinfos[i].getRebatevalue().equals("")) {
				couponsvalue = "立减" + imageinfos[i].getRebatevalue() + "元";
			}
			if (imageinfos[i].getRebatevalue().equals("")
					&& imageinfos[i].getCashvalue().equals("")) {
				couponsvalue = "赠品券";
			}
			if (!imageinfos[i].getCashvalue().equals("")) {
				couponsvalue = "￥" + imageinfos[i].getCashvalue();
			}
			if (!imageinfos[i].getUsedate().equals("")) {
				couponsusedate = imageinfos[i].getUsedate() + "";
			}
			// Every coupon on this page is a favourite, so each row starts with the collected
			// icon.
			String couponscollect = "1";
			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}
		MapImageAndTextAdapter3 adapter = new MapImageAndTextAdapter3(
				MyYouhuiActivity.this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);
	}

	/**
	 * Row adapter used on the online path. The layout id 0 passed to super is never used, because
	 * getView inflates horizontal_list_item itself. Recycled rows reuse their MapListViewCache3
	 * through the view tag.
	 */
	public class MapListImageAndTextListAdapter3 extends
			ArrayAdapter<MapListImageAndText3> {

		private AsyncImageLoader asyncImageLoader;
		private ListView listview;

		public MapListImageAndTextListAdapter3(Activity activity,
				List<MapListImageAndText3> dataArray, ListView listview) {
			super(activity, 0, dataArray);
			this.listview = listview;
			this.asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Activity activity = (Activity) getContext();
			View rowView = convertView;
			MapListViewCache3 viewCache;
			if (rowView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.horizontal_list_item, null);
				viewCache = new MapListViewCache3(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (MapListViewCache3) rowView.getTag();
			}
			MapListImageAndText3 imageAndText = getItem(position);
			String imageUrl = imageAndText.getCouponsimg();
			ImageView couponsimg = viewCache.getCouponsimg();
			// Tagging the image view with its URL lets the async callback find the view that still
			// shows that URL; if the row has been recycled for another coupon, no view has that
			// tag and the loaded image is dropped.
			couponsimg.setTag(imageUrl);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// A null return means the image is not loaded yet, so the fallback drawable shows
			// until imageLoaded swaps it in.
			if (cachedImage == null) {
				couponsimg.setImageResource(R.drawable.jiazaishibai);
			} else {
				couponsimg.setImageDrawable(cachedImage);
			}
			TextView couponscname = viewCache.getCouponscname();
			couponscname.setText(imageAndText.getCouponscname());
			couponscname.setTextSize(13);
			TextView couponsusefromdate = viewCache.getCouponsusefromdate();
			couponsusefromdate.setText(imageAndText.getCouponsusefromdate());
			couponsusefromdate.setTextSize(11);
			TextView couponsusetodate = viewCache.getCouponsusetodate();
			couponsusetodate.setText(imageAndText.getCouponsusetodate());
			couponsusetodate.setTextSize(11);
			TextView couponsvalue = viewCache.getCouponsvalue();
			couponsvalue.setText(imageAndText.getCouponsvalue());
			ImageView couponsusedate = viewCache.getCouponsusedate();
			// The used mark shows only when a use date is present.
			if (!imageAndText.getCouponsusedate().equals("")) {
				couponsusedate.setVisibility(View.VISIBLE);
			}
			if (imageAndText.getCouponsusedate().equals("")) {
				couponsusedate.setVisibility(View.INVISIBLE);
			}
			final ImageView couponscollect = viewCache.getCouponscollect();
			// Only "1" and "0" set the icon; any other value leaves whatever image the recycled
			// view already had.
			if (imageAndText.getCouponscollect().equals("1")) {
				couponscollect.setImageResource(R.drawable.collect_true);
			}
			if (imageAndText.getCouponscollect().equals("0")) {
				couponscollect.setImageResource(R.drawable.collect_flase);
			}
			couponscollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a signed-in user, the tap opens the login screen instead of asking
					// to remove the favourite.
					if (MainActivity.userid == 0) {
						Intent intent = new Intent();
						intent.setClass(MyYouhuiActivity.this,
								LandActivity.class);
						startActivity(intent);
					} else {
						// Confirming this dialog calls uncollectimage for this row's position.
						showAlertDialog(youhuilistView1, "是否确认移除此收藏",
								position);
						if (code == 0) {
							couponscollect
									.setImageResource(R.drawable.collect_flase);
						} else {
							couponscollect
									.setImageResource(R.drawable.collect_true);
						}
					}
				}
			});

			return rowView;
		}
	}

	/**
	 * Builds the online rows with full image URLs (HttpUtils.URL1 + img1); the value label, use
	 * date and collected flag follow the same rules as initListView1.
	 */
	private void initListView() {
		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>();
		for (int i = 0; i < imageinfos.length; i++) {
			String couponsimg = HttpUtils.URL1 + imageinfos[i].getImg1();
			String couponscname = imageinfos[i].getGname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();
			String couponsvalue = null;
			String couponsusedate = "";
			if (!imageinfos[i].getRebatevalue().equals("")) {
				couponsvalue = "立减" + imageinfos[i].getRebatevalue() + "元";
			}
			if (imageinfos[i].getRebatevalue().equals("")
					&& imageinfos[i].getCashvalue().equals("")) {
				couponsvalue = "赠品券";
			}
			if (!imageinfos[i].getCashvalue().equals("")) {
				couponsvalue = "￥" + imageinfos[i].getCashvalue();
			}
			if (!imageinfos[i].getUsedate().equals("")) {
				couponsusedate = imageinfos[i].getUsedate() + "";
			}
			String couponscollect = "1";
			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}
		MapListImageAndTextListAdapter3 adapter = new MapListImageAndTextListAdapter3(
				MyYouhuiActivity.this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);
	}

	protected void uncollectimage(final int position) {
		new Thread() {
			@Override
			public void run() {
				String path = "deleteFavorite.htm";
				// The body sends the fid of the coupon at this list position, for example
				// userId=12&fid=34.
				String body = "userId=" + MainActivity.userid + "&fid="
						+ imageinfos[position].getFid();
				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "adxinfos" + jsonString.toString());
				try {
					JSONObject j = new JSONObject(jsonString);
					// A reply that does not parse, or has no integer "code" field, ends in the
					// catch, which sets 4 so that the handler reports failure.
					code = j.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
					code = 4;
				}
				// Sent in every case, so the result dialog and the refetch happen whether or not
				// the delete worked.
				handler.sendEmptyMessage(1617);
			}
		}.start();
	}

	// 自定义的提示框
	public void showAlertDialog(View view, String message, final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A position of 100 means nothing to remove, so confirming only closes the
						// dialog.
						if (position != 100) {
							uncollectimage(position);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); // 点击取消,直接dismiss即可
					}
				});
		builder.create().show();
	}

	// 自定义的提示框
	public void showAlertDialog2(View view, String message, final int position) {
		// Same as showAlertDialog but with only a confirm button; the handler calls it with
		// position 100, so it just shows the result message.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (position != 100) {
							uncollectimage(position);
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 网络不给力的提示
	private void initToastnetfalse() {
		// Builds a long toast from the custom toast layout, with the network icon and message,
		// placed 98 pixels above the bottom of the screen.
		View view = getLayoutInflater().inflate(R.layout.toast, null);
		TextView toasttext = (TextView) view.findViewById(R.id.toastmessage);
		ImageView toastimg = (ImageView) view.findViewById(R.id.toastimg);
		toastimg.setBackgroundResource(R.drawable.net);
		toasttext.setText("网络不给力，快快找回");
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM, 0, 98);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

}
