// Stand-in for the NetEase IM UI kit's login: any account with a token logs in to the in-memory IM (NIMClient);
// a missing one fails with 302.
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.session.P2PMessageActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUIKit {
    public static AbortableFuture<LoginInfo> doLogin(LoginInfo info, RequestCallback<LoginInfo> callback) {
        boolean ok = !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        if (ok) {
            NIMClient.account = info.getAccount();
            NIMClient.USERS.computeIfAbsent(info.getAccount(), NimUserInfo::new);
        }
        AbortableFuture<LoginInfo> future = NIMClient.answer(ok ? ResponseCode.RES_SUCCESS : 302, info);
        future.setCallback(callback);
        return future;
    }

    /** Opens the chat with the account. */
    public static void startP2PSession(Context context, String account) {
        context.startActivity(new Intent(context, P2PMessageActivity.class).putExtra("account", account));
    }
}
