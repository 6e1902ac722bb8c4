/*
 * Checks the home screen under Robolectric against StubServer. The last known GPS fix ends up in
 * HomeActivity's static coordinates. The head ad opens AdActivity with its extras and body, and
 * that screen is rebuilt once the server is stopped. Each of the five entry views starts its own
 * activity. The home helper sets the static member fields and settles before any view is read.
 */
package com.lenovo.suguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The home tab: location, head ad -> AdActivity's detail, and its five entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void stop() {
		// Runs after each test, even one that stopped the server itself.
		StubServer.stop();
	}

	private static HomeActivity home() {
		MainActivity.userid = 1001;
		MainActivity.cityname = "南京";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		StartApp.settle();
		return home;
	}

	@Test
	public void locationAndHeadAdDetail() {
		StartApp.startBackend();
		// Set on the shadow LocationManager before the activity exists, so the fix is already
		// there when the home screen is built.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.04);
		fix.setLongitude(118.78);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		HomeActivity home = home();
		// pointX holds the latitude and pointY the longitude, compared with a 1e-9 tolerance.
		assertEquals(32.04, HomeActivity.pointX, 1e-9);
		assertEquals(118.78, HomeActivity.pointY, 1e-9);

		ImageView ad = (ImageView) home.findViewById(R.id.homepagead);
		// The head ad has been given a bitmap drawable by the time settle returns.
		assertTrue(ad.getDrawable() instanceof BitmapDrawable);
		ad.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals("1", extras.getString("sid"));
		assertEquals("1", extras.getString("aid"));
		assertEquals("广告详情", extras.getString("headname"));

		AdActivity detail = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		StartApp.settle();
		assertEquals("广告详情", ((TextView) detail.findViewById(R.id.detailpagetext1)).getText().toString());
		// The leading newline is part of the expected title text.
		assertEquals("\n冬季暖心购", ((TextView) detail.findViewById(R.id.detailtextView1)).getText().toString());
		LinearLayout layout = (LinearLayout) detail.findViewById(R.id.detaillinearlayout);
		// the two headings, then the body: a text and an image
		assertEquals(4, layout.getChildCount());
		assertEquals("冬季暖心购，羽绒被、电暖器等冬季用品低至七折。", ((TextView) layout.getChildAt(2)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) layout.getChildAt(3)).getDrawable()).getBitmap());

		// the detail can't be had: the page keeps its title and headings
		StubServer.stop();
		// A fresh AdActivity with the same intent while the server is down.
		detail = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		StartApp.settle();
		assertEquals("广告详情", ((TextView) detail.findViewById(R.id.detailpagetext1)).getText().toString());
		// Only the two headings remain and no body views are added.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detaillinearlayout)).getChildCount());
	}

	@Test
	public void entriesOpenTheirScreens() {
		StartApp.startBackend();
		HomeActivity home = home();
		// ids and screens are parallel arrays: ids[i] must open screens[i], so an added entry
		// needs a matching class at the same index.
		int[] ids = { R.id.homepagegoods, R.id.homepageyouhui, R.id.homepagemendian, R.id.homepagelottery,
				R.id.homepagenews };
		Class<?>[] screens = { GoodsActivity.class, YouhuiActivity.class, MendianActivity.class,
				LotteryActivity.class, NewsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			View entry = home.findViewById(ids[i]);
			assertEquals(View.VISIBLE, entry.getVisibility());
			entry.performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own click started.
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
