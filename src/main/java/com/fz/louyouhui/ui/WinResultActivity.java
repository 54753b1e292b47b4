/*
 * Shows the prize just won in a spin-wheel, shake or scratch-card game and offers a form to claim
 * it. onCreate reads the game type, prize name, image keys and win id from the shared Session map
 * before it inflates the layout. registerComponent then picks a background for the type and wires
 * the clicks. Only the claim button acts: it opens a bottom dialog that is built once and reused.
 * The dialog's submit button checks the entries and sends them with the stored win id, and the
 * reply comes back through onNetworkAction as command 3105.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AcceptRegResponse;
import com.fz.louyouhui.utils.Session;

/**
 * 中奖结果
 */
public class WinResultActivity extends YNavigationActivity {
    private ImageView mWinLevel;// 中奖的级别
    private ImageView mWinImg;// 中奖的奖品图片
    private TextView mWinName;// 中奖的奖品名称
    private TextView mGetPrice;// 领取按钮
    private LinearLayout mBgimg;
    private Dialog mDialog;// 领奖用的弹出试图
    /**
     * Holds "1", "2" or "3", each of which picks a different background in registerComponent; any
     * other value keeps the layout's own background.
     */
    private String type;// 区分转盘、摇一摇、刮刮卡
    private String awards_name;// 奖品名称
    private String awards_image;//zhongjiang图片
    private String awards_level;//级别图片
    private String prize_img;//奖品图片
    /**
     * Sent with each claim so the request refers to this win record.
     */
    private String win_id;// 中奖历史的唯一id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当前类型
        type = (String) Session.getSession().get("TYPE");
        // 名字
        awards_name = (String) Session.getSession().get("awards_name");
        // 图片
        awards_image = (String) Session.getSession().get("awards_image");
        // level
        awards_level = (String) Session.getSession().get("awards_level");
        // 奖品
        prize_img = (String) Session.getSession().get("prize_img");
        // 中奖id
        win_id = (String) Session.getSession().get("win_id");
        // Each Session value is cast to String, so every key must hold a String or nothing; a
        // missing key leaves its field null.
        setContentView(R.layout.screen_win_result);
        registerHeadComponent();
        setHeadTitle("中奖啦");
        registerComponent();
    }

    private void registerComponent() {
        mWinLevel = (ImageView) findViewById(R.id.win_levle);
        mWinImg = (ImageView) findViewById(R.id.win_img);
        mWinName = (TextView) findViewById(R.id.win_name);
        mGetPrice = (TextView) findViewById(R.id.get_price);
        mBgimg = (LinearLayout) findViewById(R.id.bg_img);
        // Three separate checks, and since the values differ at most one of them matches.
        if ("1".equals(type)) {
            mBgimg.setBackgroundResource(R.mipmap.img_bj_zhuan1);

        }
        if ("2".equals(type)) {
            mBgimg.setBackgroundResource(R.mipmap.img_bj_yao);
        }
        if ("3".equals(type)) {
            mBgimg.setBackgroundResource(R.mipmap.img_bj_card);

        }
        mWinName.setText(awards_name);
        // All four views share one listener, but its switch acts only on get_price; taps on the
        // others fall to default and do nothing.
        mWinLevel.setOnClickListener(listener);
        mWinImg.setOnClickListener(listener);
        mWinName.setOnClickListener(listener);
        mGetPrice.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.get_price:
                showDialog();
                break;

            default:
                break;
            }
        }
    };

    private void showDialog() {
        // Built on the first tap and kept for later ones, so text already typed is still there
        // when the dialog is opened again.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.Theme_Light_Dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_activity_apply, null);

            Window window = mDialog.getWindow();
            // Docks the dialog at the bottom at full width and content height, with no decor
            // padding.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle); // 添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog.setContentView(dialogView);

            ImageView close_dialog = (ImageView) window.findViewById(R.id.close_dialog);
            final EditText input_name = (EditText) window.findViewById(R.id.input_name);
            final EditText input_phone = (EditText) window.findViewById(R.id.input_phone);
            //地址
            TextView input_address_title = (TextView) window.findViewById(R.id.input_address_title);// 地址标题
            final EditText input_address = (EditText) window.findViewById(R.id.input_address);// 地址
            input_address.setVisibility(View.VISIBLE);
            input_address_title.setVisibility(View.VISIBLE);

            Button info_commit = (Button) window.findViewById(R.id.dialog_btn_submit);
            info_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String name = input_name.getText().toString().trim();
                    String phone = input_phone.getText().toString().trim();
                    String  address = input_address.getText().toString().trim();
                    // Checks stop at the first failure: empty name, empty phone, length not 11,
                    // empty address. For example, "138 1234 5678" is still 13 characters after
                    // trim, because trim removes only the outer spaces, so it shows the
                    // right_phone hint.
                    if(TextUtils.isEmpty(name)){
                        showToast(getString(R.string.hint_name));
                    }else if(TextUtils.isEmpty(phone)){
                        showToast(getString(R.string.hint_phone));
                    }else if(phone.length()!=11){
                        showToast(getString(R.string.right_phone));
                    }else if(TextUtils.isEmpty(address)){
                        showToast("地址不能未空");
                    }else{
                        submit(name, phone, address);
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

    public void submit(String name,String num,String address) {
        // Removes every single quote from the name and address before sending; for example
        // "O'Neil" becomes "ONeil". The phone number is sent unchanged.
        String names = name.replace("'","");
        String addresss = address.replace("'","");
        // The claim is tied to win_id from the Session, and the reply arrives as command 3105.
        ConnectionManager.getInstance().requestAddAwards(win_id,names,num,addresss, true, this);
    }

    
    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Only command 3105 is looked at; other commands are ignored.
        if(cmd == 3105){
            AcceptRegResponse resp = (AcceptRegResponse)response;
            if(resp.flag == 0){
                
            }
        }
    }

}
