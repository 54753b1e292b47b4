package com.fz.louyouhui.ui4.yunxin.about;

/**
 * The account signed in to the IM, for the screens that must not offer to befriend the user.
 */
public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
