/*
 * Shows the user's messages in a swipeable list, opens one on tap, and deletes one or all of them
 * through the server. Each network call runs on a new background thread and reports back through
 * handler, so newsinfos is only replaced and the list only rebuilt on the main thread. getnews
 * fetches the list and posts it as message 291. A delete posts 564, which calls getnews again, so
 * the list is redrawn from a fresh server reply and never edited locally. Row positions index
 * straight into newsinfos, since initListView builds one row per entry in array order.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lenovo.Swipe.SwipeMenu;
import com.lenovo.Swipe.SwipeMenuCreator;
import com.lenovo.Swipe.SwipeMenuItem;
import com.lenovo.Swipe.SwipeMenuListView;
import com.lenovo.custom.CustomDialog;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Newsinfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class NewsActivity extends Activity {
	private SimpleAdapter listItemAdapter;
	private ArrayList<HashMap<String, Object>> listItems;
	ImageView newspageback;
	SwipeMenuListView newspagelistView1;
	/**
	 * Starts as an empty array, so item clicks and the delete-all handler see zero entries until
	 * the first fetch is handled.
	 */
	Newsinfo[] newsinfos = new Newsinfo[0];
	TextView newspagetextView2;
	/**
	 * Set from the tapped row on each item click. They are public and static, so they keep their
	 * values after this screen closes.
	 */
	public static String sid = null;
	public static String mid = null;

	/**
	 * Built on the main thread, so handleMessage runs there too. Message 291 carries the fetched
	 * list, which replaces newsinfos as the rows are rebuilt, and message 564 fetches the list again.
	 */
	Handler handler = new Handler() {

			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {

				if (msg.what == 291) {
					newsinfos = (Newsinfo[]) msg.obj;
					initListView();
				}

				if (msg.what == 564) {// 刷新
					getnews();
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newspage);

		// 返回键
		newspageback = (ImageView) findViewById(R.id.newspageback);
		newspageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// ListView

		newspagelistView1 = (SwipeMenuListView) findViewById(R.id.newspagelistView1);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds each row's swipe menu with a single delete button. That is why the click
			// listener below only handles index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		newspagelistView1.setMenuCreator(creator);

		// step 2. listener item click event
		newspagelistView1
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						// Index 0 is the delete button added by the creator. The dialog calls
						// delete with this position only if the user confirms.
						switch (index) {
						case 0:
							showAlertDialog(newspagelistView1, "是否删除此消息",
									position);
							break;
						}
					}
				});

		// set SwipeListener
		newspagelistView1
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});

		newspagelistView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The position maps directly to newsinfos because initListView adds rows
						// in array order. Concatenating with "" turns each value into a String for
						// the statics and the extras.
						setTitle("点击第" + position + "个项目");
						sid = newsinfos[position].getSid() + "";
						mid = newsinfos[position].getMid() + "";

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("sid", newsinfos[position].getSid()
								+ "");
						bundle.putString("mid", newsinfos[position].getMid()
								+ "");
						bundle.putString("ename", newsinfos[position]
								.getMname() + "");
						bundle.putString("startdate", newsinfos[position]
								.getStartdate() + "");
						// Carries the keys sid, mid, ename and startdate, which the detail screen
						// reads from its intent extras.
						intent.putExtras(bundle);
						intent.setClass(NewsActivity.this,
								NewsdetailActivity.class);
						startActivity(intent);

					}
				});
		// 生成动态数组，加入数据
		getnews();

		newspagetextView2 = (TextView) findViewById(R.id.newspagetextView2);
		newspagetextView2.setClickable(true);// 设置响应点击事件
		newspagetextView2.setFocusable(true);
		// Acts as a delete-all button. It joins the mid of every loaded entry into a comma list
		// and asks for confirmation before deleting.
		newspagetextView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// starts as null, so the joined text begins with "null"
				String mids = null;
				for (int i = 0; i < newsinfos.length; i++) {

					mids = mids + newsinfos[i].getMid() + ",";

				}
				Log.i("Test", newsinfos.length+"canima");
				// With no entries the loop never ran and mids is still null, so this check keeps
				// the substring below from running on it.
				if (newsinfos.length != 0) {

					// Cuts the leading "null" (4 characters) and the trailing comma. For mids 7
					// and 9 the loop yields "null7,9," and this leaves "7,9".
					mids = mids.substring(4, mids.length() - 1);
					Log.i("lo", mids);
					showAlertDialog1(newspagelistView1, "确定删除所有消息",
							mids);

				}

			}
		});

	}
	
	
	/**
	 * Posts the comma-separated mids to the delete endpoint on a new thread. A reply that parses
	 * triggers message 564, which fetches the list again. A null reply or a JSONException leaves
	 * the shown list as it is.
	 */
	private void deleteall(String value) {

		final String mids = value;
		new Thread() {
			public void run() {
				String path = "deleteMsg.htm";
				String data = "userId=" + MainActivity.userid + "&mids="
						+ mids;
				String jsonString = HttpUtils.postJsonContent(path, data);
				Log.i("lo", "url:" + jsonString);
				if (jsonString != null) {
					try {
						// The reply is only checked here: message 564 fetches the list again
						// rather than drawing this reply.
						JsonTools.getnewsinfo(jsonString);

						handler.sendEmptyMessage(564);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	/**
	 * Works like deleteall for a single row. It reads the mid from newsinfos at the given position
	 * when the thread runs.
	 */
	private void delete(int value) {

		final int position = value;
		new Thread() {
			public void run() {
				String path = "deleteMsg.htm";
				String data = "userId=" + MainActivity.userid + "&mids="
						+ newsinfos[position].getMid();
				String jsonString = HttpUtils.postJsonContent(path, data);
				Log.i("lo", "url:" + jsonString);
				if (jsonString != null) {
					try {
						JsonTools.getnewsinfo(jsonString);

						handler.sendEmptyMessage(564);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	/**
	 * Converts density-independent pixels to pixels for this display, truncating the result. At
	 * density 2.0, 90 dp gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Sends the user id and city name from MainActivity's static fields. A reply that parses is
	 * handed to the handler as message 291. A null reply or a parse error is dropped, so the
	 * previous rows stay on screen.
	 */
	protected void getnews() {

		new Thread() {
			public void run() {
				String path = "getUserMsgs.htm";
				String data = "userId=" + MainActivity.userid + "&cityName="
						+ MainActivity.cityname;
				String jsonString = HttpUtils.postJsonContent(path, data);
				Log.i("lo", "url:11" + data);
				Log.i("lo", "url:11" + jsonString);
				if (jsonString != null) {
					try {
						// newsinfos is replaced on the main thread, as the list is rebuilt.
						handler.obtainMessage(291, JsonTools.getnewsinfo(jsonString)).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	/**
	 * Builds a new adapter on every call, with one row per newsinfos entry. The keys Text1, Text2
	 * and Text3 carry the name, content and start date, in that order, to the three text views of
	 * the row layout.
	 */
	private void initListView() {

		listItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < newsinfos.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Text1", newsinfos[i].getMname());
			map.put("Text2", newsinfos[i].getContent());
			map.put("Text3", newsinfos[i].getStartdate());
			listItems.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		listItemAdapter = new SimpleAdapter(this, listItems,
				R.layout.newsshow, new String[] { "Text1", "Text2", "Text3" },
				new int[] { R.id.newstextView1, R.id.newstextView2,
						R.id.newstextView3 });
		newspagelistView1.setAdapter(listItemAdapter);

	}

	/**
	 * Confirmation for deleting one row. Only the positive button calls delete, and both buttons
	 * dismiss the dialog.
	 */
	public void showAlertDialog(View v, String message, final int position) {

		  // 通过Builder委托者来获取AlertDialog的构造实例
		final CustomDialog.Builder builder = new CustomDialog.Builder(NewsActivity.this);

		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				delete(position);
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();

	}

	/**
	 * The same confirmation for deleting all rows. mids is the comma list built by the delete-all
	 * click.
	 */
	public void showAlertDialog1(View v, String message,final String mids) {

		  // 通过Builder委托者来获取AlertDialog的构造实例
		final CustomDialog.Builder builder = new CustomDialog.Builder(NewsActivity.this);

		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				deleteall(mids);
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();

	}

}
