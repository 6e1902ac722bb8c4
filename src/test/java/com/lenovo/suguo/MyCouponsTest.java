/*
 * Tests MyYouhuiActivity, the member's favourite-coupon list, with the shared GoodsTest helpers
 * for rows, icons, dialogs, toasts and the offline switch. Online the list shows three coupons;
 * removing one asks, confirms and drops its row, and destroying the screen removes its
 * connectivity receiver. An online visit also writes a cache, which a later offline visit shows
 * with its saved images but without opening details. With no mobile network info the list still
 * loads over Wi-Fi. Opening a coupon passes its ids to YouhuidetailActivity, where it can also be
 * removed from favourites.
 */
package com.lenovo.suguo;

import static com.lenovo.suguo.GoodsTest.clickDialog;
import static com.lenovo.suguo.GoodsTest.dialogMessage;
import static com.lenovo.suguo.GoodsTest.icon;
import static com.lenovo.suguo.GoodsTest.offline;
import static com.lenovo.suguo.GoodsTest.resId;
import static com.lenovo.suguo.GoodsTest.rows;
import static com.lenovo.suguo.StartApp.settle;
import static com.lenovo.suguo.GoodsTest.signIn;
import static com.lenovo.suguo.GoodsTest.text;
import static com.lenovo.suguo.GoodsTest.toastText;
import static com.lenovo.suguo.GoodsTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** MyYouhuiActivity (list, offline list, unfavourite, detail). */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

	/**
	 * Expected row texts in list order, as the shared rows helper renders them; subList(1, 3) is
	 * what must remain once the first coupon is removed.
	 */
	private static final List<String> ROWS = Arrays.asList("20元现金券|￥20|2026-12-01|-|2027-03-31",
			"满100减10元|立减10元|2026-12-01|-|2027-01-31", "赠品券：环保购物袋|赠品券|2026-12-01|-|2027-06-30");

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void listAndUnfavourite() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		// The controller is kept so the test can destroy the activity later and then check that
		// its receiver is gone.
		ActivityController<MyYouhuiActivity> screen = Robolectric.buildActivity(MyYouhuiActivity.class).setup();
		MyYouhuiActivity mine = screen.get();
		settle();
		ListView list = (ListView) mine.findViewById(R.id.youhuilistView12);
		assertEquals(ROWS, rows(list));
		// only coupon 2003 has been used
		assertEquals(View.INVISIBLE, icon(list, 0, R.id.couponsusedate).getVisibility());
		assertEquals(View.VISIBLE, icon(list, 2, R.id.couponsusedate).getVisibility());
		assertEquals(R.drawable.collect_true, resId(icon(list, 0, R.id.couponscollect)));

		icon(list, 0, R.id.couponscollect).performClick();
		assertEquals("是否确认移除此收藏", dialogMessage());
		// Confirming sends the removal, and settle lets its reply bring up the success dialog
		// before the rows are checked.
		clickDialog(R.id.positiveButton);
		settle();
		assertEquals("删除成功", dialogMessage());
		assertEquals(ROWS.subList(1, 3), rows(list));
		// the closed screen no longer hears network changes
		screen.destroy();
		// No receiver matching a connectivity intent shows that the screen unregistered when it
		// was destroyed.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	@Test
	public void offlineListFromCache() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		// This online visit writes the cache file and saves the row images that the offline checks
		// below rely on.
		Robolectric.buildActivity(MyYouhuiActivity.class).setup();
		settle();
		// a visit whose request fails shows no rows and keeps the cached list
		StubServer.stop();
		// With the backend down but the network still reported as online, the screen asks the
		// server, shows no rows, and must leave the cache untouched.
		MyYouhuiActivity mine = Robolectric.buildActivity(MyYouhuiActivity.class).setup().get();
		settle();
		assertEquals(0, rows((ListView) mine.findViewById(R.id.youhuilistView12)).size());
		// After offline(), the next screen shows the weak-network toast and the cached rows.
		offline();
		mine = Robolectric.buildActivity(MyYouhuiActivity.class).setup().get();
		settle();
		assertEquals("网络不给力，快快找回", toastText());
		ListView list = (ListView) mine.findViewById(R.id.youhuilistView12);
		assertEquals(ROWS, rows(list));
		// the used stamp on coupon 2003 only, also when a row is reused
		View used = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, used.findViewById(R.id.couponsusedate).getVisibility());
		// Passing the row built for coupon 2003 back as convertView checks that the adapter resets
		// the stamp instead of keeping the reused view's state.
		assertEquals(View.INVISIBLE,
				list.getAdapter().getView(0, used, list).findViewById(R.id.couponsusedate).getVisibility());
		// the images saved by the online visit
		assertEquals(160, width(icon(list, 1, R.id.couponsimg)));
		list.performItemClick(null, 1, 1);
		// Offline, tapping a row opens nothing.
		assertNull(shadowOf(mine).getNextStartedActivity());
		// never cached: no rows
		mine.deleteFile("myyouhui.txt");
		mine = Robolectric.buildActivity(MyYouhuiActivity.class).setup().get();
		settle();
		assertEquals(0, rows((ListView) mine.findViewById(R.id.youhuilistView12)).size());
	}

	/** A Wi-Fi-only device has no mobile network info; online by Wi-Fi the list loads. */
	@Test
	public void wifiOnlyDevice() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile info is null, as on a device without a mobile radio, while Wi-Fi is connected, so
		// the screen must treat the device as online.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MyYouhuiActivity mine = Robolectric.buildActivity(MyYouhuiActivity.class).setup().get();
		settle();
		assertEquals(ROWS, rows((ListView) mine.findViewById(R.id.youhuilistView12)));
	}

	@Test
	public void detailAndUnfavouriteThere() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		MyYouhuiActivity mine = Robolectric.buildActivity(MyYouhuiActivity.class).setup().get();
		settle();
		((ListView) mine.findViewById(R.id.youhuilistView12)).performItemClick(null, 1, 1);
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(YouhuidetailActivity.class.getName(), next.getComponent().getClassName());
		// The extras are fid 3, coupon id 2001, checkmode 1 and the calling screen's name, which
		// the detail's back button later uses to return.
		assertEquals(Arrays.asList("3", "2001", "1", "MyYouhuiActivity"), Arrays.asList(next.getStringExtra("fid"),
				next.getStringExtra("cid"), next.getStringExtra("checkmode"), next.getStringExtra("pagevalue")));
		// The list finishes when it opens the detail; the detail's back button starts it again.
		assertTrue(mine.isFinishing());

		YouhuidetailActivity detail = Robolectric.buildActivity(YouhuidetailActivity.class, next).setup().get();
		settle();
		assertEquals("折扣券详情", text(detail, R.id.textView1));
		assertEquals("立减10元", text(detail, R.id.youhuidetailjiage));
		assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("购买生鲜果蔬满100元立减10元。"));
		ImageView collect = (ImageView) detail.findViewById(R.id.youhuidetailcollect);
		// collect_true marks a favourite; after removal the icon switches to collect_flase, the
		// drawable's own name.
		assertEquals(R.drawable.collect_true, resId(collect));
		collect.performClick();
		assertEquals("是否移除收藏？", dialogMessage());
		clickDialog(R.id.positiveButton);
		settle();
		assertEquals("移除收藏成功", dialogMessage());
		assertEquals(R.drawable.collect_flase, resId(collect));

		detail.findViewById(R.id.youhuipageback).performClick();
		assertEquals(MyYouhuiActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// a coupon opened from the coupon list after that shows its pop ad
		YouhuiActivity coupons = Robolectric.buildActivity(YouhuiActivity.class).setup().get();
		settle();
		((ListView) coupons.findViewById(R.id.youhuilistView1)).performItemClick(null, 0, 0);
		// The intent started by the coupon list's first row is passed straight into a new detail
		// screen.
		detail = Robolectric.buildActivity(YouhuidetailActivity.class, shadowOf(coupons).getNextStartedActivity())
				.setup().get();
		settle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.youhuidetailadvs).getVisibility());
	}
}
