// Stand-in for the NetEase IM UI kit's one-button alert: a plain AlertDialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EasyAlertDialogHelper {
    public static AlertDialog showOneButtonDiolag(Context context, int titleId, int messageId, int buttonId,
                                                  boolean cancelable, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, listener).setCancelable(cancelable).show();
    }
}
