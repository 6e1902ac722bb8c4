/*
 * Tests MyGoodsActivity, the member's favourite-goods grid, with the same GoodsTest helpers as the
 * coupon test. It checks the single favourite and its removal, and a failed removal once the
 * backend is down. It also covers the offline cases with and without a cache, the receiver removal
 * on destroy, and the path into GoodsdetailActivity. There the collect icon removes the favourite
 * and the back button returns to the grid. Each test starts the backend and signs in member 1001
 * first.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;

import com.lenovo.json.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** MyGoodsActivity (list, unfavourite, offline list, detail). */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void listAndUnfavourite() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		MyGoodsActivity mine = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		settle();
		assertEquals("收藏的商品", text(mine, R.id.goodspagehead));
		GridView grid = (GridView) mine.findViewById(R.id.gridView1);
		// Member 1001 starts with one favourite, shown as its name and price.
		assertEquals(Arrays.asList("五常大米5kg|￥45.80"), rows(grid));
		assertEquals(R.drawable.collect_true, resId(icon(grid, 0, R.id.goodsimageView2)));

		icon(grid, 0, R.id.goodsimageView2).performClick();
		assertEquals("是否删除收藏", dialogMessage());
		clickDialog(R.id.positiveButton);
		settle();
		assertEquals("删除成功", dialogMessage());
		assertEquals(Collections.emptyList(), rows(grid));
	}

	@Test
	public void failedDeleteAfterADeletedOne() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		// Adding goods 1001 as a favourite through the server gives the grid a second item, so one
		// row is left after the first removal.
		HttpUtils.postJsonContent("userFavorite.htm", "userId=1001&sid=1&id=1001&moduleid=4");
		GridView grid = (GridView) Robolectric.buildActivity(MyGoodsActivity.class).setup().get()
				.findViewById(R.id.gridView1);
		settle();
		icon(grid, 0, R.id.goodsimageView2).performClick();
		clickDialog(R.id.positiveButton);
		settle();
		assertEquals("删除成功", dialogMessage());
		// the next delete gets no reply: it says so, and the list stays
		StubServer.stop();
		icon(grid, 0, R.id.goodsimageView2).performClick();
		clickDialog(R.id.positiveButton);
		settle();
		assertEquals("删除失败", dialogMessage());
		assertEquals(1, rows(grid).size());
	}

	@Test
	public void offlineWithoutCacheAndClosed() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		offline();
		// Offline with nothing cached yet, the grid stays empty and only the weak-network toast
		// shows.
		ActivityController<MyGoodsActivity> screen = Robolectric.buildActivity(MyGoodsActivity.class).setup();
		settle();
		assertEquals("网络不给力，快快找回", toastText());
		assertEquals(Collections.emptyList(), rows((GridView) screen.get().findViewById(R.id.gridView1)));
		// the closed screen no longer hears network changes
		screen.destroy();
		// No receiver matching a connectivity intent shows that the destroyed screen unregistered.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	@Test
	public void offlineListFromCache() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		MyGoodsActivity online = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		settle();
		// the detail seen online is kept for offline use
		((GridView) online.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		// The detail is built from the intent the grid tap started; the activity itself is not
		// kept.
		Robolectric.buildActivity(GoodsdetailActivity.class, shadowOf(online).getNextStartedActivity()).setup();
		settle();
		// a list request that got no reply keeps the cached list
		StubServer.stop();
		// This visit's request fails while the network still counts as online, which must leave
		// the cache from the first visit intact.
		Robolectric.buildActivity(MyGoodsActivity.class).setup();
		settle();
		offline();
		MyGoodsActivity mine = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		settle();
		assertEquals("网络不给力，快快找回", toastText());
		GridView grid = (GridView) mine.findViewById(R.id.gridView1);
		assertEquals(Arrays.asList("五常大米5kg|￥45.80"), rows(grid));
		// the image saved by the online visit
		assertEquals(160, width(icon(grid, 0, R.id.goodsimageView1)));
		assertEquals(R.drawable.collect_true, resId(icon(grid, 0, R.id.goodsimageView2)));

		// the detail opens offline with the cached texts
		grid.performItemClick(null, 0, 0);
		// Offline, the grid still opens the detail, unlike the coupon list, and the detail fills
		// from its cached texts.
		GoodsdetailActivity detail = Robolectric.buildActivity(GoodsdetailActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		settle();
		assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("当季新米，粒粒饱满。"));
	}

	@Test
	public void detailAndUnfavouriteThere() {
		StartApp.startBackend();
		signIn(1001, "13812345678");
		MyGoodsActivity mine = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		settle();
		GridView grid = (GridView) mine.findViewById(R.id.gridView1);
		// Goods 1002 is the favourite; the extras carry fid 1, gid 1002, storecount 1 and the
		// calling screen for the back button.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(GoodsdetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("1", "1002", "1", "MyGoodsActivity"), Arrays.asList(next.getStringExtra("fid"),
				next.getStringExtra("gid"), next.getStringExtra("storecount"), next.getStringExtra("pagevalue")));
		// Like the coupon list, the grid finishes when it opens the detail.
		assertTrue(mine.isFinishing());

		GoodsdetailActivity detail = Robolectric.buildActivity(GoodsdetailActivity.class, next).setup().get();
		settle();
		assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("当季新米，粒粒饱满。"));
		ImageView collect = (ImageView) detail.findViewById(R.id.goodsdetailcollect);
		assertEquals(R.drawable.collect_true, resId(collect));
		collect.performClick();
		assertEquals("是否删除收藏？", dialogMessage());
		clickDialog(R.id.positiveButton);
		settle();
		assertEquals("删除成功", dialogMessage());
		// After removal the icon switches to collect_flase.
		assertEquals(R.drawable.collect_flase, resId(collect));
		// a second delete that gets no reply says it failed
		StubServer.stop();
		collect.performClick();
		clickDialog(R.id.positiveButton);
		settle();
		// The detail's failure text is its own and differs from the grid's 删除失败.
		assertEquals("取消收藏失败", dialogMessage());

		detail.findViewById(R.id.goodsdetailback).performClick();
		// Back starts MyGoodsActivity again, matching the pagevalue extra the detail was opened
		// with.
		assertEquals(MyGoodsActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
