/*
 * Drives the events screens under Robolectric against StubServer: the events list, a row click
 * that opens the event detail with its extras, the pop ad on that detail opening its own detail,
 * and the same detail screens once the server is stopped. Each test starts the backend and sets
 * MainActivity's static member fields before building any activity. It also calls StartApp.settle
 * before reading views. The second test checks that sharing with WeChat absent starts no activity
 * and sends no broadcast.
 */
package com.lenovo.suguo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The events tab -> an event's detail (text, images, pop ad -> its detail) and share. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@After
	public void stop() {
		// Runs after every test, including those that already stopped the server partway through.
		StubServer.stop();
	}

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for the app's worker threads; what they post waits on the main looper. */
	static void workers() throws InterruptedException {
		// Default names of unnamed Java threads begin with "Thread-". Only threads alive at this
		// snapshot are joined, so threads they start later are missed unless this is called again.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-")) {
				// Waits at most five seconds per thread; a thread still running then is left and
				// the loop goes on.
				t.join(5000);
			}
		}
	}

	/** The list's rows as the adapter draws them: each row's name. */
	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convert view inflates and binds each row afresh, so rows are
			// read even if the ListView has not laid them out; each row ends with ';'.
			b.append(StartApp.texts(adapter.getView(i, null, list))).append(';');
		}
		return b.toString();
	}

	@Test
	public void listToDetailAndPopAd() throws Exception {
		StartApp.startBackend();
		// Set before the activity is built so its first requests go out for this member and city.
		MainActivity.userid = 1001;
		MainActivity.cityname = "南京";
		HuodongActivity events = Robolectric.buildActivity(HuodongActivity.class).setup().get();
		StartApp.settle();
		ListView list = (ListView) events.findViewById(R.id.huodongpagelistView1);
		assertEquals("[年货节满200减30];[新店开业鸡蛋特价];", rows(list));
		// Position 0 is the first row, so the extras below belong to the first event.
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(events).getNextStartedActivity();
		assertEquals(HuodongdetailActivity.class.getName(), next.getComponent().getClassName());
		Bundle extras = next.getExtras();
		assertEquals("1", extras.getString("sid"));
		assertEquals("1", extras.getString("eid"));
		assertEquals("年货节满200减30", extras.getString("ename"));
		assertEquals("2026-12-20", extras.getString("startdate"));

		// Built from the captured intent, so the detail receives exactly the extras the list sent.
		HuodongdetailActivity detail = Robolectric.buildActivity(HuodongdetailActivity.class, next).setup().get();
		StartApp.settle();
		assertEquals("活动详情", text(detail, R.id.detailpagetext12));
		assertEquals("年货节满200减30", text(detail, R.id.detailtextView12));
		LinearLayout layout = (LinearLayout) detail.findViewById(R.id.detaillinearlayout2);
		// the two headings, then the body: text, image, text
		assertEquals(5, layout.getChildCount());
		assertEquals("年货节期间全场满200元立减30元。", ((TextView) layout.getChildAt(2)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) layout.getChildAt(3)).getDrawable()).getBitmap());
		assertEquals("活动时间：12月20日至1月20日。", ((TextView) layout.getChildAt(4)).getText().toString());

		ImageView popad = (ImageView) detail.findViewById(R.id.detailadvs2);
		assertEquals(View.VISIBLE, popad.getVisibility());
		assertTrue(popad.getDrawable() instanceof BitmapDrawable);
		// The pop ad's aid (11) differs from the event id (1), so the extras show the click used
		// the ad's own id.
		popad.performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(PopadDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getExtras().getString("sid"));
		assertEquals("11", intent.getExtras().getString("aid"));

		PopadDetailActivity pop = Robolectric.buildActivity(PopadDetailActivity.class, intent).setup().get();
		StartApp.settle();
		assertEquals("详情", text(pop, R.id.detailpagetext1));
		assertEquals("\n活动专区满减", text(pop, R.id.detailtextView1));
		LinearLayout body = (LinearLayout) pop.findViewById(R.id.detaillinearlayout);
		assertEquals(4, body.getChildCount());
		assertEquals("参加活动专区任意活动，再享满100减5元。", ((TextView) body.getChildAt(2)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) body.getChildAt(3)).getDrawable()).getBitmap());

		// the body showed, then the pop ad can't be had: the body stays, with no pop ad
		detail = Robolectric.buildActivity(HuodongdetailActivity.class, next).create().get();
		// Built with create() only, no start or resume. The first wait lets the detail's request
		// finish. Idling the looper runs what it posted, which may start more threads. The second
		// wait covers those threads before the server stops, so only the later pop ad request goes
		// unanswered.
		workers();
		shadowOf(getMainLooper()).idle();
		workers();
		StubServer.stop();
		StartApp.settle();
		// Two headings plus the three body views that arrived before the stop.
		assertEquals(5, ((LinearLayout) detail.findViewById(R.id.detaillinearlayout2)).getChildCount());
		assertEquals(View.GONE, detail.findViewById(R.id.detailadvs2).getVisibility());
		// nor the event's detail, nor the pop ad's: the pages keep their headings
		detail = Robolectric.buildActivity(HuodongdetailActivity.class, next).setup().get();
		StartApp.settle();
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detaillinearlayout2)).getChildCount());
		pop = Robolectric.buildActivity(PopadDetailActivity.class, intent).setup().get();
		StartApp.settle();
		assertEquals(2, ((LinearLayout) pop.findViewById(R.id.detaillinearlayout)).getChildCount());
	}

	@Test
	public void shareWithoutWeChatSendsNothing() {
		StartApp.startBackend();
		MainActivity.userid = 1001;
		// Carries the same extras a click on the first list row sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuodongdetailActivity.class);
		intent.putExtra("sid", "1").putExtra("eid", "1").putExtra("ename", "年货节满200减30")
				.putExtra("startdate", "2026-12-20");
		HuodongdetailActivity detail = Robolectric.buildActivity(HuodongdetailActivity.class, intent).setup().get();
		StartApp.settle();
		detail.findViewById(R.id.detailshare2).performClick();
		StartApp.settle();
		// Null means no activity was started by the share click.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(shadowOf(detail.getApplication()).getBroadcastIntents().isEmpty());
		// The title is checked to show the screen is unchanged after the refused share.
		assertEquals("年货节满200减30", text(detail, R.id.detailtextView12));
	}
}
