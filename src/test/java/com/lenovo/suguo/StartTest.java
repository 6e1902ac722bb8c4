/*
 * Robolectric tests of how MainActivity starts. Each test first starts the stub backend through
 * StartApp. It then calls start(), which stores a user id in the "user_info" preferences, resets
 * MainActivity's static badge state, builds the activity and takes it through start, resume and
 * visible. Only then do the assertions read the tab host, MainActivity's statics and the latest
 * toast. After each test, stop() shuts the stub server down.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start screen with its three tabs, the network toast and the red dot on "我". */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void stop() {
		// Stops the stub server this test started; StubServer.stop() does nothing when no server
		// is running.
		StubServer.stop();
	}

	/**
	 * Stores a signed-in user as the app keeps it, then starts MainActivity as the launcher does;
	 * the tab indicators go into the tab bar as the host puts them, so that badges land there.
	 */
	private static MainActivity start(int userid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putInt("userid", userid).commit();
		// MainActivity keeps the badge and the red-dot flag in static fields, which outlive any
		// one activity, so they are cleared here; otherwise a dot left by one test would pass or
		// fail another.
		MainActivity.badgeView1 = null;
		MainActivity.judge_hongdian = false;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		TabHost host = controller.get().getTabHost();
		for (String tag : new String[] { "tab_test1", "tab_test2", "tab_test3" }) {
			// The indicator is first removed from its current parent, because a view that already
			// has a parent cannot be added to a second one.
			View indicator = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator);
			host.getTabWidget().addView(indicator);
		}
		controller.start().resume().visible();
		StartApp.settle();
		return controller.get();
	}

	/** The shown badges under a view. */
	private static int dots(View v) {
		// Counts this view as 1 only if it is a visible BadgeView, then adds the counts of all its
		// children. A badge that was never shown stays GONE and counts 0.
		int n = v instanceof BadgeView && v.getVisibility() == View.VISIBLE ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += dots(((ViewGroup) v).getChildAt(i));
		}
		return n;
	}

	@Test
	public void threeTabsAndRedDotForModule6() {
		StartApp.startBackend();
		MainActivity main = start(1001);
		TabHost host = main.getTabHost();
		String[] titles = { "首页", "活动", "我" };
		Class<?>[] screens = { HomeActivity.class, HuodongActivity.class, MyActivity.class };
		for (int i = 0; i < 3; i++) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host).getSpecByTag("tab_test" + (i + 1)));
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
			assertTrue(StartApp.texts(spec.getIndicatorAsView()).contains(titles[i]));
		}
		assertEquals(1001, MainActivity.userid);
		assertTrue(MainActivity.judge_hongdian);
		assertEquals(View.VISIBLE, MainActivity.badgeView1.getVisibility());
		assertNull(ShadowToast.getLatestToast());
		// onResume and the network check both ask for the modules: still one dot, and opening
		// "我" clears it
		assertEquals(1, dots(host.getTabWidget()));
		// Index 2 is the third spec, "tab_test3", whose indicator reads "我".
		host.setCurrentTab(2);
		assertEquals(0, dots(host.getTabWidget()));
	}

	@Test
	public void noRedDotWithoutModule6() {
		StartApp.startBackend();
		start(1002);
		assertEquals(1002, MainActivity.userid);
		// For user 1002 the flag stays false and no BadgeView is made, so the static keeps the
		// null that start() set.
		assertFalse(MainActivity.judge_hongdian);
		assertNull(MainActivity.badgeView1);
	}

	@Test
	public void networkDownShowsToast() {
		StartApp.startBackend();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// Marks both mobile and Wi-Fi as disconnected before the activity is created, so
			// neither connection type reports as connected.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// User id 0 is stored here; this test only checks the toast.
		start(0);
		Toast toast = ShadowToast.getLatestToast();
		// The toast uses a custom view, so its text is read from the TextView with id toastmessage
		// and not from the toast itself.
		assertEquals("网络不给力，快快找回",
				((TextView) toast.getView().findViewById(R.id.toastmessage)).getText().toString());
	}
}
