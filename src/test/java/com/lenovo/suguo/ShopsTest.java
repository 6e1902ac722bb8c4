/*
 * Exercises the shops screens against the stub backend, with the user's position fixed at latitude
 * 32.04 and longitude 118.78 in Nanjing before each test. MendianActivity lists nearby shops and
 * can switch to shops newly opening in the city. A row opens MendiandetailActivity by passing the
 * shop's name, and the detail can dial the shop or open RouteActivity for directions.
 * SearchActivity, opened from the shops screen, finds shops by name, by province and city, or by
 * type. The helpers build each row from the adapter and settle after every click, so each assert
 * sees the reply that the click caused.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

/** Shops near the user and new in the city, a shop's detail and route, the shop search. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

	@Before
	public void setUp() {
		StartApp.startBackend();
		HomeActivity.pointX = 32.04; // latitude
		HomeActivity.pointY = 118.78; // longitude
		MainActivity.cityname = "南京";
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** The text of view id (or of the row itself, id 0) in each row the list's adapter shows. */
	private static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		// The clicked view comes from the adapter and the id from the list, so rows that are not
		// laid out can still be clicked.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getItemIdAtPosition(position));
		StartApp.settle();
	}

	private static Activity start(Class<? extends Activity> c, Intent intent) {
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		StartApp.settle();
		return a;
	}

	private static MendianActivity shops() {
		return (MendianActivity) start(MendianActivity.class, new Intent());
	}

	@Test
	public void nearbyInDistanceOrderThenNewInCity() {
		MendianActivity a = shops();
		ListView list = (ListView) a.findViewById(R.id.mendianlistView1);
		List<String> names = column(list, R.id.mendianshowtext1), distances = column(list, R.id.mendianshowtext2);
		// With the test position, five shops come back; the first is 469 m away.
		assertEquals(5, names.size());
		assertEquals("示例超市新街口店", names.get(0));
		assertEquals("469M", distances.get(0));
		assertEquals("南京市秦淮区中山南路1号", column(list, R.id.mendianshowtext3).get(0));
		for (int i = 1; i < distances.size(); i++) {
			// Each distance is read as a number by dropping the "M", for example "469M" becomes
			// 469, and must not exceed the next one.
			assertTrue(distances.toString(), Long.parseLong(distances.get(i - 1).replace("M", ""))
					<= Long.parseLong(distances.get(i).replace("M", "")));
		}
		// This tab switches to shops opening in the city; the distance column then shows opening
		// dates instead.
		a.findViewById(R.id.mendianpagetextView3).performClick();
		StartApp.settle();
		assertEquals(Arrays.asList("示例超市河西万达店", "示例便利鼓楼店"), column(list, R.id.mendianshowtext1));
		assertEquals(Arrays.asList("2026-11-18开业", "2026-12-01开业"), column(list, R.id.mendianshowtext2));
		a.findViewById(R.id.mendianpagetextView2).performClick();
		StartApp.settle();
		// Switching back gives exactly the earlier distance strings, so the nearby list is rebuilt
		// the same way.
		assertEquals(distances, column(list, R.id.mendianshowtext2));
	}

	@Test
	public void detailDialsOrSaysNoPhoneAndShowsTheRoute() {
		MendianActivity a = shops();
		ListView list = (ListView) a.findViewById(R.id.mendianlistView1);
		click(list, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MendiandetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is keyed by the shop's name, not by an id.
		assertEquals("示例超市新街口店", detail.getStringExtra("mendianinfo"));
		Activity d = start(MendiandetailActivity.class, detail);
		assertEquals(Arrays.asList("店名：示例超市新街口店", "电话：025-84561234", "地址：南京市秦淮区中山南路1号",
				"营业时间8:00-22:00，地下停车场两小时免费。"), Arrays.asList(text(d, R.id.mendiandetailtext2),
				text(d, R.id.mendiandetailtext3), text(d, R.id.mendiandetailtext4), text(d, R.id.mendiandetailtext5)));
		assertNotNull(((ImageView) d.findViewById(R.id.mendiandetailimage1)).getDrawable());
		d.findViewById(R.id.mendiandetailtext3).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// Tapping the phone row starts a call straight to the shop's number.
		assertEquals(Uri.parse("tel:025-84561234"), dial.getData());

		d.findViewById(R.id.mendiandetailtext4).performClick();
		Intent route = shadowOf(d).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
		// The extra gives longitude first, 118.7845,32.0418, while the map address below wants
		// latitude first, 32.0418,118.7845, so the route screen swaps the two.
		assertEquals("118.7845,32.0418", route.getStringExtra("coordinate"));
		Activity r = start(RouteActivity.class, route);
		assertEquals("门店地址", text(r, R.id.routeplanpagetext1));
		String url = shadowOf((WebView) r.findViewById(R.id.webView1)).getLastLoadedUrl();
		// Only the start of the address is checked: origin from the fixed position, destination
		// from the shop, driving mode.
		assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:32.04,118.78|name:我的位置"
				+ "&destination=latlng:32.0418,118.7845|name:&mode=driving"));

		// shop 103 has no phone: the tap says so instead of dialling
		int row = 0;
		// The row is found by name, so the test does not depend on where the shop falls in
		// distance order; a missing name would end the loop with an index error.
		while (!column(list, R.id.mendianshowtext1).get(row).equals("示例便利鼓楼店")) {
			row++;
		}
		click(list, row);
		Activity noPhone = start(MendiandetailActivity.class, shadowOf(a).getNextStartedActivity());
		noPhone.findViewById(R.id.mendiandetailtext3).performClick();
		// No call is started when the shop has no phone.
		assertEquals(null, shadowOf(noPhone).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("本店暂无联系电话", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
	}

	/** A shop that isn't found, a backend gone: the rows shown stay and open their shop, the detail stays empty. */
	@Test
	public void shopsAndDetailWhenNothingComes() {
		MendianActivity a = shops();
		Activity d = start(MendiandetailActivity.class, new Intent().putExtra("mendianinfo", "示例超市无此店"));
		// An unknown name leaves the name field empty.
		assertEquals("", text(d, R.id.mendiandetailtext2));
		StubServer.stop();
		// Switching tabs with the backend down keeps the nearby rows in place, so row 0 still
		// shows 469M.
		a.findViewById(R.id.mendianpagetextView3).performClick();
		StartApp.settle();
		ListView list = (ListView) a.findViewById(R.id.mendianlistView1);
		assertEquals("469M", column(list, R.id.mendianshowtext2).get(0));
		click(list, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("示例超市新街口店", detail.getStringExtra("mendianinfo"));
		d = start(MendiandetailActivity.class, detail);
		// Even a known shop's detail stays empty when its request cannot reach the backend.
		assertEquals("", text(d, R.id.mendiandetailtext2));
	}

	private SearchActivity search() {
		MendianActivity a = shops();
		a.findViewById(R.id.mendiansearch).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		// The search screen is started from the exact intent the shops screen's search button
		// produced.
		return (SearchActivity) start(SearchActivity.class, next);
	}

	@Test
	public void searchByName() {
		SearchActivity s = search();
		((EditText) s.findViewById(R.id.searchpagetext1)).setText("鼓楼");
		s.findViewById(R.id.searchpagebutton).performClick();
		StartApp.settle();
		ListView list = (ListView) s.findViewById(R.id.searchlistView1);
		assertEquals(Arrays.asList("示例便利鼓楼店"), column(list, R.id.mendianshowtext1));
		assertEquals(Arrays.asList("南京市鼓楼区中央路88号"), column(list, R.id.mendianshowtext3));
		click(list, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(MendiandetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("示例便利鼓楼店", detail.getStringExtra("mendianinfo"));
		// Opening a result also finishes the search screen.
		assertTrue(s.isFinishing());
	}

	/** The popup's cities are the province's: city id / 100 = province id; empty slots are no rows. */
	@Test
	public void searchByProvinceAndCity() {
		SearchActivity s = search();
		s.findViewById(R.id.area_layout).performClick();
		PopupWindow popup = shadowOf(s.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.listView1);
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.listView2);
		assertEquals(Arrays.asList("江苏省", "安徽省"), column(provinces, 0));
		// Province 1 is picked first, so the later pick of province 0 shows that the cities are
		// replaced rather than added to.
		click(provinces, 1);
		assertEquals(Arrays.asList("合肥"), column(cities, 0));
		click(provinces, 0);
		assertEquals(Arrays.asList("南京", "苏州"), column(cities, 0));
		click(cities, 0);
		assertFalse(popup.isShowing());
		ListView list = (ListView) s.findViewById(R.id.searchlistView1);
		assertEquals(Arrays.asList("示例超市新街口店", "示例超市河西万达店", "示例便利鼓楼店"),
				column(list, R.id.detailitemtext1));
		assertEquals("南京市建邺区江东中路98号", column(list, R.id.detailitemtext2).get(1));
		click(list, 1);
		assertEquals("示例超市河西万达店", shadowOf(s).getNextStartedActivity().getStringExtra("mendianinfo"));
		// a name search after the city's list: its rows open their own shops
		((EditText) s.findViewById(R.id.searchpagetext1)).setText("鼓楼");
		s.findViewById(R.id.searchpagebutton).performClick();
		StartApp.settle();
		// Row 0 now opens the name result, not row 0 of the city list, which was a different shop.
		click(list, 0);
		assertEquals("示例便利鼓楼店", shadowOf(s).getNextStartedActivity().getStringExtra("mendianinfo"));
	}

	@Test
	public void searchByType() {
		SearchActivity s = search();
		s.findViewById(R.id.area_layout2).performClick();
		PopupWindow popup = shadowOf(s.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView types = (ListView) popup.getContentView().findViewById(R.id.Leixinglv);
		assertEquals(Arrays.asList("购物广场", "标准超市", "便利店"), column(types, 0));
		// Picking the first type closes the popup and lists only shops of that type.
		click(types, 0);
		assertFalse(popup.isShowing());
		assertEquals(Arrays.asList("示例超市新街口店", "示例超市观前店", "示例超市长江路店"),
				column((ListView) s.findViewById(R.id.searchlistView1), R.id.mendianshowtext1));
	}

	/** Failed requests crash nothing; the rows shown stay and open the shop they show. */
	@Test
	public void searchWhenTheBackendStops() {
		SearchActivity s = search();
		((EditText) s.findViewById(R.id.searchpagetext1)).setText("鼓楼");
		s.findViewById(R.id.searchpagebutton).performClick();
		StartApp.settle();
		// Area and type data are loaded while the backend is up; the stop below makes only the
		// type pick and the city pick fail.
		s.findViewById(R.id.area_layout).performClick();
		View area = shadowOf(s.getApplication()).getLatestPopupWindow().getContentView();
		click((ListView) area.findViewById(R.id.listView1), 0);
		s.findViewById(R.id.area_layout2).performClick();
		PopupWindow types = shadowOf(s.getApplication()).getLatestPopupWindow();
		StubServer.stop();
		click((ListView) types.getContentView().findViewById(R.id.Leixinglv), 1);
		click((ListView) area.findViewById(R.id.listView2), 0);
		// After both failures the name result is still on screen and opens its own shop.
		click((ListView) s.findViewById(R.id.searchlistView1), 0);
		assertEquals("示例便利鼓楼店", shadowOf(s).getNextStartedActivity().getStringExtra("mendianinfo"));
		// opened with no backend: the area bar opens nothing, the type popup lists nothing
		s = (SearchActivity) start(SearchActivity.class, new Intent());
		s.findViewById(R.id.area_layout).performClick();
		// The area bar shows no new popup, so the latest one is still the earlier type popup.
		assertSame(types, shadowOf(s.getApplication()).getLatestPopupWindow());
		s.findViewById(R.id.area_layout2).performClick();
		PopupWindow empty = shadowOf(s.getApplication()).getLatestPopupWindow();
		// The type popup still opens, but it has no types to list.
		assertEquals(0, ((ListView) empty.getContentView().findViewById(R.id.Leixinglv)).getCount());
	}
}
