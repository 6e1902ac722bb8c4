/*
 * Drives the message list against a stub backend that setUp starts before each test and tearDown
 * stops after it. Each test builds an activity with start, reads its rows with titles, answers the
 * confirmation dialog with confirm and sends raw touches with touch. The tests cover a swipe that
 * reveals a row's delete button, delete-all, and the detail page, including what is left on screen
 * once the backend is stopped. The static user id and city name are set here because they are
 * static fields shared by every test, so each run resets them.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The member's messages, deleting one by a swipe or all at once, a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		StartApp.startBackend();
		MainActivity.userid = 1001;
		MainActivity.cityname = "南京";
	}

	@After
	public void tearDown() {
		// Several tests stop the backend midway, so this stop also runs after a stop has already
		// happened.
		StubServer.stop();
	}

	private static Activity start(Class<? extends Activity> c, Intent intent) {
		// setup() carries the activity through create, start and resume with the given intent;
		// settle is then needed so the list reply is in before the adapter is read.
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		StartApp.settle();
		return a;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.newspagelistView1);
	}

	/** The message titles the list shows. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Rows come from the adapter with a null convertView, so every item is built fresh,
		// including rows that are not laid out as children.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.newstextView1)).getText().toString());
		}
		return out;
	}

	/** The dialog asks message; its positive button is tapped; what the request posts waits. */
	private static void confirm(String message) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The message is checked before the tap, so a different dialog fails the test instead of
		// being confirmed.
		assertEquals(message, ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		// Callers still settle afterwards so the refreshed list is drawn, as the swipe test does.
		EventsTest.workers();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the meta state is 0; the event is recycled
		// only after dispatch has finished with it.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void listThenSwipeDeleteOne() throws Exception {
		Activity a = start(NewsActivity.class, new Intent());
		ListView list = list(a);
		assertEquals(Arrays.asList("会员日活动通知", "积分到账提醒", "新店开业"), titles(list));
		// The second visible row; its child 0 is the message content and its child 1 the slide-out
		// menu, as the asserts below rely on.
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// Down 10 pixels from the right edge, then move and up at the middle: a leftward drag of
		// about half the width, for example 470 to 240 on a 480-wide list.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
		touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() / 2f, y);
		// The menu's first item is the delete button the swipe reveals.
		View item = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		// the row slid left by the menu's width, which now shows inside the row
		assertEquals(-item.getWidth(), row.getChildAt(0).getLeft());
		// With a 480-wide row and a 120-wide item, the content sits at -120 and the menu at 360,
		// so the menu ends exactly at the row's right edge.
		assertEquals(row.getWidth() - item.getWidth(), row.getChildAt(1).getLeft());
		item.performClick();
		confirm("是否删除此消息");
		StartApp.settle();
		// Only the swiped middle message is gone, and the order of the others is kept.
		assertEquals(Arrays.asList("会员日活动通知", "新店开业"), titles(list));
	}

	@Test
	public void deleteAllSendsEveryMid() throws Exception {
		Activity a = start(NewsActivity.class, new Intent());
		a.findViewById(R.id.newspagetextView2).performClick();
		confirm("确定删除所有消息");
		// until the list comes again, a row opens the message it shows
		list(a).performItemClick(list(a).getChildAt(0), 0, 0);
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("mid"));
		StartApp.settle();
		assertEquals(0, list(a).getAdapter().getCount());
		// nothing left to delete: no dialog
		Dialog last = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.newspagetextView2).performClick();
		assertSame(last, ShadowDialog.getLatestDialog());
		// the list can't be had: nothing to delete either
		StubServer.stop();
		// A fresh activity is started while the backend is down, so its list never loads.
		start(NewsActivity.class, new Intent()).findViewById(R.id.newspagetextView2).performClick();
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void detailShowsTextAndImage() {
		Activity a = start(NewsActivity.class, new Intent());
		ListView list = list(a);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("mid"));
		// The same intent with mid "1" is reused for the detail and, below, for the failed load.
		Activity d = start(NewsdetailActivity.class, detail);
		LinearLayout body = (LinearLayout) d.findViewById(R.id.detaillinearlayout);
		assertEquals(Arrays.asList("会员日活动通知", "本周六会员日，全场购物积分翻倍，部分商品会员价再享九五折。"),
				StartApp.texts(body));
		// The detail body ends with the message's image, whose drawable has been loaded.
		assertNotNull(((ImageView) body.getChildAt(body.getChildCount() - 1)).getDrawable());
		// the detail can't be had: the title stays alone
		StubServer.stop();
		body = (LinearLayout) start(NewsdetailActivity.class, detail).findViewById(R.id.detaillinearlayout);
		assertEquals(Arrays.asList("会员日活动通知"), StartApp.texts(body));
	}
}
