/*
 * Checks the version check in settings against the stub backend, as user 1001. It opens the
 * profile screen, follows its settings row into ShezhiActivity and reads the current-version
 * label. It then taps the label and reads the update dialog built from the server's reply, and
 * dismisses it.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Settings, opened from "我": the version check says the server's newer version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void versionCheckShowsNewerVersion() {
		StartApp.startBackend();
		MainActivity.userid = 1001;
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		// Lets the profile screen's own requests finish before its settings row is tapped.
		StartApp.settle();
		me.findViewById(R.id.mysettingmore).performClick();
		Intent intent = shadowOf(me).getNextStartedActivity();
		assertEquals(ShezhiActivity.class.getName(), intent.getComponent().getClassName());
		// Settings is built from the intent the profile screen started, so it is reached the way a
		// user would reach it.
		ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class, intent).setup().get();
		TextView version = (TextView) settings.findViewById(R.id.shezhipageversion);
		assertEquals("检查更新（当前版本 1.0）", version.getText().toString());
		version.performClick();
		// The dialog exists only after the version reply is in, so settle must come before reading
		// it.
		StartApp.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("发现新版本：1.1\n1. 签到连续7天额外赠送积分\n2. 门店查询支持按类型筛选\n3. 修复若干问题",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		// The positive button only closes the dialog; the test checks that nothing stays shown.
		assertFalse(dialog.isShowing());
	}
}
