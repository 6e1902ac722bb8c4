/*
 * Shows the details of one good, identified by the sid and gid extras, and lets the user favorite
 * it, remove it from favorites or share it. onCreate either calls get() when a network is
 * connected or parses the reply cached by the last get(). Both routes post 291, and the handler
 * then runs different() to sort the properties into text2, img2 and img0 values. different() posts
 * 582 to load the header image, then either lets down() fetch the img2 bitmaps before posting 564
 * or posts 564 itself when offline, and show() appends the views. Worker threads only set fields
 * and post message codes, and the handler, created on the main thread, does all view work.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.custom.CustomDialog;
import com.lenovo.custom.WXFriendsHelper;
import com.lenovo.json.Choujiang_xiaoxi_info;
import com.lenovo.json.Goodinfo;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Propinfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsdetailActivity extends Activity {
	ImageView goodsdetailback, imageSwitcher1,detailsharebutton;
	LinearLayout linearlayout, layout;
	ImageButton goodsdetailcollect;
	
	Propinfo[] propinfo,propinfos;
	Goodinfo[] goodinfos;
	Choujiang_xiaoxi_info[] getchoujiang_xiaoxi_info;
	/**
	 * Indexed like img2: down() fills it and show() reads it.
	 */
	Bitmap[] bitmap;
	Bitmap bitmap1;
	/**
	 * Filled by different(). Each array has propinfos.length slots, with values packed at the
	 * front and null after them, which is why down() stops at the first null.
	 */
	String[] text2, img2, img0;
	String storecount,pagevalue;//判断来的上一个页面
	/**
	 * Holds the result of the last collect or uncollect request, where 0 means success. Both
	 * threads write it before posting, and the handler reads it afterwards; 4 counts as failure
	 * and is what a reply that does not parse leaves.
	 */
	int code = 4;
	/**
	 * False only when opened from MyGoodsActivity. It changes both the back action and what the
	 * collect button does.
	 */
	boolean pagevalueflag=true;


	TextView goodsdetailtishi, goodsdetailjiage, goodsdetaildate;
	// 用于商品列表传商品入本activity
	String sid, gid, price, startdate, enddate,fid;
	String cachedJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetail);
		goodsdetailback = (ImageView) findViewById(R.id.goodsdetailback);
		goodsdetailback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// Opened from MyGoodsActivity, back starts that screen anew; otherwise it sets
				// RESULT_OK for the caller. Both paths then finish this activity.
				if(pagevalueflag==false){
						intent.setClass(GoodsdetailActivity.this,
								MyGoodsActivity.class);
						startActivity(intent);
				}else{
					GoodsdetailActivity.this.setResult(RESULT_OK, intent);
				}
                GoodsdetailActivity.this.finish();

			}

		});
		imageSwitcher1 = (ImageView) findViewById(R.id.goodsdetailimage1);
		goodsdetailjiage = (TextView) findViewById(R.id.goodsdetailjiage);
		goodsdetaildate = (TextView) findViewById(R.id.goodsdetaildate);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		fid=bundle.getString("fid");
		sid = bundle.getString("sid");
		gid = bundle.getString("gid");
		price = bundle.getString("price");
		startdate = bundle.getString("startdate");
		enddate = bundle.getString("enddate");
		storecount=bundle.getString("storecount");
		pagevalue=bundle.getString("pagevalue");
		
			// The caller must put pagevalue in the extras, since equals is called on it directly.
			if(pagevalue.equals("MyGoodsActivity")){
				pagevalueflag=false;
				
				Log.i("DEBUG", "333");
			}
		
		goodsdetailjiage.setTextSize(12);
		goodsdetailjiage.setText(price);
		goodsdetaildate.setText("活动日期：" + startdate + "-" + enddate);
		
		// The cache key is the int 4 concatenated with the strings, so sid "12" and gid "7" give
		// "4127", read from 4127.txt.
		if (isNetworkAvailable(this)) {
			get();
		} else {
			cachedJson = read((4 + sid + gid));
			Log.i("123", cachedJson + "");
			if (cachedJson != null) {
				try {
					propinfos = JsonTools.getpropinfo(cachedJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Without a cached copy of this good only the price and dates show.
			if (propinfos != null) {
				handler.sendEmptyMessage(291);
			}
		}
		
		goodsdetailcollect = (ImageButton) findViewById(R.id.goodsdetailcollect);	
		HomeActivity.shangpingdetailcollect_judge =true;
		// This icon is replaced in both branches below.
		goodsdetailcollect.setImageResource(R.drawable.collect_true);
		//在home页面收藏的，加一个判断
		if(storecount.equals("1")){
			goodsdetailcollect.setImageResource(R.drawable.collect_true);
			//从我的收藏过来的单独设置一个点击事件
			if(pagevalueflag==false){
								
				Log.i("DEBUG", "11111");
				
					goodsdetailcollect.setOnClickListener(new OnClickListener() {
					
					
					public void onClick(View v) {
						
						CustomDialog.Builder builder = new CustomDialog.Builder(
								GoodsdetailActivity.this);

						builder.setMessage("是否删除收藏？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										uncollectgoods();
										dialog.dismiss();

									}
								});
						builder.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
			
				});
			}
						
		}else{
		goodsdetailcollect.setImageResource(R.drawable.collect_flase);
		goodsdetailcollect.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// A userid of 0 is treated as not logged in, so the login screen opens instead of
				// sending the request.
				if (MainActivity.userid == 0) {
					Intent intent = new Intent();
					intent.setClass(GoodsdetailActivity.this, LandActivity.class);
					startActivity(intent);
				}else{
				collectgoods(sid, gid);
				}
			}

		});
		}
		
		//分享按钮
		
		detailsharebutton=(ImageView) findViewById(R.id.detailsharebutton);
		detailsharebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
								
					// The shared link carries the user id and every field shown here, so the
					// shareevent page can rebuild the same good.
					WXFriendsHelper.shareToWXFriends(GoodsdetailActivity.this, detailsharebutton,"苏果会员商品", HttpUtils.URL1+"shareevent.htm?userId="+MainActivity.userid+"&sid="+sid+"&gid="+gid+"&startdate="+startdate+"&enddate="+enddate+"&price="+price);
					
				}
		});
	}

	/**
	 * Posts the favorite request off the main thread, then posts 1617 so the handler shows the
	 * result from code.
	 */
	protected void collectgoods(String sid, String gid) {
		
		
		new Thread() {
			@Override
			public void run() {
				// 提交需要的参数
				String path = "userFavorite.htm";
				String body = "userId=" + MainActivity.userid + "&sid=" + sid
						+ "&id=" + gid + "&moduleid=4";

				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "adxinfos" + jsonString.toString());

				try {
					JSONObject j = new JSONObject(jsonString);

					code = j.getInt("code");

					Log.i("123", code + "");

				} catch (JSONException e1) {
					e1.printStackTrace();
					code = 4;
				}

				try {

					// A reply that does not parse here leaves the array unchanged, and 1617 is
					// still posted.
					getchoujiang_xiaoxi_info = JsonTools
							.getchoujiang_xiaoxi_info(jsonString);

				} catch (JSONException e) {

				}

				handler.sendEmptyMessage(1617);

			}
		}.start();
	}
	
	//取消收藏
	protected void uncollectgoods() {
		
		
		// Posts the removal by fid, then posts 1618 so the handler reports the result held in
		// code.
		new Thread() {
			@Override
			public void run() {
				// 提交需要的参数
				String path = "deleteFavorite.htm";
				String body = "userId=" + MainActivity.userid + "&fid=" + fid;

				String jsonString = HttpUtils.postJsonContent(path, body);
				Log.i("lo", "adxinfos" + jsonString.toString());

				try {
					JSONObject j = new JSONObject(jsonString);

					code = j.getInt("code");

				} catch (JSONException e1) {
					e1.printStackTrace();
					code = 4;
				}

				handler.sendEmptyMessage(1618);

			}
		}.start();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the manager or the
	 * list is missing or none is connected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();

			if (networkInfo == null || networkInfo.length <= 0) {
				return false;
			} else {
				for (int i = 0; i < networkInfo.length; i++) {
					System.out.println(i + "===状态===" + networkInfo[i].getState());
					System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shows the custom success toast near the bottom, 98 pixels up, for the long duration.
	 */
	private void initToast() {
		View toastRoot = this.getLayoutInflater()
				.inflate(R.layout.toast, null);
		((TextView) toastRoot.findViewById(R.id.toastmessage)).setText("你已经收藏成功！");
		Toast toastStart = new Toast(GoodsdetailActivity.this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 98);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	/**
	 * Downloads img0[0] again and writes it to external storage as id.jpg, the same file the
	 * offline 582 branch decodes. The handler has no branch for message 0, so nothing follows the
	 * save.
	 */
	private void put(final String id) {

		new Thread() {
			public void run() {
				try {

					String urlPath = HttpUtils.URL1
							+ img0[0].toString();
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6 * 1000);
					// A non-200 status throws into the catch below, so no file is written.
					if (conn.getResponseCode() != 200)
						throw new RuntimeException("请求url失败");
					InputStream inSream = conn.getInputStream();

					readAsFile(
							inSream,
							new File(
									Environment
											.getExternalStorageDirectory()
											+ "/" + id + ".jpg"));
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Fetches the header image img0[0] into bitmap1, then posts 1656 so the main thread shows and
	 * saves it.
	 */
	private void showdetail() {
		new Thread() {
			@Override
			public void run() {
				URL url;
				InputStream is = null;
				// 创建连接
				try {
					url = new URL(HttpUtils.URL1
							+ img0[0].toString());
					Log.i("lo", url.toString());
					is = url.openStream();
					bitmap1 = BitmapFactory.decodeStream(is);

					handler.sendEmptyMessage(1656);

					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Rebuilds the detail body in property order: each text2 becomes a TextView and each img2 an
	 * ImageView from the bitmap with the same index.
	 */
	private void show() {

		layout = (LinearLayout) findViewById(R.id.goodsdetaillayout);

		Log.i("lo", propinfos.length + "");

		// 根据集合的长度创建数组
		TextView[] tv = new TextView[text2.length];
		ImageView[] im = new ImageView[img2.length];

		int tvindex = 0;
		int imindex = 0;
		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {

				tv[tvindex] = new TextView(this);
				tv[tvindex].setText(text2[tvindex].toString());
				layout.addView(tv[tvindex]); // 将布局加载在linearLayout组建上
				tvindex++;
			}
			// Offline, img2 entries are skipped because down() never ran and bitmap holds nothing.
			if (isNetworkAvailable(this)) {
				if (propinfos[i].getPropid().equals("img2")) {
					im[imindex] = new ImageView(this);
					BitmapDrawable bd = new BitmapDrawable(bitmap[imindex]);
					im[imindex].setImageBitmap(bitmap[imindex]);
					im[imindex].setScaleType(ImageView.ScaleType.CENTER);
					layout.addView(im[imindex]);
					imindex++;
				}
			}
		}

	}

	/**
	 * Splits propinfos by propid. For 5 properties ordered text2, img0, img2, text2, other, text2
	 * becomes two values, img2 one and img0 one, each array being 5 long with null after its
	 * values.
	 */
	private void different() {
		int text2index = 0;
		int img2index = 0;
		int img0index = 0;
		text2 = new String[propinfos.length];
		img2 = new String[propinfos.length];
		img0 = new String[propinfos.length];

		for (int i = 0; i < propinfos.length; i++) {
			if (propinfos[i].getPropid().equals("text2")) {
				text2[text2index] = propinfos[i].getPropval();
				Log.i("lo", "text2" + text2[text2index].toString());
				text2index++;
			}
			if (propinfos[i].getPropid().equals("img2")) {
				img2[img2index] = propinfos[i].getPropval();
				Log.i("lo", "img2" + img2[img2index].toString());
				img2index++;
			}

			if (propinfos[i].getPropid().equals("img0")) {
				img0[img0index] = propinfos[i].getPropval();
				Log.i("lo", "img0" + img0[img0index].toString());
				img0index++;
			}

		}
		// 582 is posted before down() starts, so the header image is requested first.
		if (img0index != 0) {
			handler.sendEmptyMessage(582);
		}
		if (isNetworkAvailable(this)) {
			down();
		} else {
			handler.sendEmptyMessage(564);
		}

	}

	/**
	 * Downloads each img2 image in order on a worker thread and posts 564 once all are decoded.
	 */
	private void down() {
		new Thread() {
			@Override
			public void run() {
				URL url;
				InputStream is = null;
				try {
					bitmap = new Bitmap[img2.length];
					Log.i("lo", img2.length + "");
					// Stops at the first null slot, which marks the end of the packed values.
					for (int i = 0; i < img2.length && img2[i] != null; i++) {
						url = new URL(HttpUtils.URL1
								+ img2[i]);
						Log.i("lo", url.toString());
						is = url.openStream();
						bitmap[i] = BitmapFactory.decodeStream(is);
						is.close();
					}

					// Reached only if every download succeeded; after an IOException, 564 is not
					// posted and show() does not run.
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
	 * Copies the stream to the file in 1024-byte chunks, then closes both streams.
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
	 * 商品详情
	 */
	private void get() {
		// Sends the ids in the query string with a null body. On success propinfos is replaced and
		// 291 starts the display chain.
		new Thread() {
			@Override
			public void run() {
				// 提交需要的参数
				String path = "getGoodsDetail.htm?userId=" + MainActivity.userid
						+ "&sid=" + sid + "&gid=" + gid;
				String body = null;
				String jsonString = HttpUtils.postJsonContent(path, body);

				try {
					propinfos = JsonTools.getpropinfo(jsonString);
					// The raw response is stored once it parses, so the offline path in onCreate
					// parses exactly the same text and a failed request keeps the earlier copy.
					save(jsonString, (4 + sid + gid));
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure nothing is posted, so only the price and dates stay on
					// screen.
					return;
				}
				Log.i("lo", propinfos.length + "");
				handler.sendEmptyMessage(291);

			}
		}.start();
	}

	/**
	 * Writes to app-private storage as key.txt, replacing any earlier copy, and logs write errors
	 * without rethrowing.
	 */
	private void save(String json, String key) {

		try {

			FileOutputStream outputStream = openFileOutput(key + ".txt",
					Context.MODE_PRIVATE);
			outputStream.write(json.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads key.txt fully into memory; returns null when the file does not exist or cannot be
	 * read.
	 */
	private String read(String key) {

		String json = null;

		try {

			FileInputStream inputStream = openFileInput(key + ".txt");

			byte[] buffer = new byte[1024];

			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				arrayOutputStream.write(buffer, 0, len);
			}

			inputStream.close();
			arrayOutputStream.close();

			json = new String(arrayOutputStream.toByteArray());

			Log.i("123", json);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Runs on the main thread and dispatches on the codes the worker threads post: 291 sort, 582
	 * header image, 564 build body, 1656 header ready, 1617 collect result, 1618 removal result.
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
			if (msg.what == 582) {
				if (isNetworkAvailable(GoodsdetailActivity.this) == true) {
					showdetail();
				} else {
					// Offline, decodes the copy put() saved; if that file is absent or unreadable
					// decodeFile returns null and the image is cleared.
					imageSwitcher1.setImageBitmap(BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/"
									+ 4
									+ sid
									+ gid + ".jpg"));
				}
			}

			if (msg.what == 1656) {

				imageSwitcher1.setImageBitmap(bitmap1);
				// Uses the same "4"+sid+gid key as the text cache, so the image for sid "12" and
				// gid "7" is saved as 4127.jpg.
				put(4 + sid + gid);

			}

			if (msg.what == 1617) {
				// code is 0 only when the server replied with code 0. Any other value, including 4
				// after a reply that did not parse, takes the failure branch.
				if (code == 0) {
					goodsdetailcollect.setImageResource(R.drawable.collect_true);
					initToast();
				}

				if (code != 0) {
					goodsdetailcollect.setImageResource(R.drawable.collect_flase);
					CustomDialog.Builder builder = new CustomDialog.Builder(
							GoodsdetailActivity.this);
					builder.setMessage("收藏失败");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									
								}
							});
					builder.create().show();
				}
			}
			// Success shows the empty icon and a notice. A failed removal keeps the current icon.
			if(msg.what == 1618){
				if (code == 0) {
					goodsdetailcollect.setImageResource(R.drawable.collect_flase);
					CustomDialog.Builder builder = new CustomDialog.Builder(
							GoodsdetailActivity.this);
					builder.setMessage("删除成功");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									
								}
							});
					builder.create().show();
				}

				if (code != 0) {
					
					CustomDialog.Builder builder = new CustomDialog.Builder(
							GoodsdetailActivity.this);
					builder.setMessage("取消收藏失败");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									
								}
							});
					builder.create().show();
				}
			}

		};
	};

}
