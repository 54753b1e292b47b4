/*
 * Shows a bottom popup with a text box that builds one CommentMsg for a post, an activity or a
 * supplier, chosen by kind. It sends the comment through ConnectionManager and listens for the
 * reply itself. The constructor fills every field it knows and shows the window at once, so a
 * caller only adds the success listener. On a success flag the entry gets the local time, the
 * window closes and the listener receives that same CommentMsg. A failure or network error only
 * shows a toast and leaves the window open.
 */
package com.fz.louyouhui.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.network.NetworkResultListener;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.SupplierInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The comment box that the detail screens open over their comment button: it writes a comment (type "1") or a
 * reply to one user, posts it by kind as YNavigationActivity.sendComment does (1 an info post,
 * addinformationcomment; 2 an activity, addactivitycomment; else a supplier, commentsupplier), and hands the
 * new comment to the screen once the server took it.
 */
public class MyCommentWindow extends PopupWindow implements NetworkResultListener {

    public interface OnSendSuccessListener {
        void onSuccess(CommentMsg currentComment);
    }

    private final Activity activity;
    private final EditText editor;
    private final String type;
    private final int kind;
    /**
     * One entry serves the whole life of the window: send fills in the text and a success fills in
     * the date, so the listener gets a complete comment to add to its list.
     */
    private final CommentMsg item = new CommentMsg();
    private OnSendSuccessListener onSendSuccessListener;

    public MyCommentWindow(Activity activity, View parent, String targetId, String userId, String nickName,
            String toUserId, String toNickName, String type, int kind) {
        super(LayoutInflater.from(activity).inflate(R.layout.dialog4_comment, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.type = type;
        this.kind = kind;
        // kind picks which target id is set here, and send picks the same id back by kind, so the
        // two branch sets must stay in step.
        if (kind == 1) {
            item.setInfo_id(targetId);
        } else if (kind == 2) {
            item.setActivity_id(targetId);
        } else {
            item.setSupplier_id(targetId);
        }
        item.setComment_user(userId);
        item.setUser_nickname(nickName);
        item.setUser_picture(LyhApplication.getInstance().getUserPicture());
        item.setTo_user(toUserId);
        item.setTo_username(toNickName);
        // A new comment starts unliked with zero likes, so the screen can show it without asking
        // the server.
        item.setLike_status("0");
        item.setLike_totalnum("0");

        View view = getContentView();
        editor = (EditText) view.findViewById(R.id.text_editor);
        final TextView count = (TextView) view.findViewById(R.id.text_num);
        // Any type other than "1" is a reply, so the hint names the user it answers.
        if (!"1".equals(type)) {
            editor.setHint("回复" + toNickName + "：");
        }
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length against 1000 after each edit, e.g. "12/1000" after twelve
                // characters.
                count.setText(s.length() + "/1000");
            }
        });
        view.findViewById(R.id.text_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The window shows itself from the constructor, at the bottom of the parent's window, and
        // the box then takes focus.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        editor.requestFocus();
    }

    public void setOnSendSuccessListener(OnSendSuccessListener onSendSuccessListener) {
        this.onSendSuccessListener = onSendSuccessListener;
    }

    private void send() {
        String content = editor.getText().toString().trim();
        // Trimmed empty text sends nothing, so the item keeps whatever content it had before.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入评论", Toast.LENGTH_SHORT).show();
            return;
        }
        item.setComment_content(content);
        String session = LyhApplication.getInstance().getCurrentSession();
        ConnectionManager cm = ConnectionManager.getInstance();
        if (kind == 1) {
            cm.rquestAddMsgComment(item.getInfo_id(), content, item.getComment_user(), item.getTo_user(),
                    item.getTo_user(), session, false, this);
        } else if (kind == 2) {
            cm.rquestAddActComment(item.getActivity_id(), content, item.getComment_user(), item.getTo_user(),
                    item.getTo_user(), session, false, this);
        } else {
            cm.requestAddSupplierComment(item.getSupplier_id(), content, item.getComment_user(), item.getTo_user(),
                    item.getTo_user(), session, false, this);
        }
    }

    @Override
    public void onNetwork(final Response response, RequestTask task) {
        // Moves to the main thread, so the toasts, the dismiss and the listener all run there
        // whatever thread delivers the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts as a failure, so a response of neither type counts as failed with this
                // message; both known types carry flag and msg.
                int flag = -1;
                String msg = "评论失败";
                if (response instanceof IsCollectResponse) {
                    flag = ((IsCollectResponse) response).flag;
                    msg = ((IsCollectResponse) response).msg;
                } else if (response instanceof SupplierInfoResponse) {
                    flag = ((SupplierInfoResponse) response).flag;
                    msg = ((SupplierInfoResponse) response).msg;
                }
                if (flag != 0) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, "1".equals(type) ? "评论成功" : "回复成功", Toast.LENGTH_SHORT).show();
                // The date comes from the device clock at the moment of success, not from the
                // server's reply.
                item.setComment_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                // The window closes first; then the listener, if one was set, receives the filled
                // item.
                dismiss();
                if (onSendSuccessListener != null) {
                    onSendSuccessListener.onSuccess(item);
                }
            }
        });
    }

    @Override
    public void onError(int code, RequestTask task) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a toast: the window and its text stay, so the user can press send again.
                Toast.makeText(activity, "网络异常，评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean checkNetworkState() {
        return true;
    }

    /**
     * No progress is shown for a comment, so these progress hooks do nothing.
     */
    @Override
    public void onShowProgress(RequestTask task) {
    }

    @Override
    public void onProgress(RequestTask task, int percent) {
    }

    @Override
    public void onCloseProgress(RequestTask task) {
    }
}
