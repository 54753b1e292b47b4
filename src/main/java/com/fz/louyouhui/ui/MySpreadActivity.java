/*
 * Shows the users this user brought in. On creation one signed POST asks the server for them. A
 * success flag replaces the adapter's rows with the Gson-parsed list and writes their count into
 * the header text. The commission entry only opens the next screen.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.MyDUserDatas;
import com.fz.louyouhui.ui.adapters.MyDUserAdapter;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推广: the users this user brought in, each with how often they bought, and the way to the
 * commissions they earned (SpreadListActivity).
 */
public class MySpreadActivity extends YNavigationActivity {

	private TextView tvCount;
	private MyDUserAdapter userAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_my_spread);
		registerHeadComponent();
		setHeadTitle("我的推广");
		registerComponent();
		httpDevelopUser();
	}

	private void registerComponent() {
		findViewById(R.id.my_spread_commission).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(SpreadListActivity.class);
			}
		});
		tvCount = (TextView) findViewById(R.id.my_spread_count);
		ListView userList = (ListView) findViewById(R.id.my_spread_list);
		userAdapter = new MyDUserAdapter(this);
		userList.setAdapter(userAdapter);
	}

	// 获取推广用户
	private void httpDevelopUser() {
		// A new client is made on each call. The three params below also go, as "key=value"
		// strings, into the list that Utils.collecion turns into the sign field, so a param added
		// to one must be added to the other.
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String user_id = LyhApplication.getInstance().getCurrentUserID();
		String user_session = LyhApplication.getInstance().getCurrentSession();
		params.put("act", "MyDevelopUser");
		params.put("user_id", user_id);
		params.put("user_session", user_session);
		List<String> list = new ArrayList<String>();
		list.add("act=MyDevelopUser");
		list.add("user_id=" + user_id);
		list.add("user_session=" + user_session);
		params.put("sign", Utils.collecion(list));

		asyn.post("https://app.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				try {
					// flag is compared as a string. A missing flag or data key throws
					// JSONException, which is only printed and leaves the list as it was.
					JSONObject json = new JSONObject(new String(responseBody));
					if ("0".equals(json.getString("flag"))) {
						List<MyDUserDatas> users = new Gson().fromJson(json.getJSONArray("data").toString(),
								new TypeToken<List<MyDUserDatas>>() {
								}.getType());
						// Cleared before set, so the adapter ends up holding only this reply's
						// users.
						userAdapter.clearList();
						userAdapter.setData(users);
						// The count is the list's size: three users, for example, format
						// spread_count with 3.
						tvCount.setText(getString(R.string.spread_count, users.size()));
					} else {
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request shows nothing and leaves the list and count as they were.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
