package com.fz.louyouhui.client;

import android.app.Application;

/** The app's Application and process-wide state. */
public class LyhApplication extends Application {

    private static LyhApplication instance;

    public static LyhApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
