/*
 * Shows a coupon list with two tabs, store coupons (mark=0) and merchant coupons (mark=1), and
 * three filter spinners per tab. Each network call runs on a new Thread: it posts form fields
 * through HttpUtils.postJsonContent, parses the reply with JsonTools into a field, and sends a
 * message code to the handler, which then builds category arrays, spinners or the list adapter on
 * the main thread. Every coupon query replaces the shared imageinfos array; list rows, the
 * row-click detail intent, favorites and memory all index that array by list position. The
 * category replies must arrive before the tab clicks do anything and before the spinners can be
 * built. Tapping a row opens YouhuidetailActivity with that coupon's fields. Tapping a row's icon
 * posts a favorite, or opens LandActivity when MainActivity.userid is 0.
 */
package com.lenovo.suguo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lenovo.Listtrend.AsyncImageLoader;
import com.lenovo.Listtrend.MapListImageAndText3;
import com.lenovo.Listtrend.MapListViewCache3;
import com.lenovo.custom.CustomDialog;
import com.lenovo.json.Choujiang_xiaoxi_info;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.Imageinfo;
import com.lenovo.json.JsonTools;
import com.lenovo.json.SimpleGoodinfo;
import com.lenovo.json.SimpleYouhuiinfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one screen's state: view references, parsed server arrays and category tables. Worker
 * threads or the handler write this state, and listeners and list builders read it.
 */
@SuppressLint("NewApi")
public class YouhuiActivity extends Activity {
	ImageView youhuiback;
	TextView shangjiayouhui, youhuitext;
	ListView youhuilistView1;
	/**
	 * Filled by getYouhuibyint from getGoodsCategory.htm; message 1397 copies it into
	 * couponCategoryCodes and couponCategoryNames.
	 */
	SimpleYouhuiinfo[] simpleYouhuiinfo;
	/**
	 * Filled by getGoodbyint from the mark=1 category request; message 1396 copies it into the
	 * merchant arrays.
	 */
	SimpleGoodinfo[] simpleGoodinfo;
	/**
	 * Parsed from a favorite reply by collectimage; message 1617 shows only element 0's message.
	 */
	Choujiang_xiaoxi_info[] getchoujiang_xiaoxi_info;
	/**
	 * Each code array lines up by index with its name array, with a placeholder at 0 (code "0",
	 * name 分类), so one spinner position indexes both. Both stay null until their handler message,
	 * and the tab listeners check for that null.
	 */
	public String[] couponCategoryNames, merchantCategoryNames,
			couponCategoryCodes, merchantCategoryCodes;
	private Resources res = null;// 获取资源，并调用
	/**
	 * Reset to 4 before each favorite; the collectimage thread overwrites it with the reply's int
	 * code.
	 */
	int code = 4;// 收藏请求的返回码
	/**
	 * Set by the tab listeners and read by message 1617 to pick which list to reload.
	 */
	boolean shangjia;// 商户优惠 is the tab shown

