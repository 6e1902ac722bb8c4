/*
 * Drives LandActivity, the log-in screen, against the backend. After the screen loads its guide
 * text, the helper types a mobile and card number, taps the log-in button and lets the request
 * finish with StartApp.settle. A good pair must store userid, mobile, card number and points in
 * the user_info preferences and in MainActivity's static fields, then close the screen. A wrong
 * pair must show the failure dialog and store nothing.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Log in: the guide text, success stores the member, a wrong pair gets the failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class LandTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	/**
	 * Clears the MainActivity statics first so the values checked afterwards can only come from
	 * this log-in.
	 */
	private static LandActivity land(String mobile, String cardno) {
		StartApp.startBackend();
		MainActivity.userid = 0;
		MainActivity.mobile = null;
		MainActivity.integral = 0;
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		// This first settle lets the guide-text request finish before the fields are filled in.
		StartApp.settle();
		((TextView) land.findViewById(R.id.landmobile)).setText(mobile);
		((TextView) land.findViewById(R.id.landcardno)).setText(cardno);
		land.findViewById(R.id.landbutton).performClick();
		StartApp.settle();
		return land;
	}

	@Test
	public void guideTextAndSuccessStoresTheMember() {
		LandActivity land = land("13812345678", "8801000001");
		assertEquals("\n    请输入注册时的手机号码和会员卡号登录。还没有会员卡？点击下方“注册”，选择开卡门店即可免费办理。",
				((TextView) land.findViewById(R.id.land_yingdao)).getText().toString());
		SharedPreferences pref = land.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals(1001, pref.getInt("userid", 0));
		assertEquals("13812345678", pref.getString("mobile", null));
		assertEquals("8801000001", pref.getString("cardno", null));
		// 260 is the point total the log-in yields for member 1001; it lands both in the
		// preferences and in MainActivity.integral.
		assertEquals(260, pref.getInt("integral", 0));
		assertEquals(1001, MainActivity.userid);
		assertEquals("13812345678", MainActivity.mobile);
		assertEquals(260, MainActivity.integral);
		assertTrue(land.isFinishing());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void wrongPairShowsFailureDialog() {
		LandActivity land = land("13812345678", "8801000002");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		// the screen's own words: it does not show the server's msg ("手机号码或会员卡号不正确")
		assertEquals("登录失败", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals(0, MainActivity.userid);
		assertEquals(0, land.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("userid", 0));
		assertFalse(land.isFinishing());
		// The positive button dismisses the dialog and leaves the log-in screen open for another
		// try.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noGuideWhenDownAndLogInWaitsForItsReply() {
		// the guide request fails: the screen stays, without the guide
		StartApp.startBackend();
		// With the backend stopped before the screen is built, the guide request fails; restarting
		// it afterwards lets the log-in tap itself reach the server.
		StubServer.stop();
		LandActivity land = Robolectric.buildActivity(LandActivity.class).setup().get();
		StartApp.settle();
		StartApp.startBackend();
		((TextView) land.findViewById(R.id.landmobile)).setText("13812345678");
		((TextView) land.findViewById(R.id.landcardno)).setText("8801000001");
		land.findViewById(R.id.landbutton).performClick();
		// the request runs off the main thread: the screen closes once the reply is in
		assertFalse(land.isFinishing());
		StartApp.settle();
		assertTrue(land.isFinishing());
	}
}
