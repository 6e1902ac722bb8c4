/*
 * Application subclass that initializes the Baidu map SDK once, before any activity in the process
 * is created.
 */
package com.lenovo.routeplan;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化地图SDK
        SDKInitializer.initialize(this);
    }
}
