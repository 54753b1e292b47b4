// Stand-in for the NetEase IM SDK's file upload: the file stays where it is and its URL is the file:// URL.
package com.netease.nimlib.sdk.nos;

import android.net.Uri;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;

import java.io.File;

public class NosService {
    /** A missing file fails with 404. */
    public AbortableFuture<String> upload(File file, String mimeType) {
        return NIMClient.answer(file.isFile() ? ResponseCode.RES_SUCCESS : 404, Uri.fromFile(file).toString());
    }
}
