/*
 * Lets the user change the nickname. The old one from Session fills the box. A non-empty trimmed
 * entry goes to the server with the user's session and id. Only on the server's success flag is
 * the new nickname put in Session and the screen closed with 123 for the caller to read it.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AlterNickResponse;
import com.fz.louyouhui.utils.Session;

/**
 * 修改昵称: 旧昵称由 Session "NickName" 传入; 改好后新昵称放在 Session "User_Nick_Name", 结果码 123.
 */
public class AlterNickActivity extends YNavigationActivity {

    private EditText editNick;
    /**
     * Holds the trimmed text last sent, so the reply handler stores the value the server accepted
     * even if the box changed in the meantime.
     */
    private String nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_alter_info);
        registerHeadComponent();
        setHeadTitle("修改昵称");
        editNick = (EditText) findViewById(R.id.alter_edit_text);
        editNick.setHint("请输入昵称");
        editNick.setText((String) Session.getSession().get("NickName"));
        findViewById(R.id.alter_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveAction();
            }
        });
    }

    private void onSaveAction() {
        // Trimmed, so "  Amy " is sent as "Amy" and a box of spaces only counts as empty.
        nick = editNick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            showToast("昵称不能为空");
            return;
        }
        ConnectionManager.getInstance().requestAlterNick(nick, LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 7001) {
            AlterNickResponse resp = (AlterNickResponse) response;
            showToast(resp.msg);
            // On a failure flag only the server's message is shown, and the screen stays open for
            // another try.
            if (resp.flag == 0) {
                Session.getSession().put("User_Nick_Name", nick);
                onBackAction(123);
            }
        }
    }
}
