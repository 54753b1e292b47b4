/*
 * Turns a file attachment into JSON for sending or local storage, and rebuilds it from JSON.
 * toJson wraps the fields through CustomAttachParser.packData under the SnapChat type, and the
 * JSON constructor reads the same keys back through load.
 */
package com.fz.louyouhui.ui4.yunxin.about.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚
 */

public class SnapChatAttachment extends FileAttachment {


    private static final String KEY_PATH = "path";

    private static final String KEY_MD5 = "md5";

    private static final String KEY_URL = "url";

    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {

    }

    public SnapChatAttachment(JSONObject json) {
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();

        try {
            // Only the stored form keeps path; a sent message carries md5 when present, url and
            // size.
            if (!send) {
                // 本地路径不发出去
                if (!TextUtils.isEmpty(path)) {
                    data.put(KEY_PATH, path);
                }
            }

            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }

            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The packed string carries the SnapChat type, which is how this attachment is told apart
        // from other custom kinds.
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject data) {
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        // size falls back to 0 when its key is absent, so JSON packed without it still loads.
        size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0;
    }

}
