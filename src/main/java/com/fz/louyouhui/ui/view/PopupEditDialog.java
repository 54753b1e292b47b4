/*
 * Shows a popup over the host Activity that asks for text input, using the popup_edit_dialog
 * layout: a title, an editable text field and up to two buttons. Chainable setters fill in the
 * views, one of the show variants creates a single reusable PopupWindow and dims the Activity
 * behind it, and close or either button dismisses it. Callers read what was typed through
 * getmMessage, usually inside a button listener.
 */
package com.fz.louyouhui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;

public class PopupEditDialog {

    /**
     * Has to be an Activity, because show, backgroundAlpha and close cast it.
     */
    private Context         context;
    protected LayoutInflater inflater;
    /**
     * Null until show first runs; created once and kept for every later show.
     */
    private PopupWindow     dialog;
    private View            contentView;
    /**
     * 标题
     * <p>
     * 可选
     */
    protected TextView      mTitle;
    /**
     * 显示消息
     * <p>
     * 必须
     */
    protected EditText         mMessage;
    /**
     * 取消按钮
     */
    private Button          btnCancel;
    /**
     * 确认按钮
     */
    private Button             btnOk;

    public TextView getmTitle() {
        return mTitle;
    }

    /**
     * Gives access to the input field, so a listener can read getText() after the user confirms.
     */
    public EditText getmMessage() {
        return mMessage;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public Button getBtnOk() {
        return btnOk;
    }

    /**
     * Inflates and binds every view right away, so the getters and setters work before show.
     */
    public PopupEditDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        registerComponent();
    }

    private void registerComponent() {
        contentView = inflater.inflate(R.layout.popup_edit_dialog, null);
        mTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        mMessage = (EditText) contentView.findViewById(R.id.dialog_content);
        btnCancel = (Button) contentView.findViewById(R.id.dialog_btn_cancel);
        // Both buttons stay hidden until their setter runs.
        btnCancel.setVisibility(View.GONE);
        btnOk = (Button) contentView.findViewById(R.id.dialog_btn_ok);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * 设置内容
     *
     * @param message
     * @return
     */
    public PopupEditDialog setContent(String message) {
        // Fills the field with text the user can then edit.
        mMessage.setText(message);
        return this;
    }

    /**
     * 设置内容
     *
     * @param message
     * @return
     */
    public PopupEditDialog setContent(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public PopupEditDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public PopupEditDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public PopupEditDialog setPositiveButton(String text, final DialogOnClickListener listener) {
        // Shows the confirm button. A second call replaces the text and the listener.
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setText(text);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, but the EditText keeps its text, so
                // the listener can still read it through getmMessage.
                close();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public PopupEditDialog setNegativeButton(String text, final DialogOnClickListener listener) {
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 显示
     */
    public void show() {
        // Builds a focusable window on the first call, which lets the EditText take keyboard
        // input; later calls reuse that window.
        if (dialog == null) {
            dialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            dialog.setAnimationStyle(R.style.dialog_show);
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        if (!dialog.isShowing()) {
            // Dims the Activity just before showing; the dismiss listener restores it.
            backgroundAlpha(0.6f);
            dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示
     *
     * @param gravity:指定位置
     */
    public void show(int gravity) {
        // Same as show() but placed by the given gravity with zero offset.
        if (dialog == null) {
            dialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            dialog.setAnimationStyle(R.style.dialog_show);
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        if (!dialog.isShowing()) {
            backgroundAlpha(0.6f);
            dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, 0, 0);
        }
    }

    /**
     * 显示
     *
     * @param w
     * @param h
     * @param gravity
     * @param x
     * @param y
     */
    public void show(int w, int h, int gravity, int x, int y) {
        if (dialog == null) {
            // This three-argument PopupWindow is not focusable, so if this variant creates the
            // window first, the field may not get keyboard focus.
            dialog = new PopupWindow(contentView, w, h);
            dialog.setAnimationStyle(R.style.dialog_show);
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        // Showing again while already visible does nothing, so repeated calls never stack the dim.
        if (!dialog.isShowing()) {
            backgroundAlpha(0.6f);
            dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
        }
    }

    /**
     * 设置背景透明度
     *
     * @param b
     */
    public void backgroundAlpha(float b) {
        // Changes the alpha of the Activity's whole window, e.g. 0.6 while the popup is open and 1
        // after.
        Activity act = (Activity) context;
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = b;
        act.getWindow().setAttributes(lp);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 关闭对话框
     */
    public void close() {
        // Safe to call more than once: it does nothing unless the popup is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Returns false when no window has been created yet.
     */
    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    /**
     * Button callback; it gets the clicked button view.
     */
    public interface DialogOnClickListener {
        void onClick(View v);
    }
}
