// Stand-in for the QQ SDK's session token.
package com.tencent.connect.auth;

public class QQToken {
    public String openId, accessToken;
    public long expiresAt;

    public String getOpenId() {
        return openId;
    }
}
