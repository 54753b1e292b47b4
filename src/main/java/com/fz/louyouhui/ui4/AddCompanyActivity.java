/*
 * Collects a new company's name, description and phone and checks them when the header's right
 * button is pressed. If they pass, it posts an add-company request. Only when the server answers
 * with flag "0" does it post a second request that sets the current user's company to that name.
 * Both are asynchronous form posts, and their JSON replies are shown as toasts.
 */
package com.fz.louyouhui.ui4;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.StringTools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCompanyActivity extends YNavigationActivity{

	private EditText editCName;
	private EditText editCDesc;
	private EditText editCPhone;
	private TextView textCTrade;
	private TextView textCDetail;

	/**
	 * Field values captured at submit time. companyName is sent again by the second request, so it
	 * carries the name the server just added.
	 */
	private String companyName;
	private String companyDesc;
	private String companyPhone;
	private String companyTrade;
	private String companyDetail;


	/**
	 * The first endpoint takes the company add and the second takes the user's company update.
	 */
	private static String HTTP_PATH="http://api.host.example/NewApp/v1/Api/Company";
	private static String HTTP_PATH2="https://api.host.example/NewApp/v1/Api/User";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen4_add_company);

		registerHeadComponent();


		setHeadTitle("添加公司");
		registerComponent();

		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		getRightLabel().setText("完成");
	}


	@Override
	protected void onRightAction() {
		companyName = editCName.getText().toString().trim();
		companyDesc = editCDesc.getText().toString().trim();
		companyPhone = editCPhone.getText().toString().trim();
		companyTrade = textCTrade.getText().toString().trim();
		companyDetail = textCDetail.getText().toString().trim();
		if (StringTools.isNull(companyName)) {
			showToast("公司全称不能为空！");
		} else if (StringTools.isNull(companyDesc)) {
			showToast("写字楼描述不能为空！");
		} else if (companyDesc.length() < 6) {
			showToast("写字楼描述长度不能小于6位数！");
		} else if (StringTools.isNull(companyPhone)) {
			showToast("手机号码不能为空！");
		} else if (!StringTools.isMobile(companyPhone)) {
			showToast("手机号码长度不匹配！");
		} else {
			httpadd();
		}
	}


	private void registerComponent() {

		editCName = (EditText) findViewById(R.id.company_edit_name);
		editCDesc = (EditText) findViewById(R.id.company_edit_desc);
		editCPhone = (EditText) findViewById(R.id.company_edit_phone);
		textCTrade = (TextView) findViewById(R.id.company_text_trade);
		textCDetail = (TextView) findViewById(R.id.company_text_detail);
	}

	private void httpadd(){
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// "act" selects the server operation. The tag and address fields are posted as empty
		// strings.
		params.put("act","addCompany");
		params.put("company_name",companyName);
		params.put("company_introduce",companyDesc);
		params.put("company_tags0","");
		params.put("company_tags1","");
		params.put("company_phone",companyPhone);
		params.put("company_address","");

		asyn.post(HTTP_PATH, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				// Only status 200 is parsed. A body that is not JSON, or that has no flag, only
				// logs the exception and shows nothing.
				if(statusCode==200){
					// The user's company changes only to a company that the server has added.
					try {
						JSONObject object = new JSONObject(new String(responseBody));
						if ("0".equals(object.getString("flag"))) {
							showToast("添加成功");
							httpupadate();
						} else {
							showToast(object.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	private void httpupadate(){
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("act","updateUserCompany");
		// The user is identified by the application's current user id and session value.
		params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
		params.put("user_session", LyhApplication.getInstance().getCurrentSession());
		params.put("user_company",companyName);

		asyn.post(HTTP_PATH2, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				if(statusCode==200){
					try {
						JSONObject object = new JSONObject(new String(responseBody));
						// Flag "0" shows the success text; any other flag shows the server's msg.
						showToast("0".equals(object.getString("flag")) ? "修改成功" : object.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}


	private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			v.getId();
		}
	};
}
