/*
 * Lets the user pick a shop and hands the choice back to RegisterActivity. onCreate starts two
 * background threads. get() downloads provinces and cities and files each city under its province.
 * put() posts the device position from HomeActivity to fetch nearby shops, then fills the list on
 * the main thread. Tapping the area bar toggles a popup with a province list and a city list;
 * picking a city calls gain(), which lists that city's shops of type "08". Tapping any shop row
 * writes its id and name into RegisterActivity's static fields and shop field, then finishes.
 */
package com.lenovo.suguo;

import Adapter.ChildAdapter;
import Adapter.GroupAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Shopinfo;
import com.lenovo.json.Simpleinfo;

import getRegistShopByCityId.RegistShopByCityIdinfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class QueryActivity extends Activity  implements View.OnClickListener {

	/**
	 * Filled from the display metrics in onCreate and used as the popup size in initPopuWindow.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	private SimpleAdapter listItemAdapter;// 适配器
	/**
	 * simpleinfos holds the nearby shops from put(); provinceinfo and cityinfo hold the lists
	 * downloaded by get().
	 */
	Simpleinfo[] simpleinfos, provinceinfo, cityinfo;
	Shopinfo[] shopinfos, choiceshopinfos;
	/**
	 * Shops returned by gain(); list rows point back into this array through their "Index" entry.
	 */
	RegistShopByCityIdinfo[] registShopByCityIdinfo;
	ImageView querypageback;
	ListView querylist;
	/**
	 * Rows for the SimpleAdapter, rebuilt by initListView or initListView1; gain's click handler
	 * reads "Index" from it, so it must belong to the adapter currently shown.
	 */
	private ArrayList<HashMap<String, Object>> listItems;// 存放文字、图片信息
	private RelativeLayout areaLayout;
	private TextView areaText;
	private ImageView areaImg;
	String[] GroupNameArray; // 一级列表数据源
	/**
	 * Row i belongs to province i; childNameArray holds city names and childNameArray1 holds the
	 * matching city ids in the same slots, and slots past the last matched city stay null.
	 */
	String[][] childNameArray,childNameArray1; // 二级列表数据源
	TranslateAnimation animation;
	View showPupWindow = null; // 装载整个pop布局文件
	ListView groupListView = null; // 一级列表展示控件
	ListView childListView = null; // 二级列表展示控件
	GroupAdapter groupAdapter = null; // 一级列表适配器
	ChildAdapter childAdapter = null; // 二级列表适配器
	PopupWindow mPopupWindow = null; // popupWindow控件
	/**
	 * Only slot 0 is used: it flips on each tap of the area bar to decide between showing and
	 * dismissing the popup.
	 */
	private boolean[] tabStateArr = new boolean[4];

	/**
	 * proviceid receives the tapped province's list position, not its server id.
	 */
	public static int proviceid = 0;
	public static int cityid = 0;

	/**
	 * Index of the province last tapped; MyItemClick sets it and the city click handler reads it
	 * to index childNameArray.
	 */
	int selectedGroup = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querypage);

		querypageback=(ImageView) findViewById(R.id.querypageback);
		querypageback.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) 
			{
				Intent intent = new Intent();
				QueryActivity.this.setResult(RESULT_OK, intent);
				QueryActivity.this.finish();
			}});
		
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size of the default display, stored statically before the popup is built.
		getWindowManager().getDefaultDisplay().getMetrics(dm);


		// 窗口的宽度和高度
		screen_width = dm.widthPixels;
	    screen_height = dm.heightPixels;

		get();
		// get() and put() each start a thread and return at once, so the two downloads may finish
		// in either order.
		initView();
		put();
	}
	private void put() {
		// Installs a thread policy that detects every check and only logs violations, for the
		// thread that calls it.
		closeStrictMode();
		// The request runs on its own thread; the list is filled on the main thread.
		new Thread() {
			@Override
			public void run() {

		String path = "getNearRegistShop.htm";
		// HomeActivity.pointY is sent as longitude and pointX as latitude.
		String params = "longitude=" + HomeActivity.pointY+ "&latitude="
				+HomeActivity.pointX ;
		String resultString = HttpUtils.postJsonContent(path, params);
		// On a null response or a JSON error, the list is left untouched.
		if (resultString != null) {
			try {
				simpleinfos = JsonTools.getsimpleinfo(resultString);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// The handler was created on the main thread, so this block runs there, where views
			// may be changed.
			handler.post(new Runnable() {
				public void run() {
			querylist = (ListView) findViewById(R.id.querylist);
			initListView();
			querylist.setAdapter(listItemAdapter);
			querylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 indexes simpleinfos directly because initListView adds one row per shop
					// in array order.
					RegisterActivity.shopid =simpleinfos[arg2].getId();
					RegisterActivity.shopname =simpleinfos[arg2].getName();
					Log.i("DEBUG",
							"shopname" +RegisterActivity.shopname);
					 // Sets the text of RegisterActivity's static field directly; finish() then
					 // returns to that screen.
					 RegisterActivity.registershopbutton.setText( RegisterActivity.shopname);
					finish();
										
				}
			});
				}
			});
		}
			}
		}.start();
	
}
	/**
	 * One row per nearby shop, each with the same icon and a fixed placeholder as its second line.
	 */
	private void initListView() {
		listItems = new ArrayList<HashMap<String, Object>>();
		Log.i("DEBUG", "222");
		for (int i = 0; i < simpleinfos.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Image1", R.drawable.image08);
				map.put("Text1", simpleinfos[i].getName());
				map.put("Text2", "暂无信息");
				listItems.add(map);
			}
		// 生成适配器的Item和动态数组对应的元素
		listItemAdapter = new SimpleAdapter(
				QueryActivity.this,
				listItems,// 数据来源
				R.layout.dianitemdetail,// item的XML实现

				new String[] { "Image1", "Text1","Text2" },
				// 动态数组与ImageItem对应的子项
				new int[] { R.id.detailitemimage, R.id.detailitemtext1,R.id.detailitemtext2 });
	}

	/**
	 * Takes a province index i and a city position y in the child list. Unlike put(), it runs the
	 * request on the calling thread, which is the main thread when the city list click calls it,
	 * so it sets the list views directly.
	 */
	private void gain(final int i, final int y) {
		String resultString2;
		
		closeStrictMode();

		String path2 = "getRegistShopByCityId.htm";
		// The city id comes from childNameArray1 at the same slot as the tapped name.
		String params2 = "cityId=" + childNameArray1[i][y];
		Log.i("DEBUG", "citname:" + childNameArray[i][y]);
		Log.i("DEBUG", "citname:" + childNameArray1[i][y]);
		resultString2 = HttpUtils.postJsonContent(path2, params2);
		Log.i("DEBUG", "citname:" +resultString2);
		if (resultString2 != null) {
			try {
				registShopByCityIdinfo = JsonTools.getregistShopByCityIdinfo(resultString2);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// Replaces the adapter and click listener that put() installed with ones built from
			// the city query.
			querylist = (ListView) findViewById(R.id.querylist);
			initListView1();
			querylist.setAdapter(listItemAdapter);
			querylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// 列表只显示部分店铺，需按原数组下标取店铺
					int index = (Integer) listItems.get(arg2).get("Index");
					RegisterActivity.shopid =registShopByCityIdinfo[index].getId();
					RegisterActivity.shopname =registShopByCityIdinfo[index].getName();
					Log.i("DEBUG",
							"shopname" +RegisterActivity.shopname);
					RegisterActivity.registershopbutton.setText( RegisterActivity.shopname);
					finish();
										
				}
			});
		}
	
}
	/**
	 * Keeps only shops whose type id is "08" and records each kept shop's original position as
	 * "Index". Example: for type ids "05", "08", "08", two rows are built with Index 1 and 2, so
	 * tapping row 0 selects registShopByCityIdinfo[1].
	 */
	private void initListView1() {
		Log.i("DEBUG", "111");
		listItems = new ArrayList<HashMap<String, Object>>();
		Log.i("DEBUG", "222");
		for (int i = 0; i < registShopByCityIdinfo.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Log.i("123" ,registShopByCityIdinfo[i].getTypeid());
			if(registShopByCityIdinfo[i].getTypeid().equals("08")){
				map.put("Image1", R.drawable.image08);
				map.put("Text1", registShopByCityIdinfo[i].getName());
				map.put("Text2", registShopByCityIdinfo[i].getAddr());
				map.put("Index", i);
				Log.i("DEBUG", "333");
				listItems.add(map);
			}
		}
		// 生成适配器的Item和动态数组对应的元素
		listItemAdapter = new SimpleAdapter(
				QueryActivity.this,
				listItems,// 数据来源
				R.layout.dianitemdetail,// item的XML实现

				new String[] { "Image1", "Text1","Text2" },
				// 动态数组与ImageItem对应的子项
				new int[] { R.id.detailitemimage, R.id.detailitemtext1,R.id.detailitemtext2 });
	}

	private void get() {
		// Runs on its own thread; the area popup opens only once childNameArray is set here.
		new Thread() {
			@Override
			public void run() {
		String resultString, resultString1;

		closeStrictMode();

		String path1 = "getSGProvinces.htm";

		// Both lookups send no parameters.
		resultString = HttpUtils.postJsonContent(path1, null);
		if (resultString != null) {
			try {
				provinceinfo = JsonTools.getsimpleinfo(resultString);

			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.i("lo", "urldsasdasdasd:" + provinceinfo.length);

		}
		GroupNameArray = new String[provinceinfo.length];
		for (int i = 0; i < provinceinfo.length; i++) {
			GroupNameArray[i] = provinceinfo[i].getName() + "";
		}

		resultString1 = HttpUtils.postJsonContent("getSGCitys.htm", null);
		if (resultString1 != null) {
			try {
				cityinfo = JsonTools.getsimpleinfo(resultString1);

			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.i("lo", "urldsasdasdasd:" + cityinfo.length);

		}
		// Each row is sized for every city because a province's city count is not known
		// beforehand.
		childNameArray1 = new String[provinceinfo.length][cityinfo.length];
		childNameArray = new String[provinceinfo.length][cityinfo.length];
		for (int i = 0; i < provinceinfo.length; i++) {
			// j counts the cities already placed in row i, so each row fills from column 0 without
			// gaps.
			int j = 0;
			// Uses integer division: for example, city id 3201 gives 3201/100 = 32 and goes to the
			// province whose id is 32, at that row's next free column.
			for (int y = 0; y < cityinfo.length; y++) {
				
				
				// 城市编号除以100即为所属省份编号
				if (Integer.parseInt(cityinfo[y].getId())/100 == Integer.parseInt(provinceinfo[i].getId()) ){
					
					childNameArray[i][j] = cityinfo[y].getName();
					childNameArray1[i][j] = cityinfo[y].getId();
					Log.i("lo", "cityname:" + childNameArray[i][j]);
					j++;
				}

			}
		}
			}
		}.start();

	}

	private void initView() {
		areaLayout = (RelativeLayout) findViewById(R.id.area_layout);
		areaText = (TextView) findViewById(R.id.area_textView);
		areaImg = (ImageView) findViewById(R.id.area_img);

		areaLayout.setOnClickListener(QueryActivity.this);

		// The slide starts 700 pixels above and ends at the area bar's screen y, as read at this
		// point in onCreate; it lasts 500 ms.
		int[] location = new int[2];
		areaLayout.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0,-700,
				location[1]);
		animation.setDuration(500);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_layout:
			// 点击地区
			// no popup before get() has the provinces and cities
			if (childNameArray == null) {
				break;
			}
			// A dismiss through a city pick does not reset this flag; only taps on the area bar
			// flip it.
			tabStateArr[0] = !tabStateArr[0];
			if (tabStateArr[0]) {
				showPupupWindow();
			} else {
				mPopupWindow.dismiss();
			}

			break;
		default:
			break;
		}
	}

	public void initPopuWindow(View view) {
		// The popup covers the whole screen size stored in onCreate.
		mPopupWindow = new PopupWindow(view, screen_width,screen_height);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	private void showPupupWindow() {
		// The popup and both lists are built on the first showing and then reused, so
		// GroupNameArray is read only once. The click listeners are set again on every showing.
		if (mPopupWindow == null) {
			// 初始化布局文件
			showPupWindow = LayoutInflater.from(this).inflate(
					R.layout.bottom_layout, null);
			// 初始化pop控件
			initPopuWindow(showPupWindow);
			// 获得一级列表与二级列表控件
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow
					.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(this, GroupNameArray);
			groupListView.setAdapter(groupAdapter);

		}
		// 设置一级列表的点击事件。点击一级列表时在二级列表中显示与一级列表对应的子项
		groupListView.setOnItemClickListener(new MyItemClick());
		// 二级列表的点击事件
		childListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("lo", "dasfrg dh fd:" + position);
						Log.i("lo", "dasfrg dh fd:" + selectedGroup);

						Log.i("lo",
								"dasfrg dh fd:"
										+ childNameArray[selectedGroup][position]);

						// The province list position and tapped city position pass straight to
						// gain(), which loads the list before the popup closes.
						proviceid = selectedGroup;
						gain(selectedGroup, position);
						mPopupWindow.dismiss();
					}

				});
		// 加载弹出动画
		showPupWindow.setAnimation(animation);
		// The animation restarts each time the popup is shown.
		showPupWindow.startAnimation(animation);
		// 显示mPopWindow
		mPopupWindow.showAsDropDown(areaLayout, -5, 10);
	}

	/**
	 * Highlights the tapped province and creates the city adapter on the first tap. It then sends
	 * message 20 carrying the position, so the city list loads after this callback returns.
	 */
	class MyItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			groupAdapter.setSelectedPosition(position);
			if (childAdapter == null) {

				childAdapter = new ChildAdapter(QueryActivity.this);
				childListView.setAdapter(childAdapter);
			}
			Message msg = new Message();
			msg.what = 20;
			msg.arg1 = position;
			// Set before the message is sent so that later city taps read the right row.
			selectedGroup = position;
			handler.sendMessage(msg);
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// Passes the whole row of childNameArray, including any null slots after the last
				// city.
				childAdapter.setChildData(childNameArray[msg.arg1]);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
			}
		}
	};

	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 564) {
				querylist = (ListView) findViewById(R.id.querylist);
				querylist.setAdapter(listItemAdapter);
				querylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						RegisterActivity.shopid =choiceshopinfos[arg2].getId();
						RegisterActivity.shopname =choiceshopinfos[arg2].getName();
						RegisterActivity.registershopbutton.setText( RegisterActivity.shopname);
						Log.i("lo", "RegisterActivity.getTypeid:" + shopinfos[arg2].getTypeid());
						finish();
					}
				});
			}
		}
	};

	/**
	 * Same policy setup as in put(); each caller thread gets its own policy.
	 */
	@SuppressLint("NewApi")
	private void closeStrictMode() {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build();

		StrictMode.setThreadPolicy(policy);
	}
}
