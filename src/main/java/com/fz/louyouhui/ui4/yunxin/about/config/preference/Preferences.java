/*
 * Writes the IM account and token to the private preferences named Demo, which UserPreferences
 * also reads through getSharedPreferences.
 */
package com.fz.louyouhui.ui4.yunxin.about.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fz.louyouhui.client.LyhApplication;

/**
 * The IM account and token kept after an IM login.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // commit() writes synchronously and blocks until done, so the value is stored when this
        // returns.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    static SharedPreferences getSharedPreferences() {
        return LyhApplication.getInstance().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
