/*
 * Wraps one Baidu LocationClient for its caller, who sets options (starting from
 * getDefaultLocationClientOption), registers listeners, and then starts and stops the client.
 */
package com.fz.louyouhui.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位客户端，供各页面共用
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        // Each LocationService owns its own client, so pages share one client only if they share
        // this instance.
        client = new LocationClient(context);
    }

    /** A fresh option set for the caller to adjust: one fix with its address, in Baidu coordinates. */
    public LocationClientOption getDefaultLocationClientOption() {
        // A new object on each call, so one caller's changes never reach another caller's options.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
