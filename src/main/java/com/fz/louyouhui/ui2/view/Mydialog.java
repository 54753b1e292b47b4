/*
 * Dialog whose nested Builder collects texts and options, then in create() inflates nothing itself
 * but wires a caller-supplied view into a dialog styled R.style.mystyle. The isLayout value passed
 * to the Builder picks between two layouts. 0 has a title, a message, an optional result icon, a
 * single button and a back image; any other value has tip, content and message texts with cancel
 * and OK buttons. The setters must be called before create(), which reads them, and the button
 * getters return null until create() has run.
 */
package com.fz.louyouhui.ui2.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;

public class Mydialog extends Dialog {

    public Mydialog(Context context) {
        super(context);
    }

    public Mydialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String content;
        TextView titleView;
        TextView messageView;
        TextView dialog_content;
        TextView dialog_tip;
        ImageView dialog_image;
        Button buttonLayout;
        private Button buttonLeft;
        private Button buttonRight;
        ImageView back_butt;
        AlertDialog ad;
        private int isImage;
        private int isLayout;
        private View view;
        private boolean isFirst;

        /**
         * isLayout picks the layout branch in create(); isFirst only matters for the non-zero
         * layout, where it decides whether the content text is shown.
         */
        public Builder(Context context, int isLayout, View view, boolean isFirst) {
            this.context = context;
            this.isLayout = isLayout;
            this.view = view;
            this.isFirst = isFirst;
        }

        private void setView() {
        }

        /**
         * Set only by create() on the isLayout 0 path; getBack follows the same rule.
         */
        public Button getButt() {
            return buttonLayout;
        }

        public ImageView getBack() {
            return back_butt;
        }

        /**
         * Set only by create() on the non-zero layout path; getButtRight follows the same rule.
         */
        public Button getButtLeft() {
            return buttonLeft;
        }

        public Button getButtRight() {
            return buttonRight;
        }

        public Mydialog create() {
            final Mydialog dialog = new Mydialog(context, R.style.mystyle);
            // The view must contain the IDs of the chosen layout branch, because the findViewById
            // results below are used without null checks.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (isLayout == 0) {
                titleView = (TextView) view.findViewById(R.id.title);
                messageView = (TextView) view.findViewById(R.id.message);
                dialog_image = (ImageView) view.findViewById(R.id.dialog_image);
                titleView.setText(title);
                messageView.setText(message);
                // 1 shows the success icon and 2 the error icon; any other value, including the
                // default 0, leaves the image the view already has.
                if (isImage == 1) {
                    dialog_image.setImageResource(R.mipmap.icon_success);
                } else if (isImage == 2) {
                    dialog_image.setImageResource(R.mipmap.icon_error);
                }
                buttonLayout = (Button) view.findViewById(R.id.buttonLayout);
                back_butt = (ImageView) view.findViewById(R.id.back_butt);

            } else {
                messageView = (TextView) view.findViewById(R.id.dialog_message);
                dialog_tip = (TextView) view.findViewById(R.id.dialog_tip);
                dialog_content = (TextView) view.findViewById(R.id.dialog_content);
                // The first variant shows tip and content; otherwise content is hidden and the tip
                // and message are enlarged to 20 and 25.
                if (isFirst) {
                    dialog_tip.setText(title);
                    dialog_content.setText(content);
                } else {
                    dialog_tip.setText(title);
                    dialog_tip.setTextSize(20);
                    messageView.setTextSize(25);
                    dialog_content.setVisibility(View.GONE);
                }
                buttonLeft = (Button) view.findViewById(R.id.dialog_btn_cancel);
                buttonRight = (Button) view.findViewById(R.id.dialog_btn_ok);
                messageView.setText(message);
            }
            dialog.setContentView(view);
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setIsImage(int id) {
            this.isImage = id;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
