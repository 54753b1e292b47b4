// Stand-in for the NetEase IM UI kit's user info cache, over NIMClient's in-memory user info. Accounts are made by the
// app's server, so every named account exists; an empty one is answered with null.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /** The info fetched before, or null. */
    public NimUserInfo getUserInfo(String account) {
        return NIMClient.USERS.get(account);
    }

    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        NimUserInfo info = TextUtils.isEmpty(account) ? null : NIMClient.USERS.computeIfAbsent(account, NimUserInfo::new);
        NIMClient.answer(ResponseCode.RES_SUCCESS, info).setCallback(callback);
    }
}