	/**
	 * getspinner1 and getspinner2 both rebuild all three adapters and listeners, so the spinners
	 * always belong to the tab last selected.
	 */
	private ArrayAdapter<String> adapter1, adapter2, adapter3;
	// 下拉输入框
	private Spinner spinner1, spinner2, spinner3;
	/**
	 * Labels only; the listeners turn a chosen position into a ctype value, with position 0
	 * meaning no type filter.
	 */
	private static final String[] couponTypeNames = { "优惠劵", "折扣劵", "现金劵",
			"赠品劵" };
	/**
	 * Labels only; position 0 reloads the unfiltered list and later positions become a useint
	 * filter.
	 */
	private static final String[] filterNames = { "筛选", "无限制兑换", "积分兑换" };

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuipage);
		spinner1 = (Spinner) findViewById(R.id.youhuispinner1);
		spinner2 = (Spinner) findViewById(R.id.youhuispinner2);
		spinner3 = (Spinner) findViewById(R.id.youhuispinner3);

		shangjiayouhui = (TextView) findViewById(R.id.shangjiayouhui);
		youhuitext = (TextView) findViewById(R.id.youhuitext);
		// Starts with the store tab selected. shangjia defaults to false to match, and the left
		// label gets the selected shape and white text.
		youhuitext.setText("门店优惠");
		shangjiayouhui.setText("商户优惠");
		// res serves both this initial styling and the tab listeners, which swap drawables and
		// colors.
		res = getBaseContext().getResources();
		shangjiayouhui.setBackground(res.getDrawable(R.drawable.rightshape2)); // 根据id获取到图片
		shangjiayouhui.setTextColor(res.getColor(R.color.label));
		youhuitext.setBackground(res.getDrawable(R.drawable.leftshape1)); // 根据id获取到图片
		youhuitext.setTextColor(res.getColor(R.color.white));
		// 获取优惠分类及商户分类
		getYouhuibyint();
		// Both category loads run on parallel threads and may finish in either order. For that
		// reason, each tab listener checks its own array for null.
		getGoodbyint();
		shangjiayouhui.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Ignored until the merchant categories have come, as getspinner2 needs them.
				if (merchantCategoryNames == null) {
					return;
				}
				// Set before the reload so that a later favorite reply (1617) refreshes merchant
				// coupons.
				shangjia = true;
				shangjiayouhui
						.setBackground(res.getDrawable(R.drawable.rightshape1));
				shangjiayouhui.setTextColor(res.getColor(R.color.white));
				youhuitext.setBackground(res.getDrawable(R.drawable.leftshape2));
				youhuitext.setTextColor(res.getColor(R.color.label));
				// getspinner2 also calls getshangjia at its end; each reply rebuilds the list
				// through message 1380.
				getshangjia();// 默认展示全部商户优惠券
				getspinner2();// 展示spinner
			}
		});
		youhuitext.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Ignored until the coupon categories have come; 1398 then shows this tab.
				if (couponCategoryNames == null) {
					return;
				}
				// Cleared so that message 1617 reloads the store list through get().
				shangjia = false;
				shangjiayouhui
						.setBackground(res.getDrawable(R.drawable.rightshape2));
				shangjiayouhui.setTextColor(res.getColor(R.color.label));

				youhuitext.setBackground(res.getDrawable(R.drawable.leftshape1));
				youhuitext.setTextColor(res.getColor(R.color.white));
				getspinner1();// 展示的是门店优惠
			}
		});
		youhuiback = (ImageView) findViewById(R.id.youhuiback);
		youhuiback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Returns RESULT_OK with an empty intent, whichever tab was shown.
				YouhuiActivity.this.setResult(RESULT_OK, intent);
				YouhuiActivity.this.finish();
			}
		});

		youhuilistView1 = (ListView) findViewById(R.id.youhuilistView1);
		// arg2 indexes imageinfos because every list builder adds exactly one row per element, in
		// array order.
		youhuilistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				setTitle("点击第" + arg2 + "个项目");
				// Not opened from My coupons, so the detail shows its pop ad.
				MyYouhuiActivity.judge_guanggao = false;
				Intent intent = new Intent();
				intent.setClass(YouhuiActivity.this, YouhuidetailActivity.class);
				Bundle bundle = new Bundle();
				// Appending "" turns each getter's result into text; a null result becomes the
				// string "null".
				bundle.putString("sid", imageinfos[arg2].getSid() + "");
				Log.i("lo", imageinfos[arg2].getSid() + "44444444");
				bundle.putString("cid", imageinfos[arg2].getCid() + "");
				Log.i("lo", imageinfos[arg2].getCid() + "5555554444");
				bundle.putString("usefromdate", imageinfos[arg2].getUsefromdate()
						+ "");// 使用开始
				bundle.putString("usetodate", imageinfos[arg2].getUsetodate() + "");// 使用结束
				bundle.putString("cashvalue", imageinfos[arg2].getCashvalue() + "");// 金额
				bundle.putString("rebatevalue", imageinfos[arg2].getRebatevalue()
						+ "");// 折扣
				bundle.putString("useint", imageinfos[arg2].getUseint() + "");// 兑换
				// Fields this list does not hold (fid, cname, img1, checkmode, the codes and
				// usedate) are passed as empty strings, so the detail screen receives every key.
				bundle.putString("fid", "");
				bundle.putString("cname", "");
				bundle.putString("ctype", imageinfos[arg2].getCtype() + "");// 优惠券分类
				bundle.putString("img1", "");
				bundle.putString("checkmode", "");
				bundle.putString("checkcode", "");// 编码
				bundle.putString("barcode", "");// 编码
				bundle.putString("usedate", "");
				Log.i("123", imageinfos[arg2].getStorecount() + "");
				bundle.putString("storecount", imageinfos[arg2].getStorecount()
						+ "");// 库存
				bundle.putString("pagevalue", "YouhuiActivity");// 用于判断当前的页面跳转
				intent.putExtras(bundle);
				YouhuiActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Builds the store tab's three spinners. A non-zero choice posts one filter to its own
	 * endpoint, and position 0 reloads all store coupons through get(). It reads
	 * couponCategoryNames and couponCategoryCodes, so it is called only from message 1398 and from
	 * the store tab listener after its null check.
	 */
	private void getspinner1() {
		adapter1 = new ArrayAdapter<String>(YouhuiActivity.this,
				android.R.layout.simple_spinner_item, couponTypeNames);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					// 刷新页面
					get();
				} else {
					// Adding 4 maps positions 1, 2 and 3 to ctype 5, 6 and 7, the codes the list
					// builders render as 立减 rebate, ￥ cash and 赠品券. No mark parameter is sent; the
					// merchant tab adds mark=1 to the same request.
					String body = "ctype=" + (position + 4);
					getbytype(body);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner1.setVisibility(View.VISIBLE);

		adapter2 = new ArrayAdapter<String>(YouhuiActivity.this,
				android.R.layout.simple_spinner_item, couponCategoryNames);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					// 刷新页面
					get();
				} else {
					// couponCategoryCodes is aligned with couponCategoryNames, so position is used as the index
					// with no offset.
					String body = "gclass=" + couponCategoryCodes[position];
					Log.i("lo", "body:" + body);
					getbycategory(body);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner2.setVisibility(View.VISIBLE);

		adapter3 = new ArrayAdapter<String>(YouhuiActivity.this,
				android.R.layout.simple_spinner_item, filterNames);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adapter3);
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					// 刷新页面
					get();
				} else {
					// Subtracting 1 maps 无限制兑换 at position 1 to useint=0 and 积分兑换 at position 2 to
					// useint=1.
					String body = "useint=" + (position - 1);
					getbyint(body);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner3.setVisibility(View.VISIBLE);
	}

	/**
	 * The merchant counterpart of getspinner1. It builds the same three spinners, but every filter
	 * adds mark=1, position 0 reloads through getshangjia, and the category spinner uses
	 * merchantCategoryNames.
	 */
	private void getspinner2() {
		adapter1 = new ArrayAdapter<String>(YouhuiActivity.this,
				android.R.layout.simple_spinner_item, couponTypeNames);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					
					getshangjia();
				} else {
					// As on the store tab, with mark=1 for merchant coupons.
					String body = "ctype=" + (position + 4) + "&mark=1";
					getbytype(body);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner1.setVisibility(View.VISIBLE);

		adapter2 = new ArrayAdapter<String>(YouhuiActivity.this,
				android.R.layout.simple_spinner_item, merchantCategoryNames);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					getshangjia();
				} else {
					// Uses the same aligned-index rule as the store tab, applied to the merchant
					// code array.
					String body = "gclass=" + merchantCategoryCodes[position]
							+ "&mark=1";
					Log.i("lo", "body:" + body);
					getbycategory(body);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner2.setVisibility(View.VISIBLE);

		adapter3 = new ArrayAdapter<String>(YouhuiActivity.this,
				android.R.layout.simple_spinner_item, filterNames);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adapter3);
		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					// 刷新页面
					getshangjia();
				} else {
					// Positions map to useint 0 and 1 as on the store tab, with mark=1 appended.
					String body = "useint=" + (position - 1) + "&mark=1";
					getbyint(body);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spinner3.setVisibility(View.VISIBLE);
		// Loads the full merchant list even if no spinner selection fires; its reply arrives as
		// 1380.
		getshangjia();
	}

	/**
	 * The coupon list currently in use. Each query thread replaces the whole array before sending
	 * its message, and rows, detail clicks, favorites and memory index it by list position.
	 */
	Imageinfo[] imageinfos;
	/**
	 * This handler is created with the activity, so it runs on the main thread. Network threads
	 * only store results in fields and send a code, and every view change happens here. Codes:
	 * 1110, 1377, 1378, 1379 and 1380 rebuild the list after getbytype, getbycategory, getbyint,
	 * get and getshangjia; 1396 and 1397 fill category arrays; 1398 builds the store spinners;
	 * 1617 reports a favorite result and reloads the list of the tab shown.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// The checks are separate ifs, but each code matches at most one of them. A code such
			// as 0, which memory sends, matches none.
			if (msg.what == 1110) {
				initListView();
			}
			if (msg.what == 1377) {
				initListView2();
			}
			if (msg.what == 1378) {
				initListView3();
			}
			if (msg.what == 1379) {
				// 1379 comes from get(), the unfiltered store list.
				Log.i("123", imageinfos.length + "");
				initListView4();
			}
			if (msg.what == 1380) {
				initListView5();
			}
			if (msg.what == 1396) {
				// 填充商户分类的编码与名称
				merchantCategoryCodes = new String[simpleGoodinfo.length + 1];
				merchantCategoryNames = new String[simpleGoodinfo.length + 1];
				merchantCategoryCodes[0] = "0";
				merchantCategoryNames[0] = "分类";
				for (int i = 1; i < (simpleGoodinfo.length + 1); i++) {
					merchantCategoryCodes[i] = simpleGoodinfo[i - 1].getGclass();
					merchantCategoryNames[i] = simpleGoodinfo[i - 1].getGcname();
				}
			}
			if (msg.what == 1397) {
				// 填充优惠分类的编码与名称
				couponCategoryCodes = new String[simpleYouhuiinfo.length + 1];
				couponCategoryNames = new String[simpleYouhuiinfo.length + 1];
				couponCategoryCodes[0] = "0";
				couponCategoryNames[0] = "分类";
				for (int i = 1; i < (simpleYouhuiinfo.length + 1); i++) {
					couponCategoryCodes[i] = simpleYouhuiinfo[i - 1].getGclass();
					couponCategoryNames[i] = simpleYouhuiinfo[i - 1].getGcname();
				}
				// The store spinners are built only after couponCategoryNames exists, because getspinner1
				// passes it to its adapter. getspinner2 likewise needs merchantCategoryNames, which only
				// message 1396 fills.
				handler.sendEmptyMessage(1398);

			}
			if (msg.what == 1398) {
				// From here on, the store tab's filters respond to selections.
				getspinner1();
			}
			if (msg.what == 1111) {
				// Reloads the merchant list whatever tab is shown.
				getshangjia();// 刷新页面
			}
			if (msg.what == 1617) {

				// Shows only the first parsed message; collectimage sends 1617 only after that
				// array has parsed.
				showAlertDialog(youhuilistView1, getchoujiang_xiaoxi_info[0]
						.getMsg());
				// Reloads the unfiltered list of the current tab, so the new list ignores any
				// spinner filter still selected.
				if (shangjia) {
					getshangjia();
				} else {
					get();// 刷新页面
				}
			}
		};
	};

	/**
	 * 根据不同类型的优惠卷返回数据
	 * 
	 * @param body
	 */
	private void getbytype(final String body) {
		new Thread() {
			public void run() {
				// If parsing fails, no message is sent and the list keeps its old adapter and
				// imageinfos, which its rows index.

				String path = "getCouponsByType.htm";
				// 通过网络访问
				String bodys = "userId=" + MainActivity.userid + "&cityName="
						+ MainActivity.cityname + "&";
				// The prefix carries user id and city and ends with &, so body adds further form
				// fields. For example, body ctype=6 gives userId=U&cityName=C&ctype=6.
				String jsonString = HttpUtils.postJsonContent(path, bodys + body);

				try {
					imageinfos = JsonTools.getimageinfos(jsonString);
					// Sent only after imageinfos is assigned, so initListView reads the new array.
					handler.sendEmptyMessage(1110);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 根据不同的分类和优惠券获取数据
	 * 
	 * @param body
	 */
	private void getbycategory(final String body) {
		new Thread() {
			public void run() {

				String path = "getCouponsByCategory.htm";
				// 通过网络访问
				String bodys = "userId=" + MainActivity.userid + "&cityName="
						+ MainActivity.cityname + "&";
				String jsonString = HttpUtils.postJsonContent(path, bodys + body);
				// 解析JSON数据

				try {
					// Shares imageinfos with the other queries; whichever reply is parsed last
					// decides what the next list build shows.
					imageinfos = JsonTools.getimageinfos(jsonString);

					Log.i("lo", "imageinfos:" + imageinfos.length);
					handler.sendEmptyMessage(1377);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 通过最终拼接的body参数获取数据 对商户优惠或者其他条件进行分类 最终的返回数据在imageinfos中
	 * 
	 * @param body
	 *            为最终获取数据的参数
	 */
	private void getbyint(final String body) {
		new Thread() {
			public void run() {

				String path = "getCouponsByInt.htm";
				// 通过网络访问
				String bodys = "userId=" + MainActivity.userid + "&cityName="
						+ MainActivity.cityname + "&";
				// Serves both the store and the merchant useint filters; only a mark=1 inside body
				// selects merchant coupons.
				String jsonString = HttpUtils.postJsonContent(path, bodys + body);
				try {
					imageinfos = JsonTools.getimageinfos(jsonString);

					handler.sendEmptyMessage(1378);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取商户的分类
	 */
	private void getGoodbyint() {
		new Thread() {
			public void run() {
				// The mark=1 query string is part of the path and the post body is null. The same
				// path without mark fetches the coupon categories.
				String path = "getGoodsCategory.htm?mark=1";
				// 通过网络访问
				String jsonString = HttpUtils.postJsonContent(path, null);
				// 解析JSON数据
				try {
					simpleGoodinfo = JsonTools.getSimpleGoodinfo(jsonString);
					Log.i("lo", "simpleGoodinfo:" + simpleGoodinfo.length);
					// 1396 only fills the merchant arrays and builds no spinners; getspinner2 runs
					// only when the merchant tab is clicked.
					handler.sendEmptyMessage(1396);

				} catch (JSONException e) {
					// On a parse failure no message is sent, so merchantCategoryNames stays null
					// and the merchant tab ignores every click.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取优惠劵的分类
	 */
	private void getYouhuibyint() {
		new Thread() {
			public void run() {
				String path = "getGoodsCategory.htm";
				// 通过网络访问
				String jsonString = HttpUtils.postJsonContent(path, null);
				// 解析JSON数据
				try {
					simpleYouhuiinfo = JsonTools.getSimpleYouhuiinfo(jsonString);
					Log.i("lo", "simpleGoodinfo:" + simpleYouhuiinfo.length);
					// 1397 fills the store arrays and then chains to 1398, so the store spinners
					// appear only after this reply.
					handler.sendEmptyMessage(1397);
				} catch (JSONException e) {
					// On a parse failure the store spinners are never built, and the store tab
					// ignores clicks.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 展示门店优惠劵
	 */
	private void get() {
		new Thread() {
			public void run() {

				String path = "getMoreCoupons.htm";
				// 通过网络访问
				String body = "userId=" + MainActivity.userid + "&cityName="
						+ MainActivity.cityname + "&mark=" + "0" + "&rows="
						+ "30";
				String jsonString = HttpUtils.postJsonContent(path, body);

				Log.i("123", "JSON:" + jsonString);
				// 解析JSON数据

				try {
					imageinfos = JsonTools.getimageinfos(jsonString);
					handler.sendEmptyMessage(1379);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 展示商家优惠劵,与上面类似,只是参数更改
	 */
	private void getshangjia() {
		new Thread() {
			public void run() {
				String path = "getMoreCoupons.htm";
				// 通过网络访问
				String body = "userId=" + MainActivity.userid + "&cityName="
						+ MainActivity.cityname + "&mark=" + "1" + "&rows="
						+ "30";
				String jsonString = HttpUtils.postJsonContent(path, body);

				Log.i("123", jsonString);
				// 解析JSON数据

				try {
					imageinfos = JsonTools.getimageinfos(jsonString);
					handler.sendEmptyMessage(1380);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Builds one row per element of imageinfos and replaces the list adapter; initListView2 to
	 * initListView5 repeat the same steps for the other message codes.
	 */
	private void initListView() {
		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>(); // ListView数组
		for (int i = 0; i < imageinfos.length; ++i) {
			// Image paths are prefixed with HttpUtils.URL1 to form the download URL, and the
			// adapter tags each row image with that URL.
			String couponsimg = HttpUtils.URL1 + imageinfos[i].getImg1();
			String couponscname = imageinfos[i].getCname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();
			// This list shows no use date, so an empty string fills that slot.
			String couponsusedate = "";
			String ctype = imageinfos[i].getCtype();
			String couponsvalue = null;
			// Integer.parseInt throws NumberFormatException when ctype is not an integer,
			// including when it is null.
			int ctypevalue = Integer.parseInt(ctype);

			// Above 10, the tens digit picks the label; otherwise the value itself does. For
			// example, 65 gives tens 6 and shows ￥ plus the cash value, as 6 does. 5 shows 立减 with
			// the rebate and 元, and 7 shows the gift label. Any other code, such as 8, 10 or 80,
			// leaves couponsvalue null.
			if (ctypevalue > 10) {
				int unit = ctypevalue % 10;
				int tens = ctypevalue / 10;
				switch (tens) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			} else
				switch (ctypevalue) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			// storecount is passed as the collect flag. The adapter shows collect_true for "1" and
			// collect_flase for "0".
			String couponscollect = imageinfos[i].getStorecount() + "";
			Log.i("123", couponscollect + "asdasda");

			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}

		// Replaces the previous adapter, so the rows now follow the new imageinfos.
		MapListImageAndTextListAdapter3 adapter = new MapListImageAndTextListAdapter3(
				this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);
	}

	/**
	 * Same steps as initListView, run for message 1377 after a category filter.
	 */
	private void initListView2() {

		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>(); // ListView数组
		for (int i = 0; i < imageinfos.length; ++i) {
			String couponsimg = HttpUtils.URL1 + imageinfos[i].getImg1();
			String couponscname = imageinfos[i].getCname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();

			String ctype = imageinfos[i].getCtype();
			String couponsusedate = "";
			String couponsvalue = null;
			int ctypevalue = Integer.parseInt(ctype);
			if (ctypevalue > 10) {
				int unit = ctypevalue % 10;
				int tens = ctypevalue / 10;
				switch (tens) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			} else
				switch (ctypevalue) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}

			String couponscollect = imageinfos[i].getStorecount() + "";
			Log.i("123", couponscollect + "asdasda");
			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}

		MapListImageAndTextListAdapter3 adapter = new MapListImageAndTextListAdapter3(
				this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);

	}

	/**
	 * Same steps as initListView, run for message 1378 after a useint filter.
	 */
	private void initListView3() {

		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>(); // ListView数组
		for (int i = 0; i < imageinfos.length; ++i) {
			String couponsimg = HttpUtils.URL1 + imageinfos[i].getImg1();
			String couponscname = imageinfos[i].getCname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();

			String ctype = imageinfos[i].getCtype();
			String couponsvalue = null;
			String couponsusedate = "";

			int ctypevalue = Integer.parseInt(ctype);
			if (ctypevalue > 10) {
				int unit = ctypevalue % 10;
				int tens = ctypevalue / 10;
				switch (tens) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			} else
				switch (ctypevalue) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}

			String couponscollect = imageinfos[i].getStorecount() + "";
			Log.i("123", couponscollect + "asdasda");
			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}

		MapListImageAndTextListAdapter3 adapter = new MapListImageAndTextListAdapter3(
				this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);
	}

	/**
	 * Same steps as initListView, run for message 1379 with the unfiltered store list.
	 */
	private void initListView4() {
		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>(); // ListView数组
		Log.i("DEBUG", "MEME");
		// count holds the length once, for the loop and for the log line below.
		int count = imageinfos.length;
		Log.i("DEBUG", "HEHE" + count);
		Log.i("DEBUG", "HEHE");
		for (int i = 0; i < count; ++i) {
			String couponsimg = HttpUtils.URL1 + imageinfos[i].getImg1();

			String couponscname = imageinfos[i].getCname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();

			String ctype = imageinfos[i].getCtype();
			String couponsvalue = null;
			String couponsusedate = "";

			int ctypevalue = Integer.parseInt(ctype);
			if (ctypevalue > 10) {
				int unit = ctypevalue % 10;
				int tens = ctypevalue / 10;
				switch (tens) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			} else
				switch (ctypevalue) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			String couponscollect = imageinfos[i].getStorecount() + "";

			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}

		MapListImageAndTextListAdapter3 adapter = new MapListImageAndTextListAdapter3(
				this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);
	}

	/**
	 * Same steps as initListView, run for message 1380 with the unfiltered merchant list.
	 */
	private void initListView5() {

		List<MapListImageAndText3> dataArray = new ArrayList<MapListImageAndText3>(); // ListView数组
		for (int i = 0; i < imageinfos.length; ++i) {
			String couponsimg = HttpUtils.URL1 + imageinfos[i].getImg1();
			String couponscname = imageinfos[i].getCname();
			String couponsusefromdate = imageinfos[i].getUsefromdate();
			String couponsusetodate = imageinfos[i].getUsetodate();

			String ctype = imageinfos[i].getCtype();
			String couponsusedate = "";
			String couponsvalue = null;
			int ctypevalue = Integer.parseInt(ctype);
			if (ctypevalue > 10) {
				int unit = ctypevalue % 10;
				int tens = ctypevalue / 10;
				switch (tens) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}
			} else
				switch (ctypevalue) {
				case 5:
					couponsvalue = "立减"
							+ imageinfos[i].getRebatevalue() + "元";
					break;
				case 6:
					couponsvalue = "￥" + imageinfos[i].getCashvalue();
					break;
				case 7:
					couponsvalue = "赠品券";
					break;
				}

			String couponscollect = imageinfos[i].getStorecount() + "";
			Log.i("123", couponscollect + "asdasda");
			dataArray.add(new MapListImageAndText3(couponsimg,
					couponscname, couponsusefromdate, couponsusetodate,
					couponscollect, couponsvalue, couponsusedate));
		}

		MapListImageAndTextListAdapter3 adapter = new MapListImageAndTextListAdapter3(
				this, dataArray, youhuilistView1);
		youhuilistView1.setAdapter(adapter);

	}

	/* 自定义adapter */
	public class MapListImageAndTextListAdapter3 extends
			ArrayAdapter<MapListImageAndText3> {
		/**
		 * Each adapter creates its own loader, so every list rebuild starts with a new one.
		 */
		private AsyncImageLoader asyncImageLoader; // 异步加载图片的类
		/**
		 * Used to find a row's ImageView by its URL tag when a download finishes, because ListView
		 * may have recycled that row for another coupon by then.
		 */
		private ListView listview;

		public MapListImageAndTextListAdapter3(Activity activity,
				List<MapListImageAndText3> dataArray, ListView listview1) {
			// Passes 0 as the resource id because getView inflates its own rows and never uses
			// ArrayAdapter's default view.
			super(activity, 0, dataArray);
			listview = listview1;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// getContext returns the Activity passed to the constructor, so this cast holds.
			Activity activity = (Activity) getContext(); // 取出ListView的activity
			View rowView = convertView; // 一行视图

			MapListViewCache3 viewCache; // 缓存

			// Inflates only when ListView supplies no recycled row; a recycled row already carries
			// its MapListViewCache3 in its tag.
			if (rowView == null) // 如果一行不存在
			{
				LayoutInflater inflater = activity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.horizontal_list_item, null); // 用指定布局把数据显示到ListView中
				viewCache = new MapListViewCache3(rowView); // 缓存行反射出来的视图
				rowView.setTag(viewCache);
			} else // 如果一行存在
			{
				viewCache = (MapListViewCache3) rowView.getTag(); // 获得从行视图里得到的行布局
			}

			MapListImageAndText3 imageAndText = getItem(position);
			// listview item图片
			String imageUrl = imageAndText.getCouponsimg();
			ImageView imageView = viewCache.getCouponsimg();
			// Tagging with the URL gives a recycled row the new URL, so a download started for its
			// earlier coupon no longer matches it.
			imageView.setTag(imageUrl);
			// 如果不是本地资源就要从网上下载图片
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// findViewWithTag returns null once no row shows this URL, and the
							// drawable is then dropped.
							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// A null result shows the jiazaishibai drawable until the callback, if it runs, sets
			// the image.
			if (cachedImage == null) {
				imageView.setImageResource(R.drawable.jiazaishibai);
			} else {
				imageView.setImageDrawable(cachedImage);
			}

			// listview item标题Couponsname
			TextView couponscname = viewCache.getCouponscname();
			couponscname.setText(imageAndText.getCouponscname());
			couponscname.setTextSize(13);

			// listview usefromdate使用时间起点
			TextView couponsusefromdate = viewCache.getCouponsusefromdate();
			couponsusefromdate.setText(imageAndText.getCouponsusefromdate());
			couponsusefromdate.setTextSize(11);

			// listview usetodate使用时间终点
			TextView couponsusetodate = viewCache.getCouponsusetodate();
			couponsusetodate.setText(imageAndText.getCouponsusetodate());
			couponsusetodate.setTextSize(11);

			// listview Couponsvalue满多少抵多少
			TextView couponsvalue = viewCache.getCouponsvalue();
			couponsvalue.setText(imageAndText.getCouponsvalue());
			// listview collect是否收藏过
			final ImageView couponscollect = viewCache.getCouponscollect();
			if (imageAndText.getCouponscollect().equals("1"))
				couponscollect.setImageResource(R.drawable.collect_true);
			if (imageAndText.getCouponscollect().equals("0"))
				couponscollect.setImageResource(R.drawable.collect_flase);

			// A new listener is set on every getView call, so the final position is always the
			// coupon this row currently shows.
			couponscollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When userid is 0, LandActivity opens and no favorite is sent.
					if (MainActivity.userid == 0) {
						Intent intent = new Intent();
						intent.setClass(YouhuiActivity.this, LandActivity.class);
						YouhuiActivity.this.startActivity(intent);
					} else {
						// code is written by the collectimage thread: 4 until this request's reply
						// came, so an earlier favourite's 0 does not fill this icon. The list
						// reloaded after 1617 shows the reply.
						code = 4;
						collectimage(position);
						if (code == 0) {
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
	 * Posts a favorite for the coupon at this list position with moduleid 3. The reply's "code"
	 * goes into the code field and its message is shown via 1617, which also reloads the list of
	 * the tab shown.
	 */
	protected void collectimage(final int position) {
		new Thread() {
			public void run() {

				String path = "userFavorite.htm";
				// 通过网络访问
				String body = "userId=" + MainActivity.userid + "&sid="
						+ imageinfos[position].getSid() + "&id="
						+ imageinfos[position].getCid() + "&moduleid=" + "3";
				String jsonString = HttpUtils.postJsonContent(path, body);

				Log.i("lo", "adxinfos" + jsonString.toString());
				// 解析JSON数据
				JSONObject j;
				try {
					j = new JSONObject(jsonString);

					// A reply without an int "code" leaves code at the 4 set before the call, so
					// the icon is not switched to collect_true.
					YouhuiActivity.this.code = j.getInt("code");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// A reply without its message list sends no 1617, as the dialog shows its first
				// message.
				try {
					getchoujiang_xiaoxi_info = JsonTools
							.getchoujiang_xiaoxi_info(jsonString);
				} catch (JSONException e) {
					return;
				}

				handler.sendEmptyMessage(1617);

			}
		}.start();
	}

	/**
	 * Downloads the coupon image at this position to external storage. The file name is 3 followed
	 * by sid and cid, plus .jpg; for example, sid 12 and cid 7 give 3127.jpg.
	 */
	public void memory(final int position) {
		new Thread() {
			public void run() {

				try {

					String urlPath = HttpUtils.URL1
							+ imageinfos[position].getImg1();
					URL url = new URL(urlPath);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 6 * 1000 milliseconds gives a six-second connect timeout; no read timeout is
					// set.
					conn.setConnectTimeout(6 * 1000);
					// Any status other than 200 throws, and the catch below logs it, so no file is
					// written.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 得到输入流
						InputStream inSream = conn.getInputStream();

						readAsFile(inSream, new File(Environment
								.getExternalStorageDirectory()
								+ "/"
								+ 3
								+ imageinfos[position].getSid()
								+ imageinfos[position].getCid() + ".jpg"));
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
		}.start();

	}

	/**
	 * Copies the stream to the file in 1024-byte chunks until read returns -1, then closes the
	 * output and then the input. Exceptions from read or write reach the caller.
	 */
	public static void readAsFile(InputStream inSream, File file)
			throws Exception {
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		// len is the number of bytes actually read, so a short final chunk writes only those
		// bytes.
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
	}

	// 提示框
	public void showAlertDialog(View view, String msg) {
		// Builds a CustomDialog titled 提示 whose single 确定 button just dismisses it. Message 1617
		// calls this on the main thread.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show(); // 显示这个对话框
	}

}
