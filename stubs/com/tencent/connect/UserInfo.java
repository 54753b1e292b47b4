// Stand-in for the QQ SDK's profile lookup: answers with the nickname of the setting louyouhui.qq.nickname once a
// session is set.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token.openId == null || token.accessToken == null) listener.onError(new UiError("no session"));
            else listener.onComplete(new JSONObject(Map.of("ret", 0, "nickname",
                    System.getProperty("louyouhui.qq.nickname", "QQ用户"), "figureurl_qq_2", "")));
        });
    }
}
