package com.lenovo.suguo;

import static com.lenovo.suguo.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** GoodsActivity (categories, grid, filter, favourite) and GoodsdetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void categoriesGridFilterAndFavourite() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class).setup().get();
		settle();
		Spinner spinner = (Spinner) goods.findViewById(R.id.spinner1);
		assertEquals(Arrays.asList("分类", "生鲜果蔬", "粮油副食", "日化百货"), items(spinner.getAdapter()));
		GridView grid = (GridView) goods.findViewById(R.id.gridView1);
		assertEquals(Arrays.asList("阳山水蜜桃礼盒2.5kg|￥59.90", "五常大米5kg|￥45.80", "花生调和油5L|￥69.90",
				"薰衣草洗衣液3kg|￥29.90"), rows(grid));
		assertEquals(R.drawable.collect_flase, resId(icon(grid, 0, R.id.goodsimageView2)));
		assertEquals(R.drawable.collect_true, resId(icon(grid, 1, R.id.goodsimageView2)));

		select(spinner, 2);
		settle();
		assertEquals(Arrays.asList("五常大米5kg|￥45.80", "花生调和油5L|￥69.90"), rows(grid));
		// the category list is asked for this member: the held good shows the filled heart
		assertEquals(R.drawable.collect_true, resId(icon(grid, 0, R.id.goodsimageView2)));

		// a success fills that heart and keeps the good's offline image (4 + sid + gid)
		ImageView heart = icon(grid, 1, R.id.goodsimageView2);
		heart.performClick();
		settle();
		assertEquals("收藏成功", dialogMessage());
		assertEquals(R.drawable.collect_true, resId(heart));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "411003.jpg").exists());
		icon(grid, 1, R.id.goodsimageView2).performClick();
		settle();
		assertEquals("您已收藏过该商品", dialogMessage());
		select(spinner, 0);
		settle();
		assertEquals(R.drawable.collect_true, resId(icon(grid, 2, R.id.goodsimageView2)));
	}

	@Test
	public void favouriteCategoriesAndGoodsWithoutReply() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		GridView grid = (GridView) Robolectric.buildActivity(GoodsActivity.class).setup().get()
				.findViewById(R.id.gridView1);
		settle();
		StubServer.stop();
		// a favourite that got no reply leaves the heart empty and shows no message
		ImageView heart = icon(grid, 0, R.id.goodsimageView2);
		heart.performClick();
		settle();
		assertEquals(R.drawable.collect_flase, resId(heart));
		assertNull(ShadowDialog.getLatestDialog());
		// no categories and no goods came: the label alone and an empty grid
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class).setup().get();
		settle();
		assertEquals(Arrays.asList("分类"), items(((Spinner) goods.findViewById(R.id.spinner1)).getAdapter()));
		assertEquals(Collections.emptyList(), rows((GridView) goods.findViewById(R.id.gridView1)));
	}

	@Test
	public void detailPropsImagesCoverFavouriteAndShare() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		GoodsdetailActivity detail = openDetailOfFirstGood();
		assertEquals("59.90", text(detail, R.id.goodsdetailjiage));
		assertEquals("活动日期：2026-12-01-2027-01-31", text(detail, R.id.goodsdetaildate));
		assertEquals(160, width((ImageView) detail.findViewById(R.id.goodsdetailimage1)));
		// the cover and the price row, then the props in their order: text, image, text
		ViewGroup body = (ViewGroup) detail.findViewById(R.id.goodsdetaillayout);
		assertEquals(5, body.getChildCount());
		assertEquals("精选阳山水蜜桃，果大汁多，礼盒装送礼佳品。", ((TextView) body.getChildAt(2)).getText().toString());
		assertEquals(160, width((ImageView) body.getChildAt(3)));
		assertEquals("会员专享价，数量有限，售完即止。", ((TextView) body.getChildAt(4)).getText().toString());

		ImageView collect = (ImageView) detail.findViewById(R.id.goodsdetailcollect);
		assertEquals(R.drawable.collect_flase, resId(collect));
		collect.performClick();
		settle();
		assertEquals("你已经收藏成功！", toastText());
		assertEquals(R.drawable.collect_true, resId(collect));
		collect.performClick();
		settle();
		assertEquals("收藏失败", dialogMessage());
		assertEquals(R.drawable.collect_flase, resId(collect));

		detail.findViewById(R.id.detailsharebutton).performClick();
		assertTrue(sentToWeChat());
	}

	@Test
	public void offlineDetailFromCache() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		Intent intent = openDetailOfFirstGood().getIntent();
		// a detail request that got no reply keeps the cached copy
		StubServer.stop();
		Robolectric.buildActivity(GoodsdetailActivity.class, intent).setup();
		settle();
		offline();
		GoodsdetailActivity detail = Robolectric.buildActivity(GoodsdetailActivity.class, intent).setup().get();
		settle();
		// props from the cached reply: the texts, no images; the cover from the saved file
		ViewGroup body = (ViewGroup) detail.findViewById(R.id.goodsdetaillayout);
		assertEquals(Arrays.asList("精选阳山水蜜桃，果大汁多，礼盒装送礼佳品。", "会员专享价，数量有限，售完即止。"),
				Arrays.asList(((TextView) body.getChildAt(2)).getText().toString(),
						((TextView) body.getChildAt(3)).getText().toString()));
		assertEquals(4, body.getChildCount());
		assertEquals(160, width((ImageView) detail.findViewById(R.id.goodsdetailimage1)));
		// a good never opened online: the price and dates alone
		intent.putExtra("gid", "1004");
		detail = Robolectric.buildActivity(GoodsdetailActivity.class, intent).setup().get();
		settle();
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.goodsdetaillayout)).getChildCount());
	}

	private static GoodsdetailActivity openDetailOfFirstGood() {
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class).setup().get();
		settle();
		GridView grid = (GridView) goods.findViewById(R.id.gridView1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsdetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("1", "1001", "0", "GoodsActivity"), Arrays.asList(next.getStringExtra("sid"),
				next.getStringExtra("gid"), next.getStringExtra("storecount"), next.getStringExtra("pagevalue")));
		GoodsdetailActivity detail = Robolectric.buildActivity(GoodsdetailActivity.class, next).setup().get();
		settle();
		return detail;
	}

	// ---- shared with MyGoodsTest, CouponsTest and MyCouponsTest ----

	/**
	 * Picks a spinner entry as the spinner's dropdown does. Robolectric's own setSelection would
	 * also call the listener directly, so that the app would see the pick twice.
	 */
	static void select(Spinner spinner, int position) {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			spinner.setSelection(position);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	/** The signed-in member as the app keeps it: the statics and the user_info preferences. */
	static void signIn(int userid, String mobile) {
		MainActivity.userid = userid;
		MainActivity.mobile = mobile;
		MainActivity.cityname = "南京";
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putInt("userid", userid).putString("mobile", mobile).commit();
	}

	/** Mobile data (the only network Robolectric reports connected) goes down. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> items(Adapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(String.valueOf(adapter.getItem(i)));
		}
		return out;
	}

	/** Each adapter row's visible texts, trimmed and joined with "|". */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			for (String s : StartApp.texts(list.getAdapter().getView(i, null, list))) {
				texts.add(s.trim());
			}
			out.add(String.join("|", texts));
		}
		return out;
	}

	/** A view of row i as the adapter binds it (with its click listener). */
	static ImageView icon(AdapterView<?> list, int i, int id) {
		return (ImageView) list.getAdapter().getView(i, null, list).findViewById(id);
	}

	static int resId(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int width(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
	}

	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastmessage)).getText()
				.toString();
	}

	/** WeChat is not installed here: the share ends in the SDK's sendReq, which logs its refusal. */
	static boolean sentToWeChat() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
			if (item.msg.startsWith("sendReq")) {
				return true;
			}
		}
		return false;
	}

	static View child(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				return v;
			}
		}
		return null;
	}
}
