/*
 * Walks through member registration against the stub backend, one fresh RegisterActivity per test
 * from register(). The shop picker is a separate QueryActivity started from the register screen's
 * shop field. Picking a row in it sets the static RegisterActivity.shopid, updates the register
 * screen's shop text and finishes the picker. Tapping register sends the request and shows the
 * server's answer in a dialog once settle lets the reply in. Because the shop, user id and
 * location are static fields, register() resets them before each test, and the backend is stopped
 * after each test.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Register: guide text, agreement page, shop picker (nearby, province/city), success, refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/** The rows of a list as its adapter draws them. */
	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			b.append(StartApp.texts(adapter.getView(i, null, list))).append(';');
		}
		return b.toString();
	}

	private static RegisterActivity register() {
		// The backend is started here rather than in a @Before, so every test must call this
		// before touching the screens.
		StartApp.startBackend();
		MainActivity.userid = 0;
		RegisterActivity.shopid = null;
		RegisterActivity.shopname = null;
		// The picker's nearby order is measured from this latitude 32.04 and longitude 118.78.
		HomeActivity.pointX = 32.04;
		HomeActivity.pointY = 118.78;
		// Statics are set before the activity is built, so anything it reads at creation sees
		// these values.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		StartApp.settle();
		return register;
	}

	/** Taps the shop field and starts the picker it opens. */
	private static QueryActivity picker(RegisterActivity register) {
		register.findViewById(R.id.registershopbutton).performClick();
		Intent intent = shadowOf(register).getNextStartedActivity();
		assertEquals(QueryActivity.class.getName(), intent.getComponent().getClassName());
		// The picker is built from the exact intent the register screen started, so its extras
		// match what a real launch would carry.
		QueryActivity query = Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
		StartApp.settle();
		return query;
	}

	private static Dialog registerTap(RegisterActivity register) {
		register.findViewById(R.id.registerbutton).performClick();
		StartApp.settle();
		// Returns null when the tap produced no dialog at all, as happens when the request fails.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void nearbyShopAgreementAndSuccess() {
		RegisterActivity register = register();
		// The guide text begins with a newline and four spaces, and the assert requires them.
		assertEquals("\n    注册成为会员即送50积分，凭手机号和会员卡号登录，可收藏商品和优惠券、每日签到、参与抽奖。",
				text((TextView) register.findViewById(R.id.register_yingdao)));
		QueryActivity query = picker(register);
		ListView list = (ListView) query.findViewById(R.id.querylist);
		// nearest first from 32.04 N 118.78 E: 南京 101, 102, then 合肥 105, 苏州 104
		assertEquals("[示例超市新街口店, 暂无信息];[示例超市河西万达店, 暂无信息];[示例超市长江路店, 暂无信息];[示例超市观前店, 暂无信息];",
				rows(list));
		// Row 1 is the second-nearest shop, 102, not the first listed.
		shadowOf(list).performItemClick(1);
		assertEquals("102", RegisterActivity.shopid);
		assertEquals("示例超市河西万达店", text((TextView) register.findViewById(R.id.registershopbutton)));
		assertTrue(query.isFinishing());

		((TextView) register.findViewById(R.id.registermobile)).setText("13700000001");
		((TextView) register.findViewById(R.id.registercardname)).setText("张三");
		((TextView) register.findViewById(R.id.registeridno)).setText("320102199001011234");
		CheckBox agree = (CheckBox) register.findViewById(R.id.registerxieyi);
		// Checking the box also starts the agreement page, which the next lines read.
		agree.performClick();
		assertTrue(agree.isChecked());
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals(MyWebActivity.class.getName(), page.getComponent().getClassName());
		// The agreement page gets a relative path and a title, not a full address.
		assertEquals("app/protocol.jsp", page.getExtras().getString("url"));
		assertEquals("用户使用协议", page.getExtras().getString("text"));

		Dialog dialog = registerTap(register);
		assertEquals("注册成功，您的会员卡号是8801000003", text((TextView) dialog.findViewById(R.id.message)));
		// A successful registration sets the static user id to the new member's id and stores the
		// card number in the "user_info" preferences.
		assertEquals(1003, MainActivity.userid);
		assertEquals("8801000003", register.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("cardno", null));
		// Confirming the success dialog opens the main screen and finishes registration.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(register.isFinishing());
	}

	@Test
	public void shopByProvinceAndCity() {
		RegisterActivity register = register();
		QueryActivity query = picker(register);
		query.findViewById(R.id.area_layout).performClick();
		// The area popup is not tied to the activity here, so it is found as the application's
		// latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.listView1);
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.listView2);
		assertEquals("[江苏省];[安徽省];", rows(provinces));
		// Picking province 1 and then 0 shows that the city list is replaced on each pick rather
		// than added to.
		shadowOf(provinces).performItemClick(1);
		StartApp.settle();
		assertEquals("[合肥];", rows(cities));
		shadowOf(provinces).performItemClick(0);
		StartApp.settle();
		assertEquals("[南京];[苏州];", rows(cities));
		shadowOf(cities).performItemClick(0);
		// Picking a city closes the popup and reloads the picker's list with that city's shops.
		assertFalse(popup.isShowing());
		// 南京's registrable shops are 101 (type 08) and 102 (type 07): only type 08 is listed
		ListView list = (ListView) query.findViewById(R.id.querylist);
		// Unlike the nearby rows, which show a placeholder, city rows carry the shop's address.
		assertEquals("[示例超市新街口店, 南京市秦淮区中山南路1号];", rows(list));
		shadowOf(list).performItemClick(0);
		assertEquals("101", RegisterActivity.shopid);
		assertEquals("示例超市新街口店", text((TextView) register.findViewById(R.id.registershopbutton)));
		assertTrue(query.isFinishing());
	}

	@Test
	public void refusals() {
		// One activity takes all three taps, and each dialog is dismissed before the next tap.
		RegisterActivity register = register();
		// agreement not checked: no request, a notice
		((TextView) register.findViewById(R.id.registermobile)).setText("13700000002");
		Dialog dialog = registerTap(register);
		assertEquals("未同意协议", text((TextView) dialog.findViewById(R.id.message)));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		// checked (the tap also opens the agreement page), but no shop picked: the server's msg
		register.findViewById(R.id.registerxieyi).performClick();
		// The agreement intent is taken off the queue so the final assertNull below sees that no
		// other screen was started.
		shadowOf(register).getNextStartedActivity();
		dialog = registerTap(register);
		assertEquals("请选择开卡门店", text((TextView) dialog.findViewById(R.id.message)));
		dialog.findViewById(R.id.positiveButton).performClick();
		// a shop as the picker leaves it, but the mobile is taken
		RegisterActivity.shopid = "101";
		RegisterActivity.shopname = "示例超市新街口店";
		((TextView) register.findViewById(R.id.registermobile)).setText("13812345678");
		dialog = registerTap(register);
		assertEquals("该手机号码已注册", text((TextView) dialog.findViewById(R.id.message)));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		// A refused registration leaves the user id at 0, starts nothing and keeps the screen
		// open.
		assertEquals(0, MainActivity.userid);
		assertNull(shadowOf(register).getNextStartedActivity());
		assertFalse(register.isFinishing());
	}

	@Test
	public void registerWaitsForItsReplyAndAFailedOneShowsNothing() {
		RegisterActivity register = register();
		RegisterActivity.shopid = "101";
		RegisterActivity.shopname = "示例超市新街口店";
		((TextView) register.findViewById(R.id.registermobile)).setText("13700000001");
		register.findViewById(R.id.registerxieyi).performClick();
		StubServer.stop();
		// With the backend down the request fails and no dialog appears at all.
		assertNull(registerTap(register));
		// the request runs off the main thread: the dialog comes with the reply
		StartApp.startBackend();
		register.findViewById(R.id.registerbutton).performClick();
		// Checked before settle: the click alone has not shown the dialog yet.
		assertNull(ShadowDialog.getLatestDialog());
		StartApp.settle();
		assertEquals("注册成功，您的会员卡号是8801000003",
				text((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)));
	}

	/** The picker asks on worker threads: its list fills when the reply is in; failed requests crash nothing. */
	@Test
	public void pickerLoadsInTheBackgroundAndOutlivesFailures() {
		RegisterActivity register = register();
		register.findViewById(R.id.registershopbutton).performClick();
		QueryActivity query = Robolectric.buildActivity(QueryActivity.class,
				shadowOf(register).getNextStartedActivity()).create().get();
		ListView list = (ListView) query.findViewById(R.id.querylist);
		assertNull(list.getAdapter());
		StartApp.settle();
		// The four nearby shops arrive only after settle.
		assertEquals(4, list.getCount());
		String nearby = rows(list);
		// the city's shops fail: the nearby rows stay
		query.findViewById(R.id.area_layout).performClick();
		View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The province is picked while the backend is up, so the city list loads; the stop then
		// makes only the city's shop request fail.
		shadowOf((ListView) area.findViewById(R.id.listView1)).performItemClick(0);
		StartApp.settle();
		StubServer.stop();
		shadowOf((ListView) area.findViewById(R.id.listView2)).performItemClick(0);
		assertEquals(nearby, rows(list));
		// opened with no backend: no rows, and the area bar opens nothing
		query = picker(register);
		assertNull(((ListView) query.findViewById(R.id.querylist)).getAdapter());
		query.findViewById(R.id.area_layout).performClick();
		// No popup is showing after the tap, because the area data never loaded.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
