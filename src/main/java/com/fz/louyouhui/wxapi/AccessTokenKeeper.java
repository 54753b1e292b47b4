/*
 * Stores a Weibo SDK access token in private preferences as its uid, token and absolute expiry
 * time in milliseconds. Reading turns that expiry back into the seconds still left and rebuilds
 * the token with the SDK's own parser. Before anything has been written, the empty defaults are
 * what get read.
 */
package com.fz.louyouhui.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权 Token 到 SharedPreferences
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // apply() writes to disk in the background, but a read made straight afterwards through
        // the same preferences already sees the new values.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    /** The kept token; with none kept, an empty one that is not valid. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString("uid", pref.getString("uid", ""));
        values.putString("access_token", pref.getString("access_token", ""));
        // Stored expiry minus the current time, in seconds. An expiry 60000 ms from now gives
        // "60". With nothing stored, the default of 0 gives a large negative count.
        values.putString("expires_in",
                String.valueOf((pref.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
