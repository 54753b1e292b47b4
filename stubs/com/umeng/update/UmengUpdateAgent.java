// Stand-in for Umeng's update check, which needs Umeng's servers: a check finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setDefault() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
