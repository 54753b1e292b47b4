// Stand-in for the NetEase IM SDK's user info: an account and its fields.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.EnumMap;
import java.util.Map;

public class NimUserInfo {
    public final String account;
    public final Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);

    public NimUserInfo(String account) {
        this.account = account;
    }
}
