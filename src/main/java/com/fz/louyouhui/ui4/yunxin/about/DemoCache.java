package com.fz.louyouhui.ui4.yunxin.about;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The account signed in to the IM, for the screens that must not offer to befriend the user, and the
 * default notification settings.
 */
public class DemoCache {

    private static String account;

    private static StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
