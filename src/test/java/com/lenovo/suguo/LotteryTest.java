/*
 * Covers the lottery screen and the screens it opens, with member 1001 set in MainActivity's
 * statics before each test. Small helpers start an activity, click a view and read the latest
 * dialog, each followed by StartApp.settle so that replies have reached the views before the
 * asserts. The tests walk through the sign-in status and the daily sign-in, and the three raffle
 * rows with what each opens: a detail with an image button, a detail with the plain button, and a
 * web page. They also cover the redirect to log-in when no member is set, and screens whose
 * backend is down.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;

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

/** Sign-in status and signing in, the raffle list, a raffle's draw, the web raffle, no user. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	@Before
	public void setUp() {
		StartApp.startBackend();
		// These statics identify the signed-in member; the test for the no-member case sets userid
		// back to 0.
		MainActivity.userid = 1001;
		MainActivity.cardno = "8801000001";
		MainActivity.integral = 260;
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Activity start(Class<? extends Activity> c, Intent intent) {
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		StartApp.settle();
		return a;
	}

	private static void click(View v) {
		v.performClick();
		StartApp.settle();
	}

	/** The latest dialog's message; it is showing. */
	private static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Asserting isShowing ensures the message read comes from an open dialog, not one closed
		// earlier.
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** Opens the lottery screen and taps raffle row; returns the intent it starts. */
	private static Intent openRaffle(int row) {
		Activity a = start(LotteryActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.lotterypagelistView1);
		List<String> names = new ArrayList<String>();
		// getView builds each row afresh from the adapter, so the collected texts follow the
		// raffle list's row order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.addAll(StartApp.texts(list.getAdapter().getView(i, null, list)));
		}
		assertEquals(Arrays.asList("幸运大转盘", "周末砸金蛋", "会员日网页抽奖"), names);
		// Row positions 0, 1 and 2 map to raffle ids 1, 2 and 3, which the click stores in
		// LotteryActivity's static rid alongside sid 1; the started intent is only read from the
		// shadow, not launched.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		StartApp.settle();
		assertEquals("1", LotteryActivity.sid);
		assertEquals(String.valueOf(row + 1), LotteryActivity.rid);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void statusThenSignInThenAlreadySigned() {
		Activity a = start(LotteryActivity.class, new Intent());
		assertEquals("今日签到", text(a, R.id.lotterypagetextView4));
		assertEquals("您已连续3天", text(a, R.id.lotterypagetext2));
		// Signing in earns 5 points, so the shown total goes from 260 to 265 and the streak from 3
		// to 4 days.
		assertEquals("260", text(a, R.id.lotterypagetextView3));
		assertTrue(text(a, R.id.lotterypagetextView6).startsWith("每日签到得5积分"));
		click(a.findViewById(R.id.lotterychoujiang));
		assertEquals("签到成功", message());
		assertEquals("今日已签到", text(a, R.id.lotterypagetextView4));
		assertEquals("您已连续4天", text(a, R.id.lotterypagetext2));
		assertEquals("265", text(a, R.id.lotterypagetextView3));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		// the new total stays after 关闭 and on the next opening
		assertEquals("265", text(a, R.id.lotterypagetextView3));
		// A freshly built lottery screen also shows 265, so the new total outlives the screen that
		// earned it.
		assertEquals("265", text(start(LotteryActivity.class, new Intent()), R.id.lotterypagetextView3));
		click(a.findViewById(R.id.lotterychoujiang));
		assertEquals("今天已经签到，请明天再来", message());

		// the dialog follows the reply: another member's first sign-in, then a second tap after
		// the back key closed the dialog
		HttpUtils.postJsonContent("appRegister.htm", "mobile=13700002222&cardName=张三&idNo=1&shopId=101");
		// The member registered just above is then used as userid 1003, giving a first sign-in
		// that has not happened yet.
		MainActivity.userid = 1003;
		a = start(LotteryActivity.class, new Intent());
		click(a.findViewById(R.id.lotterychoujiang));
		assertEquals("签到成功", message());
		// Closing with the back key rather than the button must still let the next tap show the
		// already-signed reply.
		ShadowDialog.getLatestDialog().onBackPressed();
		click(a.findViewById(R.id.lotterychoujiang));
		assertEquals("今天已经签到，请明天再来", message());
	}

	@Test
	public void raffleWithButtonImageDrawsOnceAndShowsPopAd() {
		Intent detail = openRaffle(0);
		assertEquals(LotteryDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity d = start(LotteryDetailActivity.class, detail);
		LinearLayout body = (LinearLayout) d.findViewById(R.id.detaillinearlayout2);
		assertTrue(StartApp.texts(body).contains("每位会员限抽一次，奖品当场发放到会员账户。"));
		assertEquals(View.GONE, d.findViewById(R.id.goRaffleview2).getVisibility());
		// body: two hidden texts, the text, the image, then the raffle button image
		assertEquals(5, body.getChildCount());
		// Index 4 is the raffle button image, the last child after the two hidden texts, the body
		// text and the body image.
		View button = body.getChildAt(4);
		assertNotNull(((ImageView) body.getChildAt(3)).getDrawable());
		assertNotNull(((ImageView) button).getDrawable());
		click(button);
		assertEquals("抽奖结果：50积分", message());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		// A second draw by the same member is refused with the once-only message.
		click(button);
		assertEquals("您已参加过本次抽奖，每人限抽一次", message());

		ImageView ad = (ImageView) d.findViewById(R.id.detailadvs2);
		assertNotNull(ad.getDrawable());
		click(ad);
		// Tapping the pop-ad image opens PopadDetailActivity with sid 1 and aid 13 as string
		// extras.
		Intent pop = shadowOf(d).getNextStartedActivity();
		assertEquals(PopadDetailActivity.class.getName(), pop.getComponent().getClassName());
		assertEquals("1", pop.getStringExtra("sid"));
		assertEquals("13", pop.getStringExtra("aid"));
	}

	@Test
	public void raffleWithoutButtonImageDrawsWithThePlainButton() {
		Activity d = start(LotteryDetailActivity.class, openRaffle(1));
		// Raffle 2 has no button image, so the plain button row becomes visible instead of staying
		// gone.
		assertEquals(View.VISIBLE, d.findViewById(R.id.goRaffleview2).getVisibility());
		click(d.findViewById(R.id.goRafflebtn2));
		assertEquals("抽奖结果：鸡蛋一盒", message());
	}

	@Test
	public void raffleWithUrlOpensItsWebPage() {
		Intent web = openRaffle(2);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		Activity w = start(WebActivity.class, web);
		assertEquals("抽奖活动", text(w, R.id.routeplanpagetext1));
		// The web raffle loads app/raffle.jsp with rid 3 under the current URL1.
		assertEquals(HttpUtils.URL1 + "app/raffle.jsp?rid=3",
				shadowOf((WebView) w.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void withoutUserRowAndSignInOpenLogIn() {
		MainActivity.userid = 0;
		// Both entry points, the raffle row and the sign-in tap, are tried on a fresh screen each,
		// and each must start LandActivity and finish the lottery screen.
		for (boolean signIn : new boolean[] { false, true }) {
			Activity a = start(LotteryActivity.class, new Intent());
			ListView list = (ListView) a.findViewById(R.id.lotterypagelistView1);
			if (signIn) {
				click(a.findViewById(R.id.lotterychoujiang));
			} else {
				list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			}
			assertEquals(LandActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void backendDownKeepsTheScreenAndSignInTapAsksTheServer() {
		StubServer.stop();
		Activity a = start(LotteryActivity.class, new Intent());
		// With no reply, the raffle list never gets an adapter.
		assertNull(((ListView) a.findViewById(R.id.lotterypagelistView1)).getAdapter());
		// the status is not known: the tap asks the server, whose failed reply shows nothing
		click(a.findViewById(R.id.lotterychoujiang));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void raffleDetailWithoutReplyKeepsTheScreen() {
		StubServer.stop();
		Activity d = start(LotteryDetailActivity.class, new Intent());
		// Started with an empty intent and no reply, the detail body keeps only the two hidden
		// texts it begins with.
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.detaillinearlayout2)).getChildCount());
	}
}
