// Stand-in for the QQ SDK's session and share. QQ isn't on this machine: a share is recorded in SHARES and answered
// as done on the main thread, as QQ answers when the user comes back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tencent {
    /** The parameters of every share to QQ, oldest first. */
    public static final List<Bundle> SHARES = new ArrayList<>();
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Sign-in answers come straight to the listener given to QQAuth.login, so there is nothing left here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token.accessToken) && token.expiresAt > System.currentTimeMillis();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        SHARES.add(params);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject(Map.of("ret", 0))));
    }
}
