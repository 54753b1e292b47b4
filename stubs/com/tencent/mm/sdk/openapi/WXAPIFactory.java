// Stand-in for the WeChat SDK. WeChat isn't on this machine: a request is recorded in SENT and answered as WeChat
// answers when the user comes back, by starting the app's wxapi.WXEntryActivity with an Intent that handleIntent
// decodes (a sign-in answer carries a fresh authorization code, a share answer its transaction).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    /** Every request sent to WeChat, oldest first. */
    public static final List<BaseReq> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                boolean auth = req instanceof SendAuth.Req;
                Intent i = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra("wx_type", auth ? ConstantsAPI.COMMAND_SENDAUTH : ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                        .putExtra("wx_transaction", req.transaction);
                if (auth) i.putExtra("wx_code", UUID.randomUUID().toString());
                if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return true;
            }

            public boolean handleIntent(Intent i, IWXAPIEventHandler handler) {
                int type = i.getIntExtra("wx_type", 0);
                if (type == 0) return false;
                BaseResp resp = new BaseResp(type);
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = i.getStringExtra("wx_code");
                    resp = auth;
                }
                resp.transaction = i.getStringExtra("wx_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
