/*
 * Shows the current user's prize records in a list and lets the user claim a prize through a form
 * that slides up from the bottom. onCreate builds the list and sends the record request. Replies
 * arrive in onNetworkAction: command 3100 fills the adapter and command 3107 answers a claim.
 * Tapping a row's claim control stores that record's win id in mWinId and opens the shared dialog,
 * whose submit button checks the form before sending the claim. After a successful claim the list
 * is requested again and the dialog is closed.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyWinRecord;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AcceptRegResponse;
import com.fz.louyouhui.response.WinRecordResponse;
import com.fz.louyouhui.ui.adapters.WinRecordAdpater;
import com.fz.louyouhui.utils.StringTools;

/**
 * 中奖记录
 */
public class WinRecordActivity extends YNavigationActivity {
    private ListView lvRecord;//中奖记录
    private WinRecordAdpater winRecordAdpater;
    private Dialog mDialog;// 领奖弹出框
    /**
     * Set on every showDialog call because the cached dialog's submit listener is created only
     * once; reading this field lets it always submit the record tapped last.
     */
    private String mWinId;// 当前领奖记录的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_win_record);
        registerHeadComponent();
        setHeadTitle("中奖记录");
        // The components must exist before request(), because the reply handler writes into
        // winRecordAdpater.
        registerComponent();
        request();

    }

    private void registerComponent() {
        lvRecord = (ListView) findViewById(R.id.lv_record);
        // The adapter receives listen and is expected to attach it to each row's claim control,
        // with the row's LyWinRecord as that view's tag.
        winRecordAdpater = new WinRecordAdpater(this,listen);
        lvRecord.setAdapter(winRecordAdpater);
    }

    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must carry the row's LyWinRecord as its tag; its win id is what the
            // claim is sent for.
            LyWinRecord lyWinRecord = (LyWinRecord)v.getTag();
            showDialog(lyWinRecord.getWin_id());
        }
    };

    // 填写领奖信息
    private void showDialog(final String id) {
        // The dialog and its views are built only on the first call; later calls reuse them and
        // only update mWinId before showing.
        mWinId = id;
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.Theme_Light_Dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_activity_apply, null);

            Window window = mDialog.getWindow();
            // Docks the dialog at the bottom at full width and content height, with the decor
            // padding cleared so it reaches both screen edges.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle); // 添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog.setContentView(dialogView);

            ImageView close_dialog = (ImageView) window.findViewById(R.id.close_dialog);// 关闭
            final EditText input_name = (EditText) window.findViewById(R.id.input_name);// 名字
            final EditText input_phone = (EditText) window.findViewById(R.id.input_phone);// 电话
            //地址
            TextView input_address_title = (TextView) window.findViewById(R.id.input_address_title);// 地址标题
            final EditText input_address = (EditText) window.findViewById(R.id.input_address);// 地址
            // The address field and its title are made visible here because this form requires an
            // address.
            input_address.setVisibility(View.VISIBLE);
            input_address_title.setVisibility(View.VISIBLE);

            Button info_commit = (Button) window.findViewById(R.id.dialog_btn_submit);// 提交
            info_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String name = input_name.getText().toString().trim();
                    String phone = input_phone.getText().toString().trim();
                    String  address = input_address.getText().toString().trim();
                    // Checks run in order and stop at the first failure: empty name, empty phone,
                    // phone not exactly 11 characters, empty address. For example, the trimmed
                    // phone "1381234567" has 10 characters and shows the phone hint.
                    if(StringTools.isNull(name)){
                        showToast(getString(R.string.dialog_hint_name));
                    }else if(StringTools.isNull(phone)){
                        showToast(getString(R.string.dialog_hint_phone));
                    }else if(phone.length()!=11){
                        showToast(getString(R.string.dialog_hint_phone));
                    }else if(TextUtils.isEmpty(address)){
                        showToast("地址不能未空");
                    }else{
                        // Uses mWinId rather than the captured id, because this listener keeps the
                        // id from the first call.
                        submit(mWinId, name, phone, address);
                    }
                }
            });
            close_dialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }
    /**
     * 提交
     */
    protected void submit(String id, String name, String phone, String address) {
        // The reply to this claim comes back as command 3107 in onNetworkAction.
        ConnectionManager.getInstance().requestAddGetRecord(id,name, phone,address, true, this);

    }

    private void request() {
        // Uses the session and user id held by the application singleton; the reply arrives as
        // command 3100.
        ConnectionManager.getInstance().requestWinRecord(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance()
                .getCurrentUserID(), true, this);
    }

    
    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 3100) {
            WinRecordResponse resp = (WinRecordResponse) response;
            // Only flag 0 replaces the adapter's records; any other flag leaves the list as it
            // was.
            if (resp.flag == 0) {
                winRecordAdpater.setLyWinRecordArr(resp.lyWinRecordArr);
            }
        }else if(cmd == 3107){
            AcceptRegResponse resp = (AcceptRegResponse) response;
            if(resp.flag == 0){
                // Reloads the list so the claimed record shows its new state, then closes the
                // form; on failure the dialog stays open and the server's message is shown.
                request();
                mDialog.dismiss();
            }else{
                showToast(resp.msg);
            }
        }
    }

}
