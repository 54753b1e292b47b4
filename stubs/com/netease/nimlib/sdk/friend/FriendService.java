// Stand-in for the NetEase IM SDK's friend service, over NIMClient's in-memory friends.
package com.netease.nimlib.sdk.friend;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FriendService {
    private static Set<String> friends(String account) {
        return NIMClient.FRIENDS.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    public List<String> getFriendAccounts() {
        return new ArrayList<>(friends(NIMClient.account));
    }

    /** Adds the account as a friend at once (direct), or sends it a request with the message; no account fails. */
    public InvocationFuture<Void> addFriend(String account, boolean direct, String verifyMsg) {
        if (TextUtils.isEmpty(account)) {
            return NIMClient.answer(ResponseCode.RES_EPARAM, null);
        }
        if (direct) {
            friends(NIMClient.account).add(account);
            friends(account).add(NIMClient.account);
        } else {
            NIMClient.REQUESTS.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(NIMClient.account, verifyMsg);
        }
        return NIMClient.answer(ResponseCode.RES_SUCCESS, null);
    }

    public boolean isMyFriend(String account) {
        return friends(NIMClient.account).contains(account);
    }
}
