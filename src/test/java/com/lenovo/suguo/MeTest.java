/*
 * Tests MyActivity, the "我" tab, and the screens it opens for a member set through MainActivity's
 * statics, with the backend started by the me helper and stopped after each test. The card number,
 * points and coupon and goods counts must appear and be saved to user_info. The about and notice
 * rows must open MyWebActivity with their path and title, and member info must show the card
 * status. Logging out must clear both stores and return to MainActivity, two back presses must
 * exit, and a Wi-Fi-only network must keep the screen usable.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "我" tab of a signed-in member: card, points, counts, pages, member info, log out, exit. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets userid and mobile before the activity is built, so the requests the screen makes carry
	 * this member; settle then lets them finish.
	 */
	private static MyActivity me(int userid, String mobile) {
		StartApp.startBackend();
		MainActivity.userid = userid;
		MainActivity.mobile = mobile;
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		StartApp.settle();
		return me;
	}

	@Test
	public void cardPointsAndCounts() {
		MyActivity me = me(1001, "13812345678");
		// Only userid and mobile are set beforehand; the card number and points shown here must
		// also have been written to user_info.
		assertEquals("8801000001", text(me, R.id.mecardno));
		assertEquals("260", text(me, R.id.meintegral));
		assertEquals("3", text(me, R.id.medianzijuancount));
		assertEquals("1", text(me, R.id.meshangpincount));
		SharedPreferences pref = me.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals(1001, pref.getInt("userid", 0));
		assertEquals("8801000001", pref.getString("cardno", null));
		assertEquals(260, pref.getInt("integral", 0));
	}

	@Test
	public void aboutAndNoticePages() {
		MyActivity me = me(1001, "13812345678");
		// Each row pairs with its page path and title by index; the path travels in the url extra
		// and MyWebActivity loads it under URL1.
		int[] rows = { R.id.myattentionmore, R.id.myrightsmore };
		String[][] pages = { { "app/aboutUs.jsp", "关注苏果" }, { "app/notice.jsp", "会员权益" } };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(me).getNextStartedActivity();
			assertEquals(MyWebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i][0], intent.getExtras().getString("url"));
			assertEquals(pages[i][1], intent.getExtras().getString("text"));
			MyWebActivity page = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
			assertEquals(pages[i][1], text(page, R.id.routeplanpagetext1));
			assertEquals(HttpUtils.URL1 + pages[i][0],
					shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
	}

	@Test
	public void memberInfo() {
		MyActivity me = me(1001, "13812345678");
		me.findViewById(R.id.memore).performClick();
		Intent intent = shadowOf(me).getNextStartedActivity();
		assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
		StartApp.settle();
		assertEquals("8801000001", text(member, R.id.memberinfocardno99));
		assertEquals("王小明", text(member, R.id.memberinfocardname99));
		assertEquals("320102198805061234", text(member, R.id.memberinfoindo99));
		assertEquals("260", text(member, R.id.memberinfointegral99));
		assertEquals("正式卡", text(member, R.id.memberinfostatus99));
		// a temporary card ("09")
		MainActivity.userid = 1002;
		member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
		StartApp.settle();
		assertEquals("李芳", text(member, R.id.memberinfocardname99));
		assertEquals("临时卡", text(member, R.id.memberinfostatus99));
	}

	@Test
	public void logOut() {
		MyActivity me = me(1001, "13812345678");
		me.findViewById(R.id.mequit).performClick();
		assertEquals(0, MainActivity.userid);
		SharedPreferences pref = me.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The default of -1 means the check only passes if a 0 was actually written, not merely if
		// the key is absent.
		assertEquals(0, pref.getInt("userid", -1));
		assertNull(pref.getString("mobile", null));
		assertNull(pref.getString("cardno", null));
		// The card field falls back to the log-in prompt and every count to zero.
		assertEquals("请登录", text(me, R.id.mecardno));
		assertEquals("0", text(me, R.id.meintegral));
		assertEquals("0", text(me, R.id.medianzijuancount));
		assertEquals("0", text(me, R.id.meshangpincount));
		assertEquals(MainActivity.class.getName(),
				shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		assertTrue(me.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		MyActivity me = me(1001, "13812345678");
		// The same ACTION_DOWN event is sent twice: the first only shows the toast, the second
		// finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		me.dispatchKeyEvent(back);
		assertEquals("再按一次确定退出", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.toastmessage)).getText().toString());
		assertFalse(me.isFinishing());
		me.dispatchKeyEvent(back);
		assertTrue(me.isFinishing());
	}

	@Test
	public void wifiOnlyDeviceKeepsTheScreen() {
		MyActivity me = me(1001, "13812345678");
		// a tablet without a mobile radio: no mobile network info, Wi-Fi connected
		ConnectivityManager cm = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry models a device without a mobile radio; the broadcast then tells
		// connectivity listeners to re-check before the tap.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		me.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StartApp.settle();
		me.findViewById(R.id.memore).performClick();
		// The tap must still open MemberActivity despite the missing mobile network info.
		assertEquals(MemberActivity.class.getName(),
				shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberInfoWithoutReplyKeepsTheScreen() {
		StartApp.startBackend();
		// Starting and then stopping the backend leaves it unreachable, so MemberActivity gets no
		// reply and its card field stays empty.
		StubServer.stop();
		MainActivity.userid = 1001;
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
		StartApp.settle();
		assertEquals("", text(member, R.id.memberinfocardno99));
	}
}
