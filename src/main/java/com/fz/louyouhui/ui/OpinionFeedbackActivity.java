/*
 * Lets the user type feedback and sends it through ConnectionManager once it is non-empty after
 * trimming. The reply, command 6001, is shown as a toast, and when its flag is 0 the screen
 * closes.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.SubmitOpinoinResponse;
import com.fz.louyouhui.utils.StringTools;

/**
 * 意见反馈
 *
 */
public class OpinionFeedbackActivity extends YNavigationActivity {
    private EditText editFeedback;

    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_opinion_feedback);
        registerHeadComponent();
        setHeadTitle("意见反馈");
        registerComponent();

    }

    private void registerComponent() {
        editFeedback = (EditText) findViewById(R.id.opinoin_edit_feedback);
        btnSubmit = (Button) findViewById(R.id.opinoin_btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });
    }

    private void onSubmitAction() {
        String content = editFeedback.getText().toString().trim();
        // Because of the trim, input made only of spaces counts as empty and is rejected here
        // without any request.
        if (StringTools.isNull(content)) {
            showToast("请输入您的建议或者意见");
        } else {
            ConnectionManager.getInstance().requestSubmitOpinoin(
                LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(),
                content, true, this);
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Both outcomes show the server's msg text; only flag 0 also leaves the screen through
        // onBackAction.
        if (cmd == 6001) {
            SubmitOpinoinResponse resp = (SubmitOpinoinResponse) response;
            if (resp.flag == 0) {
                showToast(resp.msg);
                onBackAction();
            }else{
                showToast(resp.msg);
            }
        }
    }
}
