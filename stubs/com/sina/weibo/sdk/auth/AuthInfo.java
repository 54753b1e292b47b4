// Stand-in for the Weibo SDK's app registration, against which a sign-in runs. Weibo isn't on this machine: a sign-in
// is answered on the main thread, as Weibo answers when the user comes back, with the uid of the setting
// louyouhui.weibo.uid and a fresh token; each answer is recorded in GRANTS.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AuthInfo {
    public static final List<Bundle> GRANTS = new ArrayList<>();

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", System.getProperty("louyouhui.weibo.uid", "1000000001"));
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "2592000");
        GRANTS.add(values);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }
}
