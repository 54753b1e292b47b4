// Stand-in for the NetEase IM SDK's friend service, over NIMClient's in-memory friends.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NIMClient;

import java.util.ArrayList;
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
}
