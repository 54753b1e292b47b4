/*
 * One screen both adds and edits a team member, chosen by the integer stored under "FromType" in
 * Session: 0 adds, 1 edits and prefills the fields from the "myTeamEl" entry. Tapping the duty
 * field opens a popup list that is filled by a job-list request, and picking a row records that
 * job's member id and name. Tapping the submit view validates phone, name and duty, then sends an
 * add or edit request. onNetworkAction routes replies by command number: 1301 fills the popup
 * list, and success on 1302 or 1304 closes the screen with result 201 or 202.
 */
package com.fz.louyouhui.ui3;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements3.JobElement;
import com.fz.louyouhui.elements.elements3.MyTeamElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response3.IsDistributionResponse;
import com.fz.louyouhui.response.response3.JobListResponse;
import com.fz.louyouhui.ui3.adapter3.JobListAdapter;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

/***
 * 类描述：添加成员
 *****/
public class AddMemberActivity extends YNavigationActivity {
    private EditText editPhone;
    private EditText editName;
    private TextView textDuty;
    private TextView textAdd;
    private PopupWindow mPopupFliter;
    private ListView popupList;
    private JobListAdapter jobListAdapter;
    /**
     * Duty id sent with the add or edit request; it stays empty until a popup row is picked, and
     * in edit mode it is also derived from the shown duty name.
     */
    private String memberId = "";
    /**
     * 0 means add and 1 means edit; any other value leaves the title unset and makes the submit
     * button do nothing.
     */
    private int toType;
    /**
     * Replaced from Session only in edit mode; in add mode this empty element is never read.
     */
    private MyTeamElement myTeamEl = new MyTeamElement();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put "FromType" into Session before starting this screen;
        // LwhManageActivity stores 0 there before opening it.
        toType = (Integer) Session.getSession().get("FromType");
        if (toType == 1) {
            // Read before registerComponent runs so the edit fields can be prefilled from this
            // element.
            myTeamEl = (MyTeamElement) Session.getSession().get("myTeamEl");
        }

