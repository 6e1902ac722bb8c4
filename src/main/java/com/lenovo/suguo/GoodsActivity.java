/*
 * Shows a grid of goods for the user's city, narrowed by a category spinner, and lets a signed-in
 * user add a good to favourites. Background threads post to the server through
 * HttpUtils.postJsonContent and parse the JSON into the fields simpleinfo (categories) and
 * goodinfos (goods). They then send message codes to the handler, which updates views on the main
 * thread. Categories load once at creation, and each spinner choice reloads goodinfos before
 * message 564 rebuilds the grid. Grid positions index goodinfos directly, so clicks and favourites
 * read the array in the order the grid was built from.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lenovo.Listtrend.AsyncImageLoader;
import com.lenovo.Listtrend.MapListImageAndText;
import com.lenovo.Listtrend.MapListViewCache;
import com.lenovo.custom.CustomDialog;
import com.lenovo.json.Choujiang_xiaoxi_info;
import com.lenovo.json.Goodinfo;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsActivity extends Activity {
	ImageView goodspageback;
	Spinner spinner1;
	ListView mlistView;
	ArrayAdapter<String> adapter;
	GridView gridview1;
	private Object img1;
	Simpleinfo[] simpleinfo;
	Goodinfo[] goodinfos;
	String[] typeinfo;// 存放分类string
	/**
	 * Holds the code from the latest favourite reply; it starts at 4, which is not 0, and keeps
	 * its previous value when a reply has no readable code.
	 */
	int code = 4;
	/**
	 * Static so it can be read through the class without an instance; ItemClickListener sets it to
	 * the tapped good just before starting the detail screen.
	 */
	public static Goodinfo goodinfo = new Goodinfo();
	/**
	 * Parsed favourite reply; the handler shows the message of element 0 in a dialog.
	 */
	Choujiang_xiaoxi_info[] getchoujiang_xiaoxi_info;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; 291 means categories are ready, 564 means goods are ready, 1617 means a favourite
	 * reply arrived.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// gain() leaves slot 0 empty and it gets the label here, so spinner position 0 means
			// all goods and position p maps to simpleinfo[p-1]; with categories A and B the
			// spinner shows 分类, A, B, and choosing position 2 loads B.
			if (msg.what == 291) {
				typeinfo[0] = "分类";
				for (int i = 0; i < typeinfo.length; i++) {
					adapter.add(typeinfo[i]);
				}
			}
			// Rebuilds the grid from whatever goodinfos holds at this moment.
			if (msg.what == 564) {
				initListView();
			}
			// A favourite's reply: on success the row's heart (obj) fills and memory() keeps the
			// offline copy of the good at position arg1.
			if (msg.what == 1617) {
				if (code == 0) {
					memory(msg.arg1);
					((ImageView) msg.obj).setImageResource(R.drawable.collect_true);
				}
				// The dialog appears for every parsed reply, whether or not the favourite
				// succeeded.
				GoodsActivity.this.showAlertDialog(mlistView,
						getchoujiang_xiaoxi_info[0].getMsg());

			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodspage);

		goodspageback = (ImageView) findViewById(R.id.goodspageback);
		goodspageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns RESULT_OK with an empty intent to whichever activity started this one.
				Intent intent = new Intent();
				GoodsActivity.this.setResult(RESULT_OK, intent);
				GoodsActivity.this.finish();
			}
		});

		// Must run before setAdapter because it assigns spinner1; its thread fills adapter only
		// through message 291, which the main thread handles after onCreate returns, so adapter
		// already exists by then.
		add_list();
		// 为spinner设置一个监听器，监听内容是改变时
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter);
		gridview1 = (GridView) findViewById(R.id.gridView1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Network calls run off the main thread, since Android rejects network access
				// there.
				new Thread() {
					public void run() {
						Log.i("lo", "arg2" + position);
						if (position == 0) {
							get();
						} else {
							got(simpleinfo[position - 1].getId());
						}
						handler.sendEmptyMessage(564);
					}
				}.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		gridview1.setOnItemClickListener(new ItemClickListener());
	}

	// 获取分类
	private void gain() {
		String url = "getGoodsCategory.htm";
		String json = HttpUtils.postJsonContent(url, null);
		Log.i("lo", "urldsasdasdasd:" + url);
		Log.i("lo", "urldsasdasdasd:" + json);
		// On a JSON error the list becomes empty, so typeinfo holds only the label slot.
		if (json != null) {
			try {
				simpleinfo = JsonTools.getsimpleinfo1(json);
			} catch (JSONException e) {
				e.printStackTrace();
				simpleinfo = new Simpleinfo[0];
			}
		}

		// One extra slot at index 0 for the label that message 291 writes.
		typeinfo = new String[simpleinfo.length + 1];
		for (int i = 0; i < simpleinfo.length; i++) {
			typeinfo[i + 1] = simpleinfo[i].getName();
		}
	}

	// spinner
	private void add_list() {
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		new Thread() {
			public void run() {

				gain();
				handler.sendEmptyMessage(291);
			}
		}.start();
	}

	// 获取所有周边
	protected void get() {
		String url = "getMoreGoods.htm";
		// Asks the server for goods in the user's city, with rows sent as 30.
		String postParams = "userId=" + MainActivity.userid + "&cityName="
				+ MainActivity.cityname + "&rows=" + 30;
		String json = HttpUtils.postJsonContent(url, postParams);
		if (json != null) {
			try {
				// An empty array on a parse error leaves the grid blank and gives clicks no
				// positions to read.
				goodinfos = JsonTools.getgoodinfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
				goodinfos = new Goodinfo[0];
			}
		}
		handler.sendEmptyMessage(564);
		Log.i("lo", "goodinfos" + goodinfos.length);
	}

	protected void got(String id) {
		// The category id goes in the query string, and the user and city in the body as get()
		// sends them.
		String url = "getGoodsByCategory.htm?" + "gclass="
				+ id;
		String postParams = "userId=" + MainActivity.userid + "&cityName="
				+ MainActivity.cityname;
		String json = HttpUtils.postJsonContent(url, postParams);
		Log.i("lo", "urldsasdasdasd:" + url);
		Log.i("lo", "urldsasdasdasd:" + json);
		if (json != null) {
			try {
				goodinfos = JsonTools.getgoodinfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
				goodinfos = new Goodinfo[0];
			}
		}
		handler.sendEmptyMessage(564);
		Log.i("lo", "goodinfos11" + goodinfos.length);
	}

	private void initListView() {

		// Each row gets the name, the price with a yen sign, the full image URL made of
		// HttpUtils.URL1 plus the good's image path, and the good's storecount as its fourth
		// value.
		List<MapListImageAndText> dataArray = new ArrayList<MapListImageAndText>();
		for (int i = 0; i < goodinfos.length; i++) {

			String gname = goodinfos[i].getGname();
			Log.i("gname", goodinfos[i].getGname() + "");
			String price = "￥" + goodinfos[i].getPrice();
			Log.i("price", goodinfos[i].getPrice());
			String img1 = HttpUtils.URL1 + goodinfos[i].getImg1();
			String img0 = goodinfos[i].getStorecount();
			dataArray.add(new MapListImageAndText(gname, price,
					img1, img0));
		}
		// A new adapter, and with it a new AsyncImageLoader, is built on every reload.
		MapListImageAndTextListAdapter adapter = new MapListImageAndTextListAdapter(
				this, dataArray, gridview1);
		gridview1.setAdapter(adapter);
	}

	// 收藏
	protected void collectgood(final int position, final ImageView img0) {
		new Thread() {
			public void run() {
				String url = "userFavorite.htm";
				// sid and gid identify the good at the clicked position, and moduleid is sent as
				// 4.
				String postParams = "userId=" + MainActivity.userid + "&sid="
						+ goodinfos[position].getSid() + "&id="
						+ goodinfos[position].getGid() + "&moduleid=4";

				String json = HttpUtils.postJsonContent(url, postParams);

				Log.i("lo", "adxinfos" + json.toString());

				JSONObject j;
				try {
					j = new JSONObject(json);
					// Stored in the shared field that the handler reads on the main thread.
					code = j.getInt("code");
					Log.i("123", code + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					getchoujiang_xiaoxi_info = JsonTools
							.getchoujiang_xiaoxi_info(json);
				} catch (JSONException e) {
					// No reply to show (the request failed): the heart stays as it is.
					return;
				}
				// arg1 carries the position and obj the row's heart view, so the handler updates
				// exactly the view that was tapped.
				handler.obtainMessage(1617, position, 0, img0).sendToTarget();

			}
		}.start();
	}

	// 将收藏数据存入到本地txt中
	private void save(String dataString, String dataId) {
		FileOutputStream outputStream;
		try {
			// MODE_PRIVATE writes to the app's internal storage and replaces any earlier file with
			// the same id.
			outputStream = this
					.openFileOutput(dataId + ".txt", Context.MODE_PRIVATE);
			outputStream.write(dataString.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//读取本地txt ,还未使用
	private void read(String dataId) {
		try {
			FileInputStream inputStream = this.openFileInput(dataId + ".txt");
			// Copies the file in 1024-byte chunks until read returns -1, then logs the whole text.
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			int len;
			while ((len = inputStream.read(bytes)) != -1) {
				arrayOutputStream.write(bytes, 0, len);
			}
			inputStream.close();
			arrayOutputStream.close();
			String msg = new String(arrayOutputStream.toByteArray());
			Log.i("123", msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the good's image on a new thread and saves it to external storage as "4" followed
	 * by sid and gid, so sid 12 and gid 7 give 4127.jpg.
	 */
	public void memory(final int position) {

		Runnable downFile = new Runnable() {

			@Override
			public void run() {
				try {
					URL url = null;
					String imagePath = HttpUtils.URL1
							+ goodinfos[position].getImg1();
					url = new URL(imagePath);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();// 获得网络连接
					// Connection attempts give up after 6000 ms.
					connection.setConnectTimeout(6000);
					// Only a 200 reply is saved; any other code throws, and the catch below logs
					// it.
					if (connection.getResponseCode() == 200) {
						InputStream input = connection.getInputStream();// 获得网络的输入流
						readAsFile(input,
								new File(Environment
										.getExternalStorageDirectory()
										+ "/"
										+ "4" + goodinfos[position].getSid()
										+ goodinfos[position].getGid() + ".jpg")); // 把网络的输入流保存到制定的SD卡上
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(downFile).start();
	}

	/**
	 * Copies the stream into the file in 1024-byte chunks until read returns -1, then closes both
	 * streams.
	 */
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		FileOutputStream outStream = new FileOutputStream(file); // 将输入流写入文件
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
	}

	/**
	 * Recycles row views by keeping a MapListViewCache in each view's tag, so the child views are
	 * looked up once per inflated row.
	 */
	public class MapListImageAndTextListAdapter extends
			ArrayAdapter<MapListImageAndText> {
		private GridView gridview;
		private AsyncImageLoader asyncImageLoader;

		public MapListImageAndTextListAdapter(Activity context,
				List<MapListImageAndText> imageAndTexts, GridView gridview) {
			super(context, 0, imageAndTexts);
			this.gridview = gridview;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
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

			final MapListImageAndText imageAndText = getItem(position);

			String imageUrl = imageAndText.getImg1();

			ImageView imageView = viewCache.getimageview();

			// Tagging the view with its URL lets the callback find it through findViewWithTag; if
			// the view has since been recycled for another URL, the lookup fails and the image is
			// not put on the wrong row.
			imageView.setTag(imageUrl);

			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) gridview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// A null result means the image is not cached yet, so a placeholder shows until the
			// callback supplies the image.
			if (cachedImage == null) {
				imageView.setImageResource(R.drawable.refresh);
			} else {
				imageView.setImageDrawable(cachedImage);
			}

			TextView gname = viewCache.getGname();
			gname.setText("  " + imageAndText.getGname());

			TextView price = viewCache.getPrice();
			price.setText(imageAndText.getPrice());

			final ImageView img0 = viewCache.getimage1view();
			// "1" shows a filled heart and "0" an empty one; any other value leaves whatever icon
			// the recycled view already had.
			if (imageAndText.getImg0().equals("1")) {
				img0.setImageResource(R.drawable.collect_true);

			}
			if (imageAndText.getImg0().equals("0")) {
				img0.setImageResource(R.drawable.collect_flase);
			}
			img0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A userid of 0 means nobody is signed in, so the login screen opens instead
					// of sending the favourite.
					if (MainActivity.userid == 0) {
						Intent intent = new Intent();
						intent.setClass(GoodsActivity.this, LandActivity.class);
						GoodsActivity.this.startActivity(intent);
					} else {
						// position and img0 are captured from this getView call, so the click acts
						// on this row's good.
						collectgood(position, img0);
					}
				}
			});

			return rowView;
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {// 当GridView中的元素被单击时会发生该事件
		public void onItemClick(AdapterView<?> arg0,
				// The AdapterView where the click happened
				View arg1,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {
			Log.i("lo", "位置：" + position);
			// position indexes goodinfos directly because initListView adds the rows in array
			// order.
			goodinfo = goodinfos[position];
			Intent intent = new Intent();
			intent.setClass(GoodsActivity.this, GoodsdetailActivity.class);
			Bundle bundle = new Bundle();
			// fid is sent empty, and pagevalue names this screen as the one that opened the detail
			// page.
			bundle.putString("fid", "");
			bundle.putString("pagevalue", "GoodsActivity");
			bundle.putString("sid", goodinfos[position].getSid() + "");
			bundle.putString("gid", goodinfos[position].getGid() + "");
			bundle.putString("price", goodinfos[position].getPrice() + "");
			bundle.putString("startdate", goodinfos[position].getStartdate()
					+ "");
			bundle.putString("enddate", goodinfos[position].getEnddate() + "");
			bundle.putString("storecount", goodinfos[position].getStorecount()
					+ "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// 弹框提示
	public void showAlertDialog(View arg0, String getmsg) {
		// Builds a titled dialog whose single button only dismisses it.
		CustomDialog.Builder builder = new CustomDialog.Builder(GoodsActivity.this);
		builder.setMessage(getmsg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
