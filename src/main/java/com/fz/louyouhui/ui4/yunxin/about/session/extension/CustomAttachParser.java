package com.fz.louyouhui.ui4.yunxin.about.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * The text of the app's own message attachments: {"type": kind, "data": its fields}.
 */
public class CustomAttachParser {

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }
}
