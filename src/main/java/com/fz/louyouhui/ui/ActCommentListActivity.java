/*
 * Shows the comments of the activity stored under "ActEl" in Session and lets a signed-in user add
 * one. onCreate loads the activity, builds the list, and calls request, whose reply arrives in
 * onNetworkAction as cmd 2102 and fills the adapter. Tapping the comment prompt opens
 * MyCommentWindow, or the login screen when no user ID is set. A comment sent successfully comes
 * back through OnSendSuccessListener, is appended to the list, and sets result code 166 for the
 * caller.
 */
package com.fz.louyouhui.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CommuMyActResponse;
import com.fz.louyouhui.ui.adapters.CommentListAdapter;
import com.fz.louyouhui.utils.Session;

public class ActCommentListActivity extends YNavigationActivity {

    private ActElement actEl = new ActElement();

    private ListView listView;
    private CommentListAdapter adapter;

    private InputMethodManager imm;

    private TextView tvPComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must have put an ActElement under "ActEl", since its title and ID are read
        // right away.
        actEl = (ActElement) Session.getSession().get("ActEl");
        setContentView(R.layout.screen_acomment_list);

        registerHeadComponent();
        setHeadTitle(actEl.getActTitle());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        registerComponent();
        request();

        hideInputPanel();
    }

    private void registerComponent() {
        listView = (ListView) findViewById(R.id.list_comment);
        // Keeps the list from taking focus, so focus and the keyboard stay away from it while the
        // screen opens.
        listView.setFocusable(false);
        adapter = new CommentListAdapter(this);
        listView.setAdapter(adapter);

        tvPComment = (TextView) findViewById(R.id.act_detail_pcomment);
        tvPComment.setOnClickListener(listener);
    }

    private void request() {
        ConnectionManager.getInstance().requestActComment(actEl.getActId(), true, this);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_detail_pcomment:
                    onCommentAction();
                    break;
            }
        }
    };

    private void onCommentAction() {
        // An empty or missing user ID counts as not logged in: the user sees a toast and the login
        // screen instead of the comment window.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            showToast(getResources().getString(R.string.tips_not_login));
            startActivity(UserLoginActivity.class);
        } else {
            // Opens the comment window with the fixed arguments "0", "" and "1", placed near the
            // prompt view.
            comment(tvPComment, "0", "", "1");
        }
    }

    private void comment(View v, String UserId, String NickName, String type) {


        MyCommentWindow window = new MyCommentWindow(this, v, actEl.getActId(), LyhApplication.getInstance()
                .getCurrentUserID(), LyhApplication.getInstance().getNickName(), UserId, NickName, type,
                2);
        // Toggles the soft keyboard so the user can type in the window just opened.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Only a send that succeeds reaches addComent; a failed send does not change the list.
        window.setOnSendSuccessListener(new MyCommentWindow.OnSendSuccessListener() {
            @Override
            public void onSuccess(CommentMsg currentComment) {
                addComent(currentComment);
            }
        });

    }

    public void addComent(CommentMsg comment) {
        // Appends locally, without requesting the list again.
        adapter.add(comment);
        // The detail screen shows the comments again when it gets 166.
        setResult(166);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // 2102 is the comment list requested in request; a flag other than 0 shows the server
        // message and leaves the list as it was.
        if (cmd == 2102) {
            CommuMyActResponse resp = (CommuMyActResponse) response;
            if (resp.flag == 0) {
                adapter.setCommentActArr(resp.commentActArr);
            } else {
                showToast(resp.msg);
            }
        }
    }
}
