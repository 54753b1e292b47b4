// Stand-in for the Weibo SDK's single sign-on: the sign-in is answered through AuthInfo.authorize.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        authInfo.authorize(listener);
    }

    /** The answer went straight to the listener, so an activity result has nothing left to carry. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
