/*
 * Lets a signed-in user change their password. The submit button runs onSubmitAction, which checks
 * the three trimmed fields in a fixed order and shows one toast for the first failed check. Only
 * when every check passes does it call ConnectionManager.requestAlterPwd with the session and user
 * ID held by LyhApplication, passing this activity along. onNetworkAction handles the reply under
 * command 5002: flag 0 shows the server message and leaves with result code 555, and any other
 * flag only shows the message. A child activity that returns 555 also makes this screen leave with
 * 555, so the code travels back up the chain.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AlterPwdResponse;
import com.fz.louyouhui.utils.StringTools;

public class AlterPwdActivity extends YNavigationActivity{

    private EditText editCurrentPwd;
    private EditText editNewPwd;
    private EditText editRenewPwd;
    private Button btnSubmitPwd;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSubmitAction();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_alter_pwd);
        registerHeadComponent();
        setHeadTitle("修改密码");
        registerComponent();
    }

    private void registerComponent(){
        editCurrentPwd = (EditText)findViewById(R.id.edit_current_pwd);
        editNewPwd = (EditText)findViewById(R.id.edit_new_pwd);
        editRenewPwd = (EditText)findViewById(R.id.edit_renew_pwd);
        btnSubmitPwd = (Button)findViewById(R.id.btn_submit_pwd);
        btnSubmitPwd.setOnClickListener(listener);
    }

    /**
     * Each branch stops at the first failure, so the order decides which message appears. New
     * passwords must be 6 to 18 characters inclusive, while the current password and the repeat
     * only need at least 6. A repeat longer than 18 still fails, because it cannot equal a valid
     * new password. Example: current "abc123" and new "abc123" pass every length check and then
     * hit the same-as-old message.
     */
    private void onSubmitAction(){
        String currentPwd = editCurrentPwd.getText().toString().trim();
        String newPwd = editNewPwd.getText().toString().trim();
        String reNewPwd = editRenewPwd.getText().toString().trim();

        if(StringTools.isNull(currentPwd)){
            showToast("请先填写您的原密码");
        }else if(StringTools.isNull(newPwd)){
            showToast("请输入您的新密码");
        }else if(StringTools.isNull(reNewPwd)){
            showToast("请再次输入您的新密码");
        }else if(currentPwd.length() < 6){
            showToast("密码长度不能少于6位");
        }else if(newPwd.length() < 6 || newPwd.length() > 18){
            showToast("密码长度为6--18位之间");
        }else if(reNewPwd.length() < 6){
            showToast("密码长度不能少于6位");
        }else if (currentPwd.equals(newPwd)){
            showToast("新密码不能与旧密码一致");
        }else if (!newPwd.equals(reNewPwd)){
            showToast("两次输入的新密码不一致，请重新输入");
        }else{
            // All three values are sent, including the repeat, although the repeat was already
            // checked here to equal newPwd.
            ConnectionManager.getInstance().requestAlterPwd(LyhApplication.getInstance().getCurrentSession(),
                    LyhApplication.getInstance().getCurrentUserID(),currentPwd,newPwd,reNewPwd,true,this);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the code this screen uses after a successful change, so a child that succeeded
        // closes this screen as well.
        if(resultCode == 555){
            onBackAction(resultCode);
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if(cmd == 5002){
            AlterPwdResponse resp = (AlterPwdResponse)response;
            // A flag of 0 means success. Both branches show resp.msg, so the server's text is the
            // only feedback the user sees.
            if(resp.flag == 0){
                showToast(resp.msg);
                onBackAction(555);
            }else{
                showToast(resp.msg);
            }
        }
    }
}
