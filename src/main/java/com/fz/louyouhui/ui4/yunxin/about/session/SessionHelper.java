package com.fz.louyouhui.ui4.yunxin.about.session;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * Opens the IM's chat screens.
 */
public class SessionHelper {

    /** The one-to-one chat with the account. */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
