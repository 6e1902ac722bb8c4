/*
 * Exercises HttpUtils against the backend started by StartApp, covering three cases. First, a GET
 * and a form-encoded POST whose JSON replies are parsed and checked. Second, the failure values,
 * an empty string from postJsonContent and null from getJsonContent, both for an unknown path and
 * for a stopped backend. Third, a long multi-byte POST reply served by a local JDK HttpServer. The
 * @After hook stops the stub so no backend carries over into the next test.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lenovo.json.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** HttpUtils' GET and POST on the backend, and what they give back when they fail. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void getAndPostOnTheBackend() throws Exception {
		StartApp.startBackend();
		JSONObject version = new JSONObject(HttpUtils.getJsonContent("getAppVersion.htm"));
		assertEquals(0, version.getInt("code"));
		assertEquals("1.1", version.getJSONArray("result").getJSONObject(0).getString("appVer"));
		// parameters in a form body
		JSONObject login = new JSONObject(
				HttpUtils.postJsonContent("appLogin.htm", "mobile=13812345678&cardNo=8801000001"));
		assertEquals(0, login.getInt("code"));
		assertEquals(1001, login.getJSONArray("result").getJSONObject(0).getInt("userid"));
		assertEquals("8801000001", login.getJSONArray("result").getJSONObject(0).getString("cardno"));
	}

	@Test
	public void failuresGiveEmptyPostAndNullGet() {
		StartApp.startBackend();
		assertEquals("", HttpUtils.postJsonContent("noSuchPage.htm", "userId=1001"));
		assertNull(HttpUtils.getJsonContent("noSuchPage.htm"));
		// Stopping the backend mid-test turns the same calls into connection failures, which must
		// give the same empty and null results as the unknown path.
		StubServer.stop();
		assertEquals("", HttpUtils.postJsonContent("getAppVersion.htm", null));
		assertNull(HttpUtils.getJsonContent("getAppVersion.htm"));
	}

	@Test
	public void longPostReplyKeepsItsCharacters() throws Exception {
		// a reply of three-byte characters over many 4096-byte reads, as a server sends it
		String text = "会员积分".repeat(10000);
		// Port 0 lets the system pick a free loopback port; the port actually bound is read back
		// from getAddress when URL1 is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] out = text.getBytes(StandardCharsets.UTF_8);
			// The exact byte length is declared: 10000 repeats of four three-byte characters make
			// 120000 bytes, about 30 reads of 4096, so some characters straddle two reads.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			// HttpUtils prefixes the relative path with the static URL1, so this POST reaches the
			// local server, whose single root context answers any path.
			HttpUtils.URL1 = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			assertTrue(text.equals(HttpUtils.postJsonContent("app/notice.jsp", null)));
		} finally {
			// stop(0) closes the server at once, and the finally block runs it even when the
			// assertion fails.
			server.stop(0);
		}
	}
}
