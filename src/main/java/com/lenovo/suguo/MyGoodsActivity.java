/*
 * Shows the signed-in user's favourite goods in a grid, online or from a local cache. onCreate
 * runs the NetState check once, synchronously, so netflag is set before it chooses a path. Online,
 * get() posts getMyGoods.htm on a worker thread, fills goodinfos, caches the raw JSON as
 * mygoods.txt and sends message 564. The handler then builds the grid on the main thread and
 * starts image downloads. Offline, the cached JSON is parsed instead. Tapping a favourite icon
 * runs deleteFavorite.htm, stores the result in code and sends 1617, which reports the result and
 * reloads the list.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.Listtrend.AsyncImageLoader;
import com.lenovo.Listtrend.ImageAndTextListAdapter;
import com.lenovo.Listtrend.MapListImageAndText;
import com.lenovo.Listtrend.MapListViewCache;
import com.lenovo.custom.CustomDialog;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.MyGoodsinfo;
import com.lenovo.json.Simpleinfo;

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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGoodsActivity extends Activity {

	TextView goodspagehead;
	ImageView goodspageback;
	Spinner spinner1;
	ArrayAdapter<String> adapter;
	GridView gridview1;
	String[] typeinfo;
	private ArrayList<HashMap<String, Object>> listItems;
	private SimpleAdapter listItemAdapter;
	private Object img1;
	Simpleinfo[] simpleinfo;
	MyGoodsinfo[] goodinfos;
	/**
	 * Set true when an item is opened while online. Being static, it stays set after this activity
	 * instance is gone.
	 */
	public static boolean judge_goods = false;
	/**
	 * Result of the last delete request. It starts non-zero, so it counts as a failure until the
	 * server returns 0; a reply that does not parse sets it back to 4.
	 */
	int code = 4;
	/**
	 * Written only by NetState.onReceive, both in its direct call from onCreate and on
	 * connectivity broadcasts. It picks between the network and cache paths in onCreate, the
	 * handler and the click listener.
	 */
	boolean netflag;
	NetState myReceiver;
	ListView mlistView;
	/**
	 * Holds the contents of mygoods.txt read in offline mode, or null when that file is missing or
	 * unreadable.
	 */
	String cachedGoodsJson = null;
	/**
	 * The item the user last opened, shared statically alongside judge_goods.
	 */
	public static MyGoodsinfo goodinfo = new MyGoodsinfo();

	// 添加自定义的handler
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Overwrites the first entry with the category label, then appends every entry in
			// array order to the spinner adapter.
			if (msg.what == 291) {

				// 下拉列表添加数据
				typeinfo[0] = "分类";
				for (int i = 0; i < typeinfo.length; i++) {
					adapter.add(typeinfo[i]);
				}

			}
			// Sent only after goodinfos has been filled, either by get() on its worker thread or
			// from the cache in onCreate. Message passing makes that write visible here.
			if (msg.what == 564) {

				// Online rows use full server image URLs and the images are also downloaded for
				// later offline use. Offline rows use only local keys.
				if (netflag) {
					// 列表显示商品数据
					initListView();

					// 缓存商品图片
					downs();
				} else {
					initListView1();
				}
			}
			// Sent by uncollectgood after code has been written. The list is reloaded from the
			// server whether or not the delete succeeded.
			if (msg.what == 1617) {
				if (code == 0) {
					showAlertDialog(mlistView, "删除成功");
				}

				if (code != 0) {
					showAlertDialog(mlistView, "删除失败");
				}
				get();
			}

		}

	};

	// 点击商品列表事件
	class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * arg2 indexes goodinfos directly, because both grid adapters build their rows from
		 * goodinfos in array order.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {

			// 在本例中arg2=arg3
			if (netflag) {
				Log.i("lo", "位置：" + arg2);
				// Online: stores the tapped item statically, passes its fields as strings to
				// GoodsdetailActivity, then finishes this activity.
				goodinfo = goodinfos[arg2];
				judge_goods = true;
				Log.i("lo", "judge_goods：" + judge_goods);

				Intent intent = new Intent();
				intent.setClass(MyGoodsActivity.this, GoodsdetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fid",
						String.valueOf(goodinfos[arg2]
								.getFid()));
				bundle.putString("pagevalue", "MyGoodsActivity");
				bundle.putString("sid",
						String.valueOf(goodinfos[arg2]
								.getSid()));
				bundle.putString("gid",
						String.valueOf(goodinfos[arg2]
								.getGid()));
				bundle.putString(
						"price",
						String.valueOf(goodinfos[arg2]
								.getPrice()));
				bundle.putString("startdate",
						String.valueOf(goodinfos[arg2]
								.getStartdate()));
				bundle.putString("enddate",
						String.valueOf(goodinfos[arg2]
								.getEnddate()));
				// This screen always passes a store count of "1".
				bundle.putString("storecount", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				MyGoodsActivity.this.finish();
			} else {
				// Offline, the detail screen opens only if read() finds the internal file named
				// "4" + sid + gid + ".txt". For example, sid "12" and gid 7 give "4127.txt". This
				// branch does not finish the activity.
				if (read(
						4
								+ String.valueOf(goodinfos[arg2]
								.getSid())
								+ String.valueOf(goodinfos[arg2]
								.getGid())) != null) {
					Log.i("lo", "位置：" + arg2);
					goodinfo = goodinfos[arg2];
					Intent intent = new Intent();
					intent.setClass(MyGoodsActivity.this,
							GoodsdetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("fid",
							String.valueOf(goodinfos[arg2]
									.getFid()));
					bundle.putString("pagevalue", "MyGoodsActivity");
					bundle.putString("sid",
							String.valueOf(goodinfos[arg2]
									.getSid()));
					bundle.putString("gid",
							String.valueOf(goodinfos[arg2]
									.getGid()));
					bundle.putString(
							"price",
							String.valueOf(goodinfos[arg2]
									.getPrice()));
					bundle.putString("startdate",
							String.valueOf(goodinfos[arg2]
									.getStartdate()));
					bundle.putString("enddate",
							String.valueOf(goodinfos[arg2]
									.getEnddate()));
					bundle.putString("storecount", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodspage);

		goodspagehead = (TextView) findViewById(R.id.goodspagehead);
		goodspagehead.setText("收藏的商品");
		// 注册网络监听器，并立即判断一次网络状态
		myReceiver = new NetState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		MyGoodsActivity.this.registerReceiver(myReceiver, filter);
		// Called directly with a null intent, which onReceive never reads, so netflag is already
		// correct when the branch below runs.
		myReceiver.onReceive(MyGoodsActivity.this, null);
		goodspageback = (ImageView) findViewById(R.id.goodspageback);
		goodspageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Returns RESULT_OK with an empty intent.
				MyGoodsActivity.this.setResult(RESULT_OK, intent);
				MyGoodsActivity.this.finish();

			}
		});

		// 获得控件
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setVisibility(View.GONE);
		gridview1 = (GridView) findViewById(R.id.gridView1);
		gridview1.setOnItemClickListener(new ItemClickListener());

		if (netflag) {
			// 获得商品信息
			get();
		} else {
			// Offline: restores the last list that get() saved.
			cachedGoodsJson = read("mygoods");
			Log.i("123", cachedGoodsJson + "");
			if (cachedGoodsJson != null) {
				try {
					goodinfos = JsonTools.getmygoodinfo(cachedGoodsJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Not sent when no cache exists or parsing fails: the grid stays empty.
			if (goodinfos != null) {
				handler.sendEmptyMessage(564);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 * 网络状态改变
	 */
	private class NetState extends BroadcastReceiver {
		@Override
		public void onReceive(Context con, Intent intent) {

			// 获得网络连接服务
			ConnectivityManager connectivityManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = connectivityManager
					.getNetworkInfo(connectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connectivityManager
					.getNetworkInfo(connectivityManager.TYPE_WIFI);

			// 设备可能没有移动网络或WiFi，此时对应的NetworkInfo为null
			if ((gprs == null || !gprs.isConnected())
					&& (wifi == null || !wifi.isConnected())) {
				netflag = false;
				initToastnetfalse();
			} else {
				netflag = true;

			}
		}
	}

	// 缓存商品图片
	private void downs() {

		// Starts one unjoined thread per item. Each fetches HttpUtils.URL1 + img1 with a 6-second
		// connect timeout. A non-200 reply throws inside the thread and is only logged. The file
		// goes to external storage as "14" + sid + gid + ".jpg", so sid "12" and gid 7 give
		// "/14127.jpg". That matches the image key built in initListView1.
		for (int i = 0; i < goodinfos.length; i++) {
			// 取得图片路径
			String imgPath = goodinfos[i].getImg1().toString();
			Log.i("123", imgPath);
			final String asid = goodinfos[i].getSid();
			final String agid = String.valueOf(goodinfos[i]
					.getGid());
			// 取得图片

			/* 新建一个线程，用来从网络获取数据 */
			new Thread() {
				public void run() {
					try {
						String urlPath = HttpUtils.URL1 + imgPath;
						Log.i("123", urlPath);
						URL url = new URL(urlPath);

						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(6 * 1000);
						if (conn.getResponseCode() == 200) {
							InputStream inSream = conn.getInputStream();
							readAsFile(
									inSream,
									new File(Environment
											.getExternalStorageDirectory()
											+ "/"
											+ 14
											+ asid + agid + ".jpg"));

						} else {
							throw new RuntimeException("请求url失败");
						}

					} catch (Exception e) {
						e.printStackTrace();

					}

				}

			}.start();
		}

	}

	// 将图片输入流写入文件
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		// The caller passes ownership of inSream here.
		FileOutputStream outStream = new FileOutputStream(file);

		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();

	}

	// 获得商品信息
	protected void get() {
		// The request body carries only the user id. The raw response is cached only after it
		// parses. A parse failure returns without sending 564, so the grid is left as it was. A
		// null response still sends 564, with goodinfos unchanged.
		new Thread() {
			public void run() {

				String path = "getMyGoods.htm";
				// 添加的json字段
				String body = "userId=" + MainActivity.userid;
				String json = HttpUtils.postJsonContent(path, body);
				Log.i("123", "AA" + json);

				// json解析
				if (json != null) {
					try {
						goodinfos = JsonTools.getmygoodinfo(json);
						// 缓存商品信息
						save(json, "mygoods");
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}
				// 发送消息
				handler.sendEmptyMessage(564);
				Log.i("lo", "goodinfos" + goodinfos.length);
			}

		}.start();
	}

	// 列表显示商品数据（无网络时使用本地缓存图片）
	private void initListView1() {
		final List<MapListImageAndText> dataArray = new ArrayList<MapListImageAndText>();

		// Each row gets a "￥" price prefix and the key "14" + sid + gid, the base name of the
		// image saved by downs. img0 "1" shows the item as favourited.
		for (int i = 0; i < goodinfos.length; i++) {
			final String gname = goodinfos[i].getGname();
			Log.i("gname", " " + goodinfos[i].getGname());
			final String price = "￥" + goodinfos[i].getPrice();
			Log.i("price", goodinfos[i].getPrice());
			String img1 = 14 + goodinfos[i].getSid() + goodinfos[i].getGid();
			String img0 = "1";// collect_true
			dataArray.add(new MapListImageAndText(gname, price,
					img1, img0));
		}
		ImageAndTextListAdapter adapter = new ImageAndTextListAdapter(
				this, dataArray, gridview1);

		gridview1.setAdapter(adapter);

	}

	// gridview上方替换为收藏图标
	public class MapListImageAndTextListAdapter extends
			ArrayAdapter<MapListImageAndText> {
		/**
		 * Used by the grid to find a row's ImageView by its URL tag when an image finishes
		 * loading.
		 */
		private GridView gridview;
		private AsyncImageLoader asyncImageLoader;

		public MapListImageAndTextListAdapter(Activity activity,
											  List<MapListImageAndText> imageAndTexts, GridView gridview) {
			super(activity, 0, imageAndTexts);
			this.gridview = gridview;
			asyncImageLoader = new AsyncImageLoader();
		}

		/**
		 * Reuses recycled rows through the MapListViewCache stored in the view tag. Each ImageView
		 * is tagged with its image URL. The load callback then looks the view up by that tag, so
		 * an image arriving after its row has been recycled for another URL finds no match and is
		 * dropped.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			View rowView = convertView;
			MapListViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.goodsshow, null);

				viewCache = new MapListViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (MapListViewCache) rowView.getTag();
			}

			MapListImageAndText imageAndText = getItem(position);
			// 加载图片
			String imageUrl = imageAndText.getImg1();

			ImageView imageView = viewCache.getimageview();
			imageView.setTag(imageUrl);

			Drawable cacheImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
												String imageUrl) {
							ImageView imageViewByTag = (ImageView) gridview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// A null result means the image is not cached yet. The refresh placeholder shows until
			// the callback replaces it.
			if (cacheImage == null) {
				imageView.setImageResource(R.drawable.refresh);
			} else {
				imageView.setImageDrawable(cacheImage);
			}

			TextView gname = viewCache.getGname();
			gname.setText("  " + imageAndText.getGname());

			TextView price = viewCache.getPrice();
			price.setText(imageAndText.getPrice());

			final ImageView img0 = viewCache.getimage1view();
			// "1" shows the favourited icon and "0" the unfavourited one. Any other value leaves
			// whatever icon the recycled view already had.
			if (imageAndText.getImg0().equals("1")) {
				img0.setImageResource(R.drawable.collect_true);
			}
			if (imageAndText.getImg0().equals("0")) {
				img0.setImageResource(R.drawable.collect_flase);
			}
			img0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除点击
					CustomDialog.Builder builder = new CustomDialog.Builder(
							MyGoodsActivity.this);
					builder.setMessage("是否删除收藏");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Only a confirmed delete sends the request. Position 100 is
									// skipped, so no request is sent for it.
									if (position != 100) {
										uncollectgood(position);

									}
									dialog.dismiss();
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

					if (code == 0) {
						img0.setImageResource(R.drawable.collect_flase);
					} else {
						img0.setImageResource(R.drawable.collect_true);
					}

				}
			});
			return rowView;
		}
	}

	// 列表显示商品数据
	private void initListView() {
		final List<MapListImageAndText> dataArray = new ArrayList<MapListImageAndText>();

		// Rows use the same URL1 + img1 address that downs fetches, and img0 "1" marks every row
		// as favourited.
		for (int i = 0; i < goodinfos.length; i++) {
			final String gname = goodinfos[i].getGname();
			Log.i("gname", goodinfos[i].getGname() + "");
			final String price = "￥" + goodinfos[i].getPrice();
			Log.i("price", goodinfos[i].getPrice());
			String img1 = HttpUtils.URL1 + goodinfos[i].getImg1();
			String img0 = "1";
			dataArray.add(new MapListImageAndText(gname, price,
					img1, img0));
		}
		MapListImageAndTextListAdapter adapter = new MapListImageAndTextListAdapter(
				this, dataArray, gridview1);

		gridview1.setAdapter(adapter);
	}

	// 取消收藏
	protected void uncollectgood(final int position) {
		// position indexes goodinfos, matching the adapter's row order. code takes the reply's
		// "code" field; 0 means success. A reply that is not valid JSON or lacks the field sets
		// code to 4. code is written on this thread and read by the handler after message 1617.
		new Thread() {
			public void run() {

				String path = "deleteFavorite.htm";
				// 添加的json字段
				String body = "userId=" + MainActivity.userid + "&fid="
						+ goodinfos[position].getFid();
				String json = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "adxinfos" + json.toString());

				// json解析
				try {
					JSONObject j = new JSONObject(json);
					code = j.getInt("code");

				} catch (JSONException e) {
					e.printStackTrace();
					code = 4;
				}
				// 发送消息
				handler.sendEmptyMessage(1617);
			}

		}.start();

	}

	// 缓存商品信息
	private void save(String json, String name) {

		// Writes to the app's private internal storage as name + ".txt", replacing any earlier
		// content, and uses the platform default charset, as read() does. Failures are only
		// logged.
		try {
			FileOutputStream outputStream = openFileOutput(name + ".txt",
					Activity.MODE_PRIVATE);

			outputStream.write(json.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 获得缓存商品信息
	private String read(String name) {
		// Reads the whole file name + ".txt" in 1024-byte chunks. read("mygoods") opens
		// "mygoods.txt". Returns null when the file is missing or reading fails.
		FileInputStream inputStream;
		String buffer = null;
		try {
			inputStream = openFileInput(name + ".txt");
			byte[] bytes = new byte[1024];

			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

			int len;
			while ((len = inputStream.read(bytes)) != -1) {
				arrayOutputStream.write(bytes, 0, len);
			}
			inputStream.close();
			arrayOutputStream.close();

			buffer = new String(arrayOutputStream.toByteArray());

			Log.i("123", buffer);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;

	}

	// 提示删除是否成功
	public void showAlertDialog(View view, String message) {

		/** 使用自定义内容的对话框 */
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// Shows a one-button dialog with the given message.
		builder.setMessage(message);
		builder.setTitle("提示");

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	// 网络异常情况下Toast显示
	private void initToastnetfalse() {
		// Builds the offline notice from a custom toast layout and shows it near the bottom of the
		// screen for the long duration.
		View view = getLayoutInflater().inflate(R.layout.toast, null);

		TextView textView = (TextView) view.findViewById(R.id.toastmessage);
		ImageView imageView = (ImageView) view.findViewById(R.id.toastimg);
		imageView.setBackgroundResource(R.drawable.net);

		textView.setText("网络不给力，快快找回");

		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 98);
		toastStart.setDuration(Toast.LENGTH_LONG);// 设置显示时长
		toastStart.setView(view); // 添加视图文件
		toastStart.show();
	}

}
