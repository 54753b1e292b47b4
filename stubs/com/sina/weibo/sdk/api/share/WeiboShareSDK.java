// Stand-in for the Weibo SDK's share. Weibo isn't on this machine: a share is recorded in SENT; sent without a token,
// it first runs the sign-in of the given AuthInfo and answers the listener with the new token.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    /** Every share request, oldest first. */
    public static final List<BaseRequest> SENT = new ArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            /** Multi-item messages are supported (the app checks for 10351 and up). */
            public int getWeiboAppSupportAPI() {
                return 10351;
            }

            public boolean sendRequest(Activity activity, BaseRequest request) {
                return SENT.add(request);
            }

            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       WeiboAuthListener listener) {
                if (TextUtils.isEmpty(token)) authInfo.authorize(listener);
                return SENT.add(request);
            }
        };
    }
}
