/*
 * Shows one registration for review and lets the user accept or refuse it. onCreate reads the
 * registration id from the session under "CReg_ID" and asks ConnectionManager for its details. The
 * reply arrives in onNetworkAction, which fills the views, and the accept and refuse buttons send
 * a status change for the same id.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyAudit;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AcceptRegResponse;
import com.fz.louyouhui.response.RegDetailResponse;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

public class RegDetailActivity extends YNavigationActivity {

    private ImageView imgAvatar;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvNick;
    private TextView tvPhone;
    private View btnView;
    private TextView tvRefuce;
    private TextView tvAccept;
    private LyAudit lyAudit = new LyAudit();
    private String actRegId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_reg_detail);
        // Must be set before request, which sends it; the status change requests use it too.
        actRegId =  (String) Session.getSession().get("CReg_ID");
        registerHeadComponent();
        setHeadTitle("报名详细信息");
        registerComponent();
        
        request();
    }
    private void registerComponent()
    {
        imgAvatar = (ImageView) findViewById(R.id.audit_act_img);
        tvName = (TextView) findViewById(R.id.audit_act_num);
        tvDate = (TextView) findViewById(R.id.audit_act_intrduc);
        tvNick = (TextView) findViewById(R.id.audit_act_nice_name);
        tvPhone = (TextView) findViewById(R.id.audit_act_name);
        btnView = findViewById(R.id.ll_info);
        tvRefuce = (TextView) findViewById(R.id.refuce);
        tvAccept = (TextView) findViewById(R.id.accept);
        tvAccept.setOnClickListener(listener);
        tvRefuce.setOnClickListener(listener);
    }
    private void request()
    {
    	ConnectionManager conMan = ConnectionManager.getInstance();
        conMan.requestRegDetail(actRegId , true, this);
    }
    private void onUpdateAction(LyAudit lyAudit)
    {
        ImageUtils.loadCicleImage(imgAvatar, lyAudit.getUser_picture());
        tvPhone.setText(lyAudit.getUser_phone());
        tvDate.setText(lyAudit.getReg_date());
        tvName.setText(lyAudit.getUser_name());
        tvNick.setText(lyAudit.getUser_nickname());
        // The accept and refuse buttons are shown only while the registration status is "1"; the
        // status must be non-null.
        if(lyAudit.getReg_status().equals("1"))
        {
            btnView.setVisibility(View.VISIBLE);
        }else {
            btnView.setVisibility(View.GONE);
        }
    }
    private void onUpdateStatus(String typeId)
    {
    	ConnectionManager conMan = ConnectionManager.getInstance();
    	conMan.requestAcceptReg(actRegId, typeId, true, this);
    }
    
    /**
     * Accept sends status "2" and refuse sends "3" for the current registration.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.accept:
                onUpdateStatus("2");
                break;
            case R.id.refuce:
                onUpdateStatus("3");
                break;
            default:
                break;
            }
        }

    };
    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // 5020 answers requestRegDetail: flag 0 stores and shows the audit, and any other flag
        // shows the server message. 5030 answers requestAcceptReg and only reports failures;
        // success shows nothing and leaves the views as they were.
        if(cmd == 5020)
        {
        	RegDetailResponse resp = (RegDetailResponse) response;
            if(resp.flag == 0)
            {
                lyAudit = resp.lyAudit;
                onUpdateAction(lyAudit);
            }else {
                showToast(resp.msg);
            }
        }else if (cmd == 5030) {
			AcceptRegResponse resp = (AcceptRegResponse) response;
			if(resp.flag != 0 )
			{
				showToast(resp.msg);
			}
		}
    }
}
