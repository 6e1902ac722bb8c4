package com.lenovo.Listtrend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images by URL on a worker thread and keeps them in a cache keyed by URL. The cache is only
 * read and written on the main thread.
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache;

	// Worker threads hand their result to the main looper through this handler.
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Returns the cached drawable for imageUrl, or null after starting a load whose result goes to
	 * imageCallback on the main thread. A failed load calls nothing, so the caller's placeholder
	 * stays.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		new Thread() {
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * Null on any failure: a bad URL, a non-200 status or data that is no image.
	 */
	public static Drawable loadImageFromUrl(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
