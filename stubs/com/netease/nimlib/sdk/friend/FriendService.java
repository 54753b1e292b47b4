// Stand-in for the NetEase IM SDK's friend service, over NIMClient's in-memory friends and friend requests.
package com.netease.nimlib.sdk.friend;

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

    public boolean isMyFriend(String account) {
        return friends(NIMClient.account).contains(account);
    }

    /** Adds a friend at once (direct) or leaves a request with a message for that account. */
    public InvocationFuture<Void> addFriend(String account, boolean direct, String message) {
        String me = NIMClient.account;
        if (direct) {
            friends(me).add(account);
            friends(account).add(me);
        } else {
            NIMClient.REQUESTS.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(me, message);
        }
        return NIMClient.answer(ResponseCode.RES_SUCCESS, null);
    }
}
