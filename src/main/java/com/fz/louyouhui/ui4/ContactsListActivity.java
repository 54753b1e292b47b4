/*
 * Reads every phone number in the device's contacts, posts them in one request, and lists the
 * users the server matches, each with a button that sends a friend request. onCreate gives the
 * adapter the shared click listener and attaches it before the request starts, so the reply has a
 * list to fill. The reply replaces the adapter's data and shows or hides the empty-state text.
 */
package com.fz.louyouhui.ui4;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.ui4.adapter.ContactsListAdapter;
import com.fz.louyouhui.ui4.elements.ContactsListData;
import com.fz.louyouhui.ui4.util.Utils;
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
 * 通讯录: the phone's contacts who use the app, found by their numbers (User act contactsPerson), each with
 * "加为楼友" to send them a friend request. Opened from the services tab once READ_CONTACTS is granted.
 */
public class ContactsListActivity extends YNavigationActivity {
	private ContactsListAdapter contactsListAdapter;
	private TextView contactsEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen4_contacts_list);
		registerHeadComponent();
		setHeadTitle("通讯录");
		// All three right-hand head panels are hidden, so this screen has no head action.
		getRightPanel().setVisibility(View.GONE);
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);

		contactsEmpty = (TextView) findViewById(R.id.contacts_empty);
		contactsListAdapter = new ContactsListAdapter(this, listener);
		((ListView) findViewById(R.id.contacts_list)).setAdapter(contactsListAdapter);
		// readPhones queries the content resolver on the main thread before the request is sent;
		// with no contacts, "phones" goes out as an empty string.
		httpcontacts(readPhones());
	}

	/** The phone numbers of the contacts, comma separated. */
	private String readPhones() {
		List<String> phones = new ArrayList<String>();
		// Only the NUMBER column is asked for, so getString(0) below reads it. Numbers are sent as
		// stored, with no removal of duplicates, so a number saved under two contacts is sent
		// twice.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				phones.add(cursor.getString(0));
			}
			cursor.close();
		}
		// Three numbers give "a,b,c"; none give "".
		return TextUtils.join(",", phones);
	}

	/**
	 * One listener serves every row's button: it reads the user id from the tapped view's tag as a
	 * String, so each button's tag must hold that id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((TextView) v).setText("已发验证");
			v.setClickable(false);
			Utils.doAddFriend(getString(R.string.add_friend_verify_tip), false, (String) v.getTag(), ContactsListActivity.this);
		}
	};

	private void httpcontacts(String phones) {
		RequestParams params = new RequestParams();
		params.put("act", "contactsPerson");
		params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
		params.put("user_session", LyhApplication.getInstance().getCurrentSession());
		params.put("phones", phones);
		// The sign is built by Utils.collecion from the same four key=value pairs that are sent as
		// params, so a change to one list has to be made to the other.
		List<String> signList = new ArrayList<String>();
		signList.add("act=contactsPerson");
		signList.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
		signList.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
		signList.add("phones=" + phones);
		params.put("sign", com.fz.louyouhui.utils.Utils.collecion(signList));
		new AsyncHttpClient().post(ConnectionManager.YX_HTTPPATH, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					// A flag of "0" means success; any other flag shows the server's msg instead.
					if ("0".equals(json.getString("flag"))) {
						List<ContactsListData> found = new Gson().fromJson(json.getJSONArray("data").toString(),
								new TypeToken<List<ContactsListData>>() {
								}.getType());
						contactsListAdapter.setContactsListArr(found);
						// An empty result shows the empty-state text; any match hides it.
						contactsEmpty.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showToast("网络不给力");
			}
		});
	}
}
