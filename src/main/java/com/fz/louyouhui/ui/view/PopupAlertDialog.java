package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.view.View;

/**
 * The alert form of PopupChangeDialog: icon, title, message and up to two buttons, without the tip
 * line. Its listener type is the inherited PopupAlertDialog.DialogOnClickListener.
 */
public class PopupAlertDialog extends PopupChangeDialog {

    public PopupAlertDialog(Context context) {
        super(context);
        mTip.setVisibility(View.GONE);
    }
}
