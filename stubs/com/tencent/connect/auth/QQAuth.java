// Stand-in for the QQ SDK's sign-in. QQ isn't on this machine: a sign-in is recorded in LOGINS (its scope) and
// answered on the main thread, as QQ answers when the user comes back, with the openid of the setting
// louyouhui.qq.openid and a fresh access token.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QQAuth {
    public static final List<String> LOGINS = new ArrayList<>();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        LOGINS.add(scope);
        JSONObject answer = new JSONObject(Map.of("ret", 0, "openid", System.getProperty("louyouhui.qq.openid", "qq-openid-1"),
                "access_token", UUID.randomUUID().toString(), "expires_in", "7776000"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
    }
}
