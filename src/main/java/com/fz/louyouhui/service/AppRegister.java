/*
 * On any broadcast it receives, creates a WeChat API object for the context and registers the app
 * id with it. The intent contents are ignored.
 */
package com.fz.louyouhui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册广播接收器
 */
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxAapi = WXAPIFactory.createWXAPI(context, null);
		wxAapi.registerApp("YOUR_WECHAT_APP_ID");
	}

}