        setContentView(R.layout.screen3_add_member);
        registerHeadComponent();
        if (toType == 0) {
            setHeadTitle("添加成员");
        }
        if (toType == 1) {
            setHeadTitle("修改成员");
        }
        registerComponent();
        hideInputPanel();
    }

    /***
     * 方法描述：初始化view控件
     *****/
    private void registerComponent() {
        editPhone = (EditText) findViewById(R.id.member_edit_phone);
        editName = (EditText) findViewById(R.id.member_edit_name);
        textDuty = (TextView) findViewById(R.id.member_text_duty);
        textDuty.setOnClickListener(listener);
        textAdd = (TextView) findViewById(R.id.member_text_add);
        textAdd.setOnClickListener(listener);

        // In edit mode the duty text starts as the member's current job name, so onEditAction can
        // submit without the popup being opened.
        if (toType == 1) {
            editPhone.setText(myTeamEl.getUser_phone());
            editName.setText(myTeamEl.getUser_real_name());
            textDuty.setText(myTeamEl.getMember_name());
        }

    }

    /***
     * 方法描述：显示职务列表
     *****/
    private void onJobListAction() {
        // The popup, its adapter and its listeners are built once, on the first tap, and reused on
        // later taps.
        if (mPopupFliter == null) {
            View v = inflate(R.layout.view2_bank);
            mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // The background drawable together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
            mPopupFliter.setOutsideTouchable(true);
            TextView title = (TextView) v.findViewById(R.id.text2_title);
            title.setText("选择职务");
            popupList = (ListView) v.findViewById(R.id.list2_bank);
            jobListAdapter = new JobListAdapter(this);
            popupList.setAdapter(jobListAdapter);
            popupList.setOnItemClickListener(itemListener);
            BackgroudAlpha(0.5f);
            // 添加pop窗口关闭事件
            mPopupFliter.setOnDismissListener(new popupwindowdismisslistener());

        }
        // The window is dimmed and the popup shown only if it is not already open, so repeated
        // taps do not stack it.
        if (!mPopupFliter.isShowing()) {
            BackgroudAlpha(0.5f);
            mPopupFliter.showAsDropDown(textDuty, 0, 0);
        }
        // The job list is fetched again on every open; the 1301 reply replaces the adapter data
        // only when the list is non-empty.
        ConnectionManager
                .getInstance()
                .requestJobList(true, this);

    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while the popup is open, and 1
     * restores it.
     */
    private void BackgroudAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    class popupwindowdismisslistener implements
            android.widget.PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            BackgroudAlpha(1f);
        }

    }

    /***
     * 方法描述：提交信息添加成员
     *****/
    private void onAddAction() {
        // The checks run in order, and the first failure shows a toast and stops. Only the duty
        // text is checked here; the id actually sent is memberId, which was set by a popup pick.
        String phone = editPhone.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String duty = textDuty.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            this.showToast("请填写成员手机号码");
            return;
        }
        if (!StringTools.isMobile(phone)) {
            this.showToast("请正确填写成员手机号码");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            this.showToast("请填写成员真实姓名");
            return;
        }
        // The prompt text "点击选择职务" counts as no duty chosen.
        if ("".equals(duty) || duty == null || "点击选择职务".equals(duty)) {
            this.showToast("请选择成员职务");
            return;
        }
        ConnectionManager
                .getInstance()
                .requestAddMember(LyhApplication.getInstance().getCurrentSession(),
                        LyhApplication.getInstance().getCurrentUserID(),
                        LyhApplication.getInstance().getCurrentRegionid(), phone, name,
                        memberId, true, this);

    }

    /***
     * 方法描述：提交信息修改成员
     *****/
    private void onEditAction(MyTeamElement myTeamEl) {
        // Same checks as onAddAction. In addition, memberId is recomputed from the duty name using
        // seven fixed names mapped to "1" through "7". For example "财务部长" gives "3". A name
        // outside these seven keeps the current memberId, whether from a popup pick or still
        // empty.
        String phone = editPhone.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String duty = textDuty.getText().toString().trim();

        if (StringTools.isNull(phone)) {
            this.showToast("请填写成员手机号码");
            return;
        }
        if (!StringTools.isMobile(phone)) {
            this.showToast("请正确填写成员手机号码");
            return;
        }
        if (StringTools.isNull(name)) {
            this.showToast("请填写成员真实姓名");
            return;
        }
        if ("".equals(duty) || duty == null || "点击选择职务".equals(duty)) {
            this.showToast("请选择成员职务");
            return;
        }
        if (duty.equals("楼主")) {
            memberId = "1";
        } else if (duty.equals("宣传部长")) {
            memberId = "2";
        } else if (duty.equals("财务部长")) {
            memberId = "3";
        } else if (duty.equals("组织部长")) {
            memberId = "4";
        } else if (duty.equals("策划部长")) {
            memberId = "5";
        } else if (duty.equals("商务部长")) {
            memberId = "6";
        } else if (duty.equals("秘书长")) {
            memberId = "7";
        }
        // The member's reg_id identifies which record is changed.
        ConnectionManager
                .getInstance()
                .requestEditMember(myTeamEl.getReg_id(), LyhApplication.getInstance().getCurrentSession(),
                        LyhApplication.getInstance().getCurrentUserID(),
                        LyhApplication.getInstance().getCurrentRegionid(), phone, name,
                        memberId, true, this);

    }

    /**
     * 按钮事件处理
     **/
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.member_text_duty: // 职务列表
                    onJobListAction();
                    break;
                case R.id.member_text_add: // 添加或者修改
                    if (toType == 0) {
                        onAddAction();
                    }
                    if (toType == 1) {
                        onEditAction(myTeamEl);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /* pop选中item事件 */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item at the tapped position is a JobElement. Its id is kept for
            // submission and its name shown, and dismissing the popup restores the window alpha.
            JobElement jobEl = (JobElement) jobListAdapter.getItem(position);
            memberId = jobEl.getMember_id();
            textDuty.setText(jobEl.getMember_name());
            mPopupFliter.dismiss();
        }
    };

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Success on 1302 returns result 201 to the caller; a failure shows the server message and
        // keeps the screen open.
        if (cmd == 1302) {
            IsDistributionResponse tr = (IsDistributionResponse) response;
            if (tr.flag == 0) {
                onBackAction(201);
            } else {
                this.showToast(tr.msg);
            }
        }
        if (cmd == 1301) {
            JobListResponse jr = (JobListResponse) response;
            if (jr.flag == 0) {
                // A null or empty list leaves whatever rows the adapter already holds.
                if (jr.jobArr != null && jr.jobArr.size() > 0) {
                    jobListAdapter.setJobArr(jr.jobArr);
                }
            } else {
                this.showToast(jr.msg);
            }
        }
        // Success on 1304 returns result 202; a failure shows the server message.
        if (cmd == 1304) {
            IsDistributionResponse tr = (IsDistributionResponse) response;
            if (tr.flag == 0) {
                onBackAction(202);
            } else {
                this.showToast(tr.msg);
            }
        }
    }
}
