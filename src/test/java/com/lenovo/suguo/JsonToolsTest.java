package com.lenovo.suguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Logininfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** JsonTools' rules for the backend's failure replies (code -2) and for replies that lack keys. */
@RunWith(RobolectricTestRunner.class)
public class JsonToolsTest {

	@Before
	public void setUp() {
		StartApp.startBackend();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** A failure: {"code":-2,"result":[{"msg":...}]}. */
	private static String wrongLogin() {
		return HttpUtils.postJsonContent("appLogin.htm", "mobile=13800000000&cardNo=8801000001");
	}

	@Test
	public void minusTwoGivesTheMessageOrEmptySlots() throws Exception {
		String fail = wrongLogin();
		assertEquals(-2, JsonTools.getcode(fail));
		// the login and register parsers keep only msg; the rest stays as a new Logininfo has it
		Logininfo[] login = JsonTools.getlogininfo(fail);
		assertEquals(1, login.length);
		assertEquals("手机号码或会员卡号不正确", login[0].getMsg());
		assertEquals(0, login[0].getUserid());
		assertEquals(null, login[0].getCardno());
		assertEquals("该手机号码已注册", JsonTools.getregisterinfo(
				HttpUtils.postJsonContent("appRegister.htm", "mobile=13812345678&shopId=101"))[0].getMsg());
		// parsers with a -2 branch give one null slot per result item
		List<Object[]> slots = Arrays.asList(JsonTools.getsimpleinfo(fail), JsonTools.getsimpleinfo1(fail),
				JsonTools.getshopinfo(fail), JsonTools.getgoodinfo(fail), JsonTools.getmygoodinfo(fail),
				JsonTools.getpropinfo(fail), JsonTools.getregistShopByCityIdinfo(fail), JsonTools.getpopadinfo(fail));
		for (Object[] a : slots) {
			assertArrayEquals(new Object[1], a);
		}
	}

	@Test
	public void missingKeysThrow() throws Exception {
		final String fail = wrongLogin();
		final String cities = HttpUtils.postJsonContent("getSGCitys.htm", null);
		assertEquals(3, JsonTools.getsimpleinfo(cities).length);
		List<ThrowingRunnable> bad = Arrays.asList(
				// parsers without a -2 branch read their keys from the failure's {msg}
				() -> JsonTools.getnewsinfo(fail), () -> JsonTools.getfanweineiinfo(fail),
				() -> JsonTools.getsigninInfo(fail), () -> JsonTools.getchoujiang_huodong_info(fail),
				// a reply with id and name only, where a shop needs eight keys
				() -> JsonTools.getshopinfo(cities), () -> JsonTools.getfanweineiinfo2(cities),
				// a failure without msg; no code; no result; no data for the url
				() -> JsonTools.getlogininfo("{\"code\":-2,\"result\":[{}]}"),
				() -> JsonTools.getsimpleinfo("{\"result\":[]}"), () -> JsonTools.getpropinfo("{\"code\":0}"),
				() -> JsonTools.geturl("{\"code\":0,\"result\":[]}"),
				// an unknown path: postJsonContent gives ""
				() -> JsonTools.getnewsinfo(HttpUtils.postJsonContent("noSuchPage.htm", null)));
		for (ThrowingRunnable r : bad) {
			assertThrows(JSONException.class, r);
		}
	}
}
