/*
 * Edits the user's company name. The text box opens with the Session "Company" value, and Save
 * trims the text and, if it is non-empty, sends it with the current session and user id. When
 * command 7004 answers, its message is shown either way, and only flag 0 stores the name in
 * Session and closes with result 234.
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
import com.fz.louyouhui.response.AlterCompanyResponse;
import com.fz.louyouhui.utils.Session;

/**
 * 修改所在公司: 旧公司名由 Session "Company" 传入; 改好后新公司名放在 Session "User_Company_Name", 结果码 234.
 */
public class AlterCompanyActivity extends YNavigationActivity {

    private EditText editCompany;
    /**
     * Kept from the last save, so the reply handler stores the text that was sent rather than
     * whatever the box holds now.
     */
    private String company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_alter_info);
        registerHeadComponent();
        setHeadTitle("修改公司");
        editCompany = (EditText) findViewById(R.id.alter_edit_text);
        editCompany.setHint("请输入公司名称");
        // A missing Session value gives null, which leaves the box empty with the hint showing.
        editCompany.setText((String) Session.getSession().get("Company"));
        findViewById(R.id.alter_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveAction();
            }
        });
    }

    private void onSaveAction() {
        // Trimmed first, so a name made only of spaces counts as empty.
        company = editCompany.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            showToast("公司名称不能为空");
            return;
        }
        ConnectionManager.getInstance().requestAlterCompany(company, LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 7004) {
            AlterCompanyResponse resp = (AlterCompanyResponse) response;
            showToast(resp.msg);
            if (resp.flag == 0) {
                Session.getSession().put("User_Company_Name", company);
                onBackAction(234);
            }
        }
    }
}
