/*
 * Drives YouhuiActivity and YouhuidetailActivity under Robolectric against the StubServer backend
 * that StartApp.startBackend starts. It checks list names, spinner items, heart icons, dialogs,
 * toasts and the intents each tap starts. Each test starts the backend itself, and stop() shuts it
 * down after every test. settle() follows each action so that assertions read the screen only
 * after worker replies and their posted messages are handled. Most view and dialog helpers are
 * imported from GoodsTest; names, labels, dialogText and openMyCoupon are local.
 */
package com.lenovo.suguo;

import static com.lenovo.suguo.GoodsTest.child;
import static com.lenovo.suguo.GoodsTest.clickDialog;
import static com.lenovo.suguo.GoodsTest.dialogMessage;
import static com.lenovo.suguo.GoodsTest.icon;
import static com.lenovo.suguo.GoodsTest.items;
import static com.lenovo.suguo.GoodsTest.offline;
import static com.lenovo.suguo.GoodsTest.resId;
import static com.lenovo.suguo.GoodsTest.rows;
import static com.lenovo.suguo.StartApp.settle;
import static com.lenovo.suguo.GoodsTest.select;
import static com.lenovo.suguo.GoodsTest.sentToWeChat;
import static com.lenovo.suguo.GoodsTest.signIn;
import static com.lenovo.suguo.GoodsTest.text;
import static com.lenovo.suguo.GoodsTest.toastText;
import static com.lenovo.suguo.GoodsTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lenovo.custom.CustomDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** YouhuiActivity (tabs, filters, favourite) and YouhuidetailActivity; the ctype rules. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/**
	 * Runs after every test, including those that already stopped the backend part way through.
	 */
	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void storeTabFilters() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		ListView list = (ListView) coupons.findViewById(R.id.youhuilistView1);
		assertEquals(Arrays.asList("满100减10元", "20元现金券", "赠品券：环保购物袋", "生鲜满50减5元"), names(list));
		Spinner type = (Spinner) coupons.findViewById(R.id.youhuispinner1);
		Spinner category = (Spinner) coupons.findViewById(R.id.youhuispinner2);
		Spinner mode = (Spinner) coupons.findViewById(R.id.youhuispinner3);
		// The first entry of each spinner is its prompt, so real choices start at position 1.
		assertEquals(Arrays.asList("优惠劵", "折扣劵", "现金劵", "赠品劵"), items(type.getAdapter()));
		assertEquals(Arrays.asList("分类", "生鲜果蔬", "粮油副食", "日化百货"), items(category.getAdapter()));
		assertEquals(Arrays.asList("筛选", "无限制兑换", "积分兑换"), items(mode.getAdapter()));

		select(type, 1);
		settle();
		assertEquals(Arrays.asList("满100减10元", "生鲜满50减5元"), names(list));
		// the type and exchange-mode lists are asked for this member: held coupons show filled hearts
		assertEquals(R.drawable.collect_true, resId(icon(list, 0, R.id.couponscollect)));
		select(category, 3);
		settle();
		assertEquals(Arrays.asList("赠品券：环保购物袋"), names(list));
		select(mode, 2);
		settle();
		assertEquals(Arrays.asList("20元现金券"), names(list));
		assertEquals(R.drawable.collect_true, resId(icon(list, 0, R.id.couponscollect)));
	}

	@Test
	public void merchantTabAndItsCategoryFilter() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		coupons.findViewById(R.id.shangjiayouhui).performClick();
		settle();
		ListView list = (ListView) coupons.findViewById(R.id.youhuilistView1);
		assertEquals(Arrays.asList("餐饮15元代金券", "影院满100减30元"), names(list));
		assertEquals(0xFFFFFFFF, ((TextView) coupons.findViewById(R.id.shangjiayouhui)).getCurrentTextColor());
		// a favourite here reloads the merchant list
		icon(list, 1, R.id.couponscollect).performClick();
		settle();
		assertEquals("收藏成功", dialogMessage());
		// After the reload, the same two names stay in the same order.
		assertEquals(Arrays.asList("餐饮15元代金券", "影院满100减30元"), names(list));
		Spinner category = (Spinner) coupons.findViewById(R.id.youhuispinner2);
		assertEquals(Arrays.asList("分类", "餐饮美食", "休闲娱乐"), items(category.getAdapter()));
		select(category, 2);
		settle();
		assertEquals(Arrays.asList("影院满100减30元"), names(list));
		// the type and exchange-mode filters ask for merchant coupons
		select((Spinner) coupons.findViewById(R.id.youhuispinner1), 2);
		settle();
		assertEquals(Arrays.asList("餐饮15元代金券"), names(list));
		select((Spinner) coupons.findViewById(R.id.youhuispinner3), 2);
		settle();
		assertEquals(Arrays.asList("影院满100减30元"), names(list));

		// Tapping youhuitext goes back to the store tab; only its row count of four is checked.
		coupons.findViewById(R.id.youhuitext).performClick();
		settle();
		assertEquals(4, list.getAdapter().getCount());
	}

	/** Tabs tapped before the category replies came; a favourite and a filter whose requests fail. */
	@Test
	public void earlyTapsAndFailedRequests() {
		StartApp.startBackend();
		signIn(1002, "13900001111");
		ActivityController<YouhuiActivity> controller = Robolectric.buildActivity(YouhuiActivity.class).create();
		YouhuiActivity coupons = controller.get();
		coupons.findViewById(R.id.shangjiayouhui).performClick();
		coupons.findViewById(R.id.youhuitext).performClick();
		controller.start().postCreate(null).resume().visible();
		settle();
		ListView list = (ListView) coupons.findViewById(R.id.youhuilistView1);
		assertEquals(4, list.getAdapter().getCount());
		icon(list, 3, R.id.couponscollect).performClick();
		settle();
		// Stopping the backend here makes the next favourite and filter requests fail.
		StubServer.stop();
		// after a favourite that succeeded, one that fails shows no success: no dialog, an empty heart
		ImageView heart = icon(list, 2, R.id.couponscollect);
		heart.performClick();
		select((Spinner) coupons.findViewById(R.id.youhuispinner1), 1);
		settle();
		// Only the first favourite's dialog counts; the failed favourite and the failed filter add
		// none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(R.drawable.collect_flase, resId(heart));
		// the rows shown and the coupons they open stay together
		assertEquals(4, list.getAdapter().getCount());
		// Row 3 must still open coupon 2004 after the failed filter, which shows that the rows and
		// the data behind the click did not drift apart.
		list.performItemClick(null, 3, 3);
		assertEquals("2004", shadowOf(coupons).getNextStartedActivity().getStringExtra("cid"));
	}

	@Test
	public void favouriteFromTheList() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		ListView list = (ListView) coupons.findViewById(R.id.youhuilistView1);
		assertEquals(R.drawable.collect_flase, resId(icon(list, 3, R.id.couponscollect)));
		icon(list, 3, R.id.couponscollect).performClick();
		settle();
		assertEquals("收藏成功", dialogMessage());
		assertEquals(R.drawable.collect_true, resId(icon(list, 3, R.id.couponscollect)));
		icon(list, 3, R.id.couponscollect).performClick();
		settle();
		assertEquals("您已收藏过该优惠券", dialogMessage());
	}

	@Test
	public void detailFromTheList() {
		StartApp.startBackend();
		signIn(1002, "13900001111");
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		((ListView) coupons.findViewById(R.id.youhuilistView1)).performItemClick(null, 0, 0);
		Intent next = shadowOf(coupons).getNextStartedActivity();
		assertEquals(YouhuidetailActivity.class.getName(), next.getComponent().getClassName());
		YouhuidetailActivity detail = Robolectric.buildActivity(YouhuidetailActivity.class, next).setup().get();
		settle();
		assertEquals("折扣券详情", text(detail, R.id.textView1));
		assertEquals("立减10元", text(detail, R.id.youhuidetailjiage));
		// The date line joins the from and to dates with a single hyphen after the label.
		assertEquals("使用日期：2026-12-01-2027-01-31", text(detail, R.id.youhuidetaildate));
		assertEquals("剩余：199", text(detail, R.id.youhuidetailremain));
		// Images in the detail are expected at a width of 160, the same as the image prop and the
		// barcode checked later.
		assertEquals(160, width((ImageView) detail.findViewById(R.id.youhuidetailimage1)));
		assertEquals(View.GONE, detail.findViewById(R.id.youhuidetailweb).getVisibility());
		// cover, value row, barcode slot, then the props in their order: text, image
		ViewGroup body = (ViewGroup) detail.findViewById(R.id.youhuidetaillayout);
		assertEquals(5, body.getChildCount());
		assertEquals("购买生鲜果蔬满100元立减10元。", ((TextView) body.getChildAt(3)).getText().toString());
		assertEquals(160, width((ImageView) body.getChildAt(4)));

		ImageView collect = (ImageView) detail.findViewById(R.id.youhuidetailcollect);
		assertEquals(R.drawable.collect_flase, resId(collect));
		collect.performClick();
		settle();
		assertEquals("你已经收藏成功！", toastText());
		assertEquals(R.drawable.collect_true, resId(collect));

		ImageView ad = (ImageView) detail.findViewById(R.id.youhuidetailadvs);
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		Intent popad = shadowOf(detail).getNextStartedActivity();
		assertEquals(PopadDetailActivity.class.getName(), popad.getComponent().getClassName());
		// The pop ad passes its id as the string extra aid.
		assertEquals("12", popad.getStringExtra("aid"));

		detail.findViewById(R.id.detailsharebutton).performClick();
		// The share button must end with sentToWeChat reporting a send.
		assertTrue(sentToWeChat());
	}

	/** The coupon's reply comes and then the pop ad's fails; then the coupon's fails; then offline. */
	@Test
	public void detailWhenItsRequestsFail() throws InterruptedException {
		StartApp.startBackend();
		signIn(1002, "13900001111");
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		((ListView) coupons.findViewById(R.id.youhuilistView1)).performItemClick(null, 0, 0);
		Intent next = shadowOf(coupons).getNextStartedActivity();
		// the coupon's reply comes, then the backend stops before the pop ad is asked for
		Robolectric.buildActivity(YouhuidetailActivity.class, next).create();
		EventsTest.workers();
		StubServer.stop();
		settle();
		// This second detail is built after the stop, so its coupon request fails, yet the value
		// line still reads the expected label.
		YouhuidetailActivity detail = Robolectric.buildActivity(YouhuidetailActivity.class, next).setup().get();
		settle();
		assertEquals("立减10元", text(detail, R.id.youhuidetailjiage));
		// the offline copy is the last reply that parsed
		offline();
		detail = Robolectric.buildActivity(YouhuidetailActivity.class, next).setup().get();
		settle();
		// Offline, only the prop text is looked for, anywhere in the window's texts.
		assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("购买生鲜果蔬满100元立减10元。"));
	}

	@Test
	public void myCouponUsedByMode2SendsTheTypedCode() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		YouhuidetailActivity detail = openMyCoupon(0);
		assertEquals("现金券详情", text(detail, R.id.textView1));
		View use = child((ViewGroup) detail.findViewById(R.id.youhuidetaillayout), "使用");
		use.performClick();
		assertEquals("13812345678", dialogText(R.id.number));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message2)).setText("1111");
		clickDialog(R.id.positiveButton2);
		settle();
		assertEquals("核销码不正确", dialogMessage());
		use.performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message2)).setText("6688");
		clickDialog(R.id.positiveButton2);
		settle();
		assertEquals("使用成功", dialogMessage());
	}

	@Test
	public void myCouponUsedByMode1AndTheBarcode() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		YouhuidetailActivity detail = openMyCoupon(1);
		child((ViewGroup) detail.findViewById(R.id.youhuidetaillayout), "使用").performClick();
		assertEquals("13812345678", dialogText(R.id.number));
		clickDialog(R.id.positiveButton2);
		settle();
		assertEquals("使用成功", dialogMessage());

		detail = openMyCoupon(2);
		assertNull(child((ViewGroup) detail.findViewById(R.id.youhuidetaillayout), "使用"));
		ImageView barcode = (ImageView) detail.findViewById(R.id.youhuidetailweb);
		assertEquals(View.VISIBLE, barcode.getVisibility());
		assertEquals(160, width(barcode));
	}

	@Test
	public void useDialogBuiltWithAViewAndNoNumberShowsTheView() {
		Context context = RuntimeEnvironment.getApplication();
		TextView view = new TextView(context);
		CustomDialog2 dialog = new CustomDialog2.Builder(context).setTitle("使用").setContentView(view).create();
		assertEquals(dialog.findViewById(R.id.phone), view.getParent());
	}

	/** List labels by ctype (above 10: by its tens digit) and detail titles by ctype, grouped. */
	@Test
	public void valueLabelsAndTitlesByCtype() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		ListView list = (ListView) coupons.findViewById(R.id.youhuilistView1);
		// ctype 5, 6, 7 and 52
		assertEquals(Arrays.asList("立减10元", "￥20", "赠品券", "立减5元"), labels(list));

		// Each pair is a ctype and its expected title. 52 and 62 fall to their tens digits 5 and
		// 6, and 71 falls to 7, while 10 and the empty string get the general title.
		String[][] cases = { { "5", "折扣券详情" }, { "6", "现金券详情" }, { "7", "赠品详情" }, { "52", "折扣券详情" },
				{ "62", "现金券详情" }, { "71", "赠品详情" }, { "10", "优惠详情" }, { "", "优惠详情" } };
		for (String[] c : cases) {
			Intent intent = new Intent().putExtra("ctype", c[0]).putExtra("sid", "1").putExtra("cid", "2003")
					.putExtra("pagevalue", "YouhuiActivity").putExtra("storecount", "1").putExtra("checkmode", "")
					.putExtra("cashvalue", "").putExtra("rebatevalue", "").putExtra("usefromdate", "2026-12-01")
					.putExtra("usetodate", "2027-06-30");
			YouhuidetailActivity detail = Robolectric.buildActivity(YouhuidetailActivity.class, intent).setup().get();
			// The ctype serves as the assertion message, so a failure names its case; settle()
			// lets each detail's workers finish before the next detail is built.
			assertEquals(c[0], c[1], text(detail, R.id.textView1));
			settle();
		}
	}

	/**
	 * Opens the given row of MyYouhuiActivity's list, builds the detail from the intent that click
	 * started, and waits for its workers before returning.
	 */
	private static YouhuidetailActivity openMyCoupon(int row) {
		MyYouhuiActivity mine = Robolectric.buildActivity(MyYouhuiActivity.class).setup().get();
		settle();
		((ListView) mine.findViewById(R.id.youhuilistView12)).performItemClick(null, row, row);
		Intent next = shadowOf(mine).getNextStartedActivity();
		YouhuidetailActivity detail = Robolectric.buildActivity(YouhuidetailActivity.class, next).setup().get();
		settle();
		return detail;
	}

	/**
	 * Reads a TextView by id from the most recently shown dialog.
	 */
	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Keeps only the text before the first | of each entry returned by rows.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (String row : rows(list)) {
			out.add(row.split("\\|")[0]);
		}
		return out;
	}

	/**
	 * Asks the adapter for each row's view with no recycled view, then reads its couponsvalue
	 * text.
	 */
	private static List<String> labels(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.couponsvalue)).getText()
					.toString());
		}
		return out;
	}
}
