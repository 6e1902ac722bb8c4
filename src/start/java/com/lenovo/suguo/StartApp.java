package com.lenovo.suguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start (README): starts the stub backend, points HttpUtils at it, launches the manifest's
 * launcher activity under Robolectric, builds the first tab's activity as the host would, writes a
 * PNG of each screen under target/ and prints their texts. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** An app worker's uncaught exception, which on a device ends the app: settle() throws it. */
	private static Throwable crash;

	private static void watchWorkers() {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			if (t.getName().startsWith("Thread-")) {
				crash = e;
			}
		});
	}

	/** Starts the stub backend and points the app's backend settings at it. */
	public static void startBackend() {
		crash = null;
		watchWorkers();
		String base = StubServer.start();
		HttpUtils.url = base;
		HttpUtils.URL1 = base;
		HttpUtils.URL2 = base;
	}

	/**
	 * Waits for the app's worker threads and runs the messages they post, in a bounded loop; fails
	 * when a worker crashed.
	 */
	public static void settle() {
		watchWorkers();
		for (int i = 0; i < 400; i++) {
			boolean running = workersAlive();
			shadowOf(Looper.getMainLooper()).idle();
			// Settled when no worker ran before the queue was run and none was started by it.
			boolean settled = !running && !workersAlive() && shadowOf(Looper.getMainLooper()).isIdle();
			// a worker that ended has run its uncaught-exception handler
			if (crash != null) {
				Throwable e = crash;
				crash = null;
				throw new AssertionError("an app worker thread crashed", e);
			}
			if (settled) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean workersAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}

	/** The texts of the visible TextViews (buttons and edits included) under a view. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** Draws an activity's window into target/NAME.png and prints its texts. */
	public static void show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = 720, h = 1280;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + activity.getClass().getSimpleName() + " (target/" + name + ".png): "
				+ texts(decor));
	}

	@Test
	public void start() throws Exception {
		startBackend();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		settle();
		TabHost host = ((MainActivity) main).getTabHost();
		Intent firstTab = shadowOf(shadowOf(host).getSpecByTag("tab_test1")).getContentAsIntent();
		Activity home = Robolectric.buildActivity(HomeActivity.class, firstTab).setup().get();
		settle();
		show(home, "start-home");
		// The host's part, which Robolectric's TabActivity and TabHost leave out: the indicators go
		// into the layout's tab bar and the first tab's screen into its tab content.
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		for (String tag : new String[] { "tab_test1", "tab_test2", "tab_test3" }) {
			View indicator = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator);
			tabs.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		tabs.setCurrentTab(0);
		ViewGroup homeContent = (ViewGroup) home.findViewById(android.R.id.content);
		View homeView = homeContent.getChildAt(0);
		homeContent.removeView(homeView);
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(homeView);
		show(main, "start-main");
		StubServer.stop();
	}
}
