/*
 * Stands in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer), which is not
 * served here. The app only calls initialize(Context) from its Application; this keeps the
 * context and does nothing else.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}

}
