/*
 * Builds a centered confirmation popup from the popup_change_dialog layout: the constructor
 * inflates the views once, the chainable setters fill in icon, tip, title, message and buttons,
 * and a show variant displays them in a PopupWindow over the host Activity. The PopupWindow is
 * created on the first show call and reused after that. While it is visible the Activity window is
 * dimmed to alpha 0.6, and it returns to 1 when the popup closes. Either button closes the popup
 * before it calls the caller's listener.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;

public class PopupChangeDialog {

    /**
     * Must be an Activity: show, backgroundAlpha and close cast it, and any other Context throws
     * ClassCastException there.
     */
    private Context         context;
    protected LayoutInflater inflater;
    /**
     * Stays null until the first show call, so close and isShowing guard against null.
     */
    private PopupWindow     dialog;
    private View        contentView;
    /**
     * 图标
     */
    protected ImageView iconImg;
    /**
     * 提醒
     */
    protected TextView  mTip;
    /**
     * 标题
     * <p>
     * 可选
     */
    protected TextView  mTitle;
    /**
     * 显示消息
     * <p>
     * 必须
     */
    protected TextView  mMessage;
    /**
     * 取消按钮
     */
    private Button    btnCancel;
    /**
     * 确认按钮
     */
    private Button    btnOk;

    public ImageView getIconImg() {
        return iconImg;
    }

    /**
     * Swaps only the reference held here. The inflated layout keeps its own icon view, so setIcon
     * and getIconImg act on the given view from then on.
     */
    public void setIconImg(ImageView iconImg) {
        this.iconImg = iconImg;
    }

    public TextView getmTip() {
        return mTip;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public TextView getContent() {
        return mMessage;
    }

    public Button getBtnOk() {
        return btnOk;
    }

    /**
     * Inflating in the constructor means every getter returns a view right away, before show, so
     * callers can style the views early.
     */
    public PopupChangeDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        registerComponent();
    }

    private void registerComponent() {
        // With a null root the layout's top-level size attributes are dropped; the PopupWindow
        // size set in show decides the size instead.
        contentView = inflater.inflate(R.layout.popup_change_dialog, null);
        iconImg = (ImageView) contentView.findViewById(R.id.dialog_icon);
        mTip = (TextView) contentView.findViewById(R.id.dialog_tip);
        mTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        mMessage = (TextView) contentView.findViewById(R.id.dialog_content);
        btnCancel = (Button) contentView.findViewById(R.id.dialog_btn_cancel);
        // Both buttons start hidden, and only setNegativeButton or setPositiveButton makes them
        // visible, so a popup with neither has no button that closes it.
        btnCancel.setVisibility(View.GONE);
        btnOk = (Button) contentView.findViewById(R.id.dialog_btn_ok);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * 设置提醒
     *
     * @param tip
     * @return
     */
    public PopupChangeDialog setTip(String tip) {
        // Each setter returns this so calls chain, e.g. new
        // PopupChangeDialog(activity).setTitle(t).setContent(m).setPositiveButton("OK", l).show().
        mTip.setText(tip);
        return this;
    }

    /**
     * 设置提醒
     *
     * @param tip
     * @return
     */
    public PopupChangeDialog setTip(CharSequence tip) {
        mTip.setText(tip);
        return this;
    }

    /**
     * 设置内容
     *
     * @param message
     * @return
     */
    public PopupChangeDialog setContent(String message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * 设置内容
     *
     * @param message
     * @return
     */
    public PopupChangeDialog setContent(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    /**
     * 设置图标
     *
     * @param res:id
     * @return
     */
    public PopupChangeDialog setIcon(int res) {
        iconImg.setImageResource(res);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public PopupChangeDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public PopupChangeDialog setTitle(CharSequence title) {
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
    public PopupChangeDialog setPositiveButton(String text, final DialogOnClickListener listener) {
        // Calling this again replaces the text and the click handler; only the last listener runs.
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setText(text);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first restores the background before the listener runs, so the listener
                // can open another dialog. A null listener just closes.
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
    public PopupChangeDialog setNegativeButton(String text, final DialogOnClickListener listener) {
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
        // The window's size and focusability are fixed here on the first call; later show variants
        // reuse it and only change position.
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
            // Dims before showing, and the dismiss listener undoes it whichever way the popup
            // closes.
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
        // Same as show() but with the caller's gravity, e.g. Gravity.BOTTOM places it at the
        // bottom edge with no offset.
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
            // This constructor gives a non-focusable window, unlike the other two variants, and w
            // and h only apply if this is the first show call.
            dialog = new PopupWindow(contentView, w, h);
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
            dialog.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
        }
    }

    /**
     * 设置背景透明度
     *
     * @param b
     */
    public void backgroundAlpha(float b) {
        // Sets the whole Activity window's opacity: 0.6 shows it at 60 percent, and 1 makes it
        // fully opaque. FLAG_DIM_BEHIND is added on every call and never cleared.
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
        // dismiss also fires the dismiss listener, so alpha is set to 1 twice; calling close when
        // nothing is showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Returns false before the first show, when no window exists yet.
     */
    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    /**
     * Callback for the two buttons; it gets the button that was clicked.
     */
    public interface DialogOnClickListener {
        void onClick(View v);
    }
}
