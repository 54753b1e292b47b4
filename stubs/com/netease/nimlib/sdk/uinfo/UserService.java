// Stand-in for the NetEase IM SDK's user service, over NIMClient's in-memory user info.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public class UserService {
    /** Sets the fields of the logged-in account's info; with no login it fails with 408, as a call that can't reach the IM. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (NIMClient.account == null) {
            return NIMClient.answer(ResponseCode.RES_ETIMEOUT, null);
        }
        NIMClient.USERS.computeIfAbsent(NIMClient.account, NimUserInfo::new).fields.putAll(fields);
        return NIMClient.answer(ResponseCode.RES_SUCCESS, null);
    }
}
