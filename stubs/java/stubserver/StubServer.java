/*
 * Stands in for the app's JSON backend (HttpUtils.URL1 for POST, HttpUtils.url for GET), which
 * cannot be had: a small working server on the JDK's com.sun.net.httpserver, on 127.0.0.1 at a
 * free port. Endpoints, parameters and reply shapes are read off JsonTools and the screens that
 * call them. Every reply is computed from /stubserver/seed.json and the request; changes (members,
 * favourites, used coupons, sign-ins, draws, deleted messages) live in memory until the next
 * start(). It also serves the app/*.jsp pages as HTML and a solid-colour PNG for every image path
 * the data names. It does not use the app's classes: callers point HttpUtils at start()'s URL.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

	private static HttpServer server;
	private static JSONObject seed, settings;
	private static JSONArray members, favs;
	private static final Set<String> deleted = new HashSet<String>(); // "userid:mid"
	private static final Map<String, Integer> draws = new HashMap<String, Integer>(); // "userid:rid"
	private static final List<String> pngs = new ArrayList<String>();
	private static int nextFid;

	/**
	 * Starts the server with fresh state from the seed file (stopping a running one first) and
	 * returns its base URL, "http://127.0.0.1:PORT/". Call stop() when done: the server's
	 * dispatcher thread keeps the JVM alive.
	 */
	public static synchronized String start() {
		stop();
		try {
			load();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void load() throws Exception {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		settings = seed.getJSONObject("settings");
		members = seed.getJSONArray("members");
		favs = seed.getJSONArray("favorites");
		// a member's last sign-in is seeded as days before today
		for (JSONObject m : each(members)) {
			int ago = m.optInt("signdaysago", -1);
			m.put("lastsign", ago < 0 ? "" : day(-ago));
		}
		nextFid = 1;
		for (JSONObject f : each(favs)) {
			nextFid = Math.max(nextFid, f.getInt("fid") + 1);
		}
		deleted.clear();
		draws.clear();
		Set<String> paths = new TreeSet<String>();
		collect(seed, paths);
		// shop lists show img/shoptype/<typeid>.png, the shop detail img/shoptype/<shop id>.png
		for (JSONObject s : each(list("shops"))) {
			paths.add("img/shoptype/" + s.getString("id") + ".png");
		}
		for (JSONObject t : each(list("shoptypes"))) {
			paths.add("img/shoptype/" + t.getString("id") + ".png");
		}
		pngs.clear();
		pngs.addAll(paths);
	}

	private static void collect(Object v, Set<String> out) {
		if (v instanceof JSONObject) {
			for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext();) {
				collect(((JSONObject) v).opt(k.next()), out);
			}
		} else if (v instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) v).length(); i++) {
				collect(((JSONArray) v).opt(i), out);
			}
		} else if (v instanceof String && ((String) v).endsWith(".png")) {
			out.add((String) v);
		}
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> p = new HashMap<String, String>();
			params(ex.getRequestURI().getRawQuery(), p);
			params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String text = null;
			out = null;
			synchronized (StubServer.class) {
				if (pngs.contains(path)) {
					out = png(pngs.indexOf(path));
					type = "image/png";
				} else if (path.endsWith(".jsp")) {
					text = page(path, p);
					type = "text/html; charset=UTF-8";
				} else if (path.endsWith(".htm")) {
					text = ascii(api(path.substring(0, path.length() - 4), p));
				}
			}
			if (text != null) {
				out = text.getBytes(StandardCharsets.UTF_8);
			} else if (out == null) {
				status = 404;
				type = "text/plain; charset=UTF-8";
				out = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=UTF-8";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Adds "a=1&b=2" pairs, URL-decoded as UTF-8 (raw non-ASCII text passes through as is). */
	private static void params(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * JSON goes out with every non-ASCII character as a \\u escape, so that it reads the same in any
	 * charset: HttpUtils.getJsonContent decodes with the platform's default.
	 */
	private static String ascii(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	/** A solid PNG whose hue steps by the golden ratio with the path's index, so each path differs. */
	private static byte[] png(int index) throws Exception {
		BufferedImage im = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[160 * 100];
		Arrays.fill(px, Color.HSBtoRGB((index * 0.618034f) % 1f, 0.6f, 0.9f));
		im.setRGB(0, 0, 160, 100, px, 0, 160);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(im, "png", bo);
		return bo.toByteArray();
	}

	/** app/protocol.jsp, app/aboutUs.jsp, app/notice.jsp from the seed; app/raffle.jsp?rid= from a raffle. */
	private static String page(String path, Map<String, String> p) throws Exception {
		List<String> lines = new ArrayList<String>();
		if (path.equals("app/raffle.jsp")) {
			JSONObject r = find(list("raffles"), "rid", p.get("rid"));
			if (r == null || r.getString("url").isEmpty()) {
				return null;
			}
			lines.add(r.getString("rname"));
			lines.add("活动开始：" + r.getString("startdate"));
			lines.addAll(strings(r.getJSONArray("body")));
			lines.add("奖品：" + String.join("、", strings(r.getJSONArray("prizes"))));
		} else {
			JSONArray a = seed.getJSONObject("pages").optJSONArray(path.substring(4));
			if (a == null) {
				return null;
			}
			lines.addAll(strings(a));
		}
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>");
		b.append(esc(lines.get(0))).append("</title></head><body><h2>").append(esc(lines.get(0))).append("</h2>");
		for (String s : lines.subList(1, lines.size())) {
			b.append(s.endsWith(".png") ? "<p><img src=\"/" + s + "\"></p>" : "<p>" + esc(s) + "</p>");
		}
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- endpoints: name without ".htm" -> JSON text, or null (404) ----

	private static String api(String name, Map<String, String> p) throws Exception {
		String uid = p.containsKey("userId") ? p.get("userId") : "0";
		JSONObject me = find(members, "userid", uid);
		JSONArray r = new JSONArray();
		switch (name) {
		// members
		case "appLogin": {
			JSONObject m = find(members, "mobile", p.get("mobile"));
			if (m == null || !m.getString("cardno").equals(p.get("cardNo"))) {
				return fail("手机号码或会员卡号不正确");
			}
			return ok(r.put(o("userid", m.getInt("userid"), "status", Integer.parseInt(m.getString("status")),
					"cardno", m.getString("cardno"), "integral", m.getInt("integral"))));
		}
		case "appRegister": {
			String mobile = p.containsKey("mobile") ? p.get("mobile").trim() : "";
			if (mobile.isEmpty()) {
				return fail("请填写手机号码");
			}
			if (find(members, "mobile", mobile) != null) {
				return fail("该手机号码已注册");
			}
			if (find(list("shops"), "id", p.get("shopId")) == null) {
				return fail("请选择开卡门店");
			}
			int id = 0;
			long card = 0;
			for (JSONObject m : each(members)) {
				id = Math.max(id, m.getInt("userid"));
				card = Math.max(card, Long.parseLong(m.getString("cardno")));
			}
			String cardno = String.valueOf(card + 1);
			members.put(o("userid", id + 1, "mobile", mobile, "cardno", cardno, "cardname", p.get("cardName"),
					"indo", p.get("idNo"), "status", "09", "integral", settings.getInt("registerPoints"),
					"shopid", p.get("shopId"), "lights", new JSONArray(), "continuetimes", 0, "lastsign", ""));
			return ok(r.put(o("userid", id + 1, "status", 9, "cardno", cardno,
					"msg", "注册成功，您的会员卡号是" + cardno)));
		}
		case "getMemberInfo":
			if (me == null) {
				return fail("会员不存在");
			}
			return ok(r.put(row(me, "integral", "cardno", "cardname", "indo", "status")));
		case "getUserLightModules":
			if (me != null) {
				for (String m : strings(me.getJSONArray("lights"))) {
					r.put(o("moduleid", m));
				}
			}
			return ok(r);
		case "getBootInfo": {
			List<String> texts = strings(seed.getJSONObject("boot").getJSONArray(p.get("type")));
			for (int i = 0; i < texts.size(); i++) {
				r.put(o("propid", "text2", "propval", texts.get(i), "porder", i + 1));
			}
			return ok(r);
		}
		case "getAppVersion":
			return ok(r.put(seed.getJSONObject("version")));

		// shops and places
		case "getSGProvinces":
			return ok(list("provinces"));
		case "getSGCitys":
			return ok(list("cities"));
		case "getSGShopTypes":
			return ok(list("shoptypes"));
		case "getNearSGShops":
			for (JSONObject s : near(list("shops"), p)) {
				r.put(shop(s, s.getString("distance")));
			}
			return ok(r);
		case "getNewShops":
			for (JSONObject s : each(list("shops"))) {
				if (s.getBoolean("isnew") && cityName(s).equals(p.get("cityname"))) {
					r.put(shop(s, s.getString("opendate") + "开业"));
				}
			}
			return ok(r);
		case "findSGShops":
			for (JSONObject s : each(list("shops"))) {
				if (p.containsKey("shopName") ? s.getString("name").contains(p.get("shopName"))
						: p.containsKey("typeId") ? s.getString("typeid").equals(p.get("typeId"))
						: cityName(s).equals(p.get("cityName"))) {
					r.put(shop(s, ""));
				}
			}
			return ok(r);
		case "getNearRegistShop":
			for (JSONObject s : near(list("shops"), p)) {
				if (s.getBoolean("regist")) {
					r.put(row(s, "id", "name"));
				}
			}
			return ok(r);
		case "getRegistShopByCityId":
			for (JSONObject s : each(list("shops"))) {
				if (s.getBoolean("regist") && s.getString("cityid").equals(p.get("cityId"))) {
					r.put(row(s, "id", "name", "typeid", "addr"));
				}
			}
			return ok(r);

		// goods and coupons
		case "getGoodsCategory":
			for (JSONObject c : each(list("categories"))) {
				if (c.getString("mark").equals(p.containsKey("mark") ? p.get("mark") : "0")) {
					r.put(row(c, "gclass", "gcname"));
				}
			}
			return ok(r);
		case "getMoreGoods":
		case "getGoodsByCategory":
			for (JSONObject g : each(list("goods"))) {
				if ((!p.containsKey("gclass") || g.getString("gclass").equals(p.get("gclass"))) && r.length() < rows(p)) {
					r.put(row(g, "gid", "gname", "price", "sid", "isonly", "img1", "startdate", "enddate")
							.put("storecount", fav(uid, "4", g.getString("gid")) == null ? "0" : "1"));
				}
			}
			return ok(r);
		case "getGoodsDetail": {
			JSONObject g = find(list("goods"), "gid", p.get("gid"));
			return g == null ? fail("商品不存在") : ok(props(g, g.getString("gname"), g.getString("startdate")));
		}
		case "getMoreCoupons":
		case "getCouponsByType":
		case "getCouponsByCategory":
		case "getCouponsByInt":
			for (JSONObject c : each(list("coupons"))) {
				int t = Integer.parseInt(c.getString("ctype"));
				if (c.getString("mark").equals(p.containsKey("mark") ? p.get("mark") : "0")
						&& (!p.containsKey("ctype") || String.valueOf(t > 10 ? t / 10 : t).equals(p.get("ctype")))
						&& (!p.containsKey("gclass") || c.getString("gclass").equals(p.get("gclass")))
						&& (!p.containsKey("useint") || c.getString("useint").equals(p.get("useint")))
						&& r.length() < rows(p)) {
					r.put(row(c, "cid", "cname", "ctype", "cashvalue", "rebatevalue", "useint", "sid", "isonly", "img1",
							"usefromdate", "usetodate").put("storecount", fav(uid, "3", c.getString("cid")) == null ? 0 : 1));
				}
			}
			return ok(r);
		case "getCouponDetail": {
			JSONObject c = find(list("coupons"), "cid", p.get("cid"));
			if (c == null) {
				return fail("优惠券不存在");
			}
			// remain: the seed's stock less the members who hold it as a favourite
			int held = 0;
			for (JSONObject f : each(favs)) {
				held += f.getString("moduleid").equals("3") && f.getString("id").equals(c.getString("cid")) ? 1 : 0;
			}
			// it comes before the body, as the detail screen must place each image whatever the order
			JSONArray a = props(c, c.getString("cname"), c.getString("usefromdate"));
			for (int i = 0; i < a.length(); i++) {
				if (i == 2) {
					r.put(o("propid", "remain", "propval", String.valueOf(c.getInt("remain") - held), "porder", 3));
				}
				r.put(a.getJSONObject(i).put("porder", r.length() + 1));
			}
			return ok(r);
		}

		// favourites and coupon use
		case "userFavorite": {
			String mod = p.get("moduleid"), id = p.get("id");
			JSONObject item = "3".equals(mod) ? find(list("coupons"), "cid", id) : "4".equals(mod) ? find(list("goods"), "gid", id) : null;
			if (me == null) {
				return fail("请先登录");
			}
			if (item == null) {
				return fail("收藏的内容不存在");
			}
			if (fav(uid, mod, id) != null) {
				return fail("3".equals(mod) ? "您已收藏过该优惠券" : "您已收藏过该商品");
			}
			favs.put(o("fid", nextFid++, "userid", uid, "moduleid", mod, "sid", item.getString("sid"), "id", id, "usedate", ""));
			return ok(r.put(o("msg", "收藏成功")));
		}
		case "deleteFavorite":
			for (int i = 0; i < favs.length(); i++) {
				if (favs.getJSONObject(i).getString("fid").equals(p.get("fid"))) {
					favs.remove(i);
					return ok(r.put(o("msg", "删除成功")));
				}
			}
			return fail("收藏不存在");
		case "getMyGoods":
		case "getMyCoupons": {
			boolean goods = name.equals("getMyGoods");
			for (JSONObject f : each(favs)) {
				if (f.getString("userid").equals(uid) && f.getString("moduleid").equals(goods ? "4" : "3")) {
					JSONObject i = goods ? find(list("goods"), "gid", f.getString("id")) : find(list("coupons"), "cid", f.getString("id"));
					r.put(goods ? row(i, "gid", "gname", "price", "sid", "img1", "startdate", "enddate").put("fid", f.get("fid"))
							: row(i, "cid", "cname", "ctype", "cashvalue", "rebatevalue", "useint", "sid", "img1", "usefromdate",
									"usetodate", "checkmode", "checkcode", "barcode").put("fid", f.get("fid")).put("usedate", f.get("usedate")));
				}
			}
			return o("code", 0, "rows", r.length(), "result", r).toString();
		}
		case "useCoupon": {
			JSONObject f = find(favs, "fid", p.get("fid"));
			if (f == null || !f.getString("moduleid").equals("3")) {
				return fail("优惠券不存在");
			}
			JSONObject c = find(list("coupons"), "cid", f.getString("id"));
			if (!f.getString("usedate").isEmpty()) {
				return fail("该券已于" + f.getString("usedate") + "使用");
			}
			if ("2".equals(p.get("checkmode")) && !c.getString("checkcode").equals(p.get("checkcode"))) {
				return fail("核销码不正确");
			}
			f.put("usedate", day(0));
			return ok(r.put(o("msg", "使用成功")));
		}

		// sign-in and raffles
		case "getUserSigninInfo": {
			String last = me == null ? "" : me.getString("lastsign");
			boolean on = last.equals(day(0)) || last.equals(day(-1)); // a streak ends after a missed day
			return ok(r.put(o("continuetimes", String.valueOf(on ? me.getInt("continuetimes") : 0),
					"signin", last.equals(day(0)) ? "1" : "0", "adesc", settings.getString("signinAdesc"))));
		}
		case "userSignin": {
			if (me == null) {
				return fail("请先登录");
			}
			String last = me.getString("lastsign"), msg;
			int code = 0;
			if (last.equals(day(0))) {
				code = -2;
				msg = "今天已经签到，请明天再来";
			} else {
				int times = last.equals(day(-1)) ? me.getInt("continuetimes") + 1 : 1;
				int points = settings.getInt("signinPoints") + (times % 7 == 0 ? settings.getInt("signinBonus") : 0);
				me.put("continuetimes", times).put("lastsign", day(0)).put("integral", me.getInt("integral") + points);
				msg = "签到成功，获得" + points + "积分";
			}
			// integral: the member's points after signing in (the screen shows it as the total)
			return o("code", code, "result", r.put(o("continuetimes", me.getInt("continuetimes"),
					"adesc", settings.getString("signinAdesc"), "integral", me.getInt("integral"), "msg", msg,
					"moduleid", settings.getString("signinModule")))).toString();
		}
		case "getRaffles":
			for (JSONObject x : each(list("raffles"))) {
				r.put(row(x, "sid", "rid", "rname", "img1", "startdate", "url", "isonly"));
			}
			return ok(r);
		case "getRaffleDetail":
		case "getRaffleBtn":
		case "goRaffle":
		case "getRaffleUrl": {
			JSONObject x = find(list("raffles"), "rid", p.get("rid"));
			if (name.equals("getRaffleUrl")) {
				String url = x == null ? "" : x.getString("url");
				return o("code", url.isEmpty() ? -2 : 0, "data", o("url", url)).toString();
			}
			if (x == null) {
				return fail("抽奖活动不存在");
			}
			if (name.equals("getRaffleDetail")) {
				return ok(props(x, x.getString("rname"), x.getString("startdate")));
			}
			if (name.equals("getRaffleBtn")) {
				return ok(r.put(row(x, "imgbtn", "margin_bottom", "margin_left").put("isonly", Integer.parseInt(x.getString("isonly")))));
			}
			if (me == null) {
				return fail("请先登录");
			}
			String key = uid + ":" + x.getString("rid");
			int n = draws.containsKey(key) ? draws.get(key) : 0;
			if (n > 0 && x.getString("isonly").equals("1")) {
				return fail("您已参加过本次抽奖，每人限抽一次");
			}
			draws.put(key, n + 1);
			// the prize is picked by the member id and the member's number of draws so far
			List<String> prizes = strings(x.getJSONArray("prizes"));
			return ok(r.put(o("msg", "抽奖结果：" + prizes.get((me.getInt("userid") + n) % prizes.size()))));
		}

		// messages, events, ads
		case "deleteMsg":
			for (String mid : p.containsKey("mids") ? p.get("mids").split(",") : new String[0]) {
				deleted.add(uid + ":" + mid.trim());
			}
			// fall through: the reply is the messages that are left
		case "getUserMsgs":
			for (JSONObject m : each(list("messages"))) {
				if ((m.getString("userid").equals("0") || m.getString("userid").equals(uid))
						&& !deleted.contains(uid + ":" + m.getString("mid"))) {
					r.put(row(m, "sid", "mid", "mname", "mtype", "content", "startdate", "action"));
				}
			}
			return ok(r);
		case "getMsgDetail": {
			JSONObject m = find(list("messages"), "mid", p.get("mid"));
			return m == null ? fail("消息不存在") : ok(props(m, m.getString("mname"), m.getString("startdate")));
		}
		case "getEvents":
		case "getHeadAd":
			for (JSONObject e : each(list(name.equals("getEvents") ? "events" : "headads"))) {
				String city = e.getString("city");
				if (city.isEmpty() || !p.containsKey("cityName") || p.get("cityName").isEmpty() || city.equals(p.get("cityName"))) {
					r.put(name.equals("getEvents") ? row(e, "sid", "eid", "ename", "img1", "startdate")
							: row(e, "sid", "aid", "img0", "stoptime"));
				}
			}
			return ok(r);
		case "getPopAd":
			for (JSONObject e : each(list("popads"))) {
				if (e.getString("moduleid").equals(p.get("moduleid"))) {
					r.put(row(e, "sid", "aid", "img0", "stoptime"));
				}
			}
			return ok(r);
		case "getEventDetail": {
			JSONObject e = find(list("events"), "eid", p.get("eid"));
			return e == null ? fail("活动不存在") : ok(props(e, e.getString("ename"), e.getString("startdate")));
		}
		case "getHeadAdDetail":
		case "getPopAdDetail": {
			JSONObject e = find(list(name.equals("getHeadAdDetail") ? "headads" : "popads"), "aid", p.get("aid"));
			return e == null ? fail("广告不存在") : ok(props(e, e.getString("name"), e.getString("startdate")));
		}
		default:
			return null;
		}
	}

	// ---- helpers ----

	private static String ok(JSONArray result) throws Exception {
		return o("code", 0, "result", result).toString();
	}

	/** Failure as the parsers read it: code -2 and the message in result[0].msg. */
	private static String fail(String msg) throws Exception {
		return o("code", -2, "result", new JSONArray().put(o("msg", msg))).toString();
	}

	/** Detail props in the order the screens lay them out: name, startdate, body (text2 / img2), img0. */
	private static JSONArray props(JSONObject e, String name, String startdate) throws Exception {
		List<String> v = new ArrayList<String>(Arrays.asList("name", name, "startdate", startdate));
		for (String s : strings(e.getJSONArray("body"))) {
			v.add(s.endsWith(".png") ? "img2" : "text2");
			v.add(s);
		}
		if (e.has("img0")) {
			v.add("img0");
			v.add(e.getString("img0"));
		}
		JSONArray a = new JSONArray();
		for (int i = 0; i < v.size(); i += 2) {
			a.put(o("propid", v.get(i), "propval", v.get(i + 1), "porder", i / 2 + 1));
		}
		return a;
	}

	private static JSONObject shop(JSONObject s, String distance) throws Exception {
		return row(s, "id", "name", "typeid").put("distance", distance)
				.put("addr", s.get("addr")).put("phone", s.get("phone")).put("desc", s.get("desc")).put("coordinate", s.get("coordinate"));
	}

	private static String cityName(JSONObject shop) throws Exception {
		return find(list("cities"), "id", shop.getString("cityid")).getString("name");
	}

	/**
	 * The shops with "distance" (whole metres from the request's longitude/latitude to the shop's
	 * "lng,lat") set, nearest first; in seed order with "" when the request has no usable point.
	 */
	private static List<JSONObject> near(JSONArray shops, Map<String, String> p) throws Exception {
		List<JSONObject> l = each(shops);
		double lng, lat;
		try {
			lng = Math.toRadians(Double.parseDouble(p.get("longitude")));
			lat = Math.toRadians(Double.parseDouble(p.get("latitude")));
		} catch (Exception e) {
			for (JSONObject s : l) {
				s.put("distance", "");
			}
			return l;
		}
		for (JSONObject s : l) {
			String[] c = s.getString("coordinate").split(",");
			double lng2 = Math.toRadians(Double.parseDouble(c[0])), lat2 = Math.toRadians(Double.parseDouble(c[1]));
			double h = Math.pow(Math.sin((lat2 - lat) / 2), 2) + Math.cos(lat) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng) / 2), 2);
			s.put("distance", String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)))));
		}
		l.sort((a, b) -> Long.compare(Long.parseLong(a.optString("distance")), Long.parseLong(b.optString("distance"))));
		return l;
	}

	private static JSONObject fav(String uid, String moduleid, String id) throws Exception {
		for (JSONObject f : each(favs)) {
			if (f.getString("userid").equals(uid) && f.getString("moduleid").equals(moduleid) && f.getString("id").equals(id)) {
				return f;
			}
		}
		return null;
	}

	private static int rows(Map<String, String> p) {
		try {
			return Integer.parseInt(p.get("rows"));
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	private static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	private static JSONArray list(String key) throws Exception {
		return seed.getJSONArray(key);
	}

	private static List<JSONObject> each(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static List<String> strings(JSONArray a) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getString(i));
		}
		return l;
	}

	/** The first object whose key, as text, equals value (numbers compare by their digits). */
	private static JSONObject find(JSONArray a, String key, String value) throws Exception {
		for (JSONObject x : each(a)) {
			if (x.has(key) && x.getString(key).equals(value)) {
				return x;
			}
		}
		return null;
	}

	private static JSONObject row(JSONObject src, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, src.get(k));
		}
		return o;
	}

	private static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
