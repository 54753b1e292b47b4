/*
 * Shows another user's profile. onCreate takes the target user ID from the launching intent and
 * starts an async profile request. It then binds the views and marks the friend button from the IM
 * friend list or from locally stored pending requests. When the request succeeds, the parsed
 * record is kept in data and setData fills the views. Until then the album and company actions do
 * nothing and the moments action sends an empty nickname. Clicks open a chat, send a friend
 * request, or launch the photo pager, the moments list or the company page with values taken from
 * data.
 */
package com.fz.louyouhui.ui4;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui4.elements.Photos;
import com.fz.louyouhui.ui4.elements.UserDetails;
import com.fz.louyouhui.ui4.elements.UserDetailsData;
import com.fz.louyouhui.ui4.fragment.FragmentItem1;
import com.fz.louyouhui.ui4.util.Utils;
import com.fz.louyouhui.ui4.yunxin.about.session.SessionHelper;
import com.fz.louyouhui.utils.ImageUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人信息
 */
public class OthersInfoActivity extends YNavigationActivity{

	/** 整体数据 */
	private UserDetailsData data;

	private ImageView oInfoImg,others_info_sex;
	private TextView oInfoNick,oInfoAlbum,oInfoDynamic, oInfoffice,
					 oInfoCompany,oInfoPhone,info_enjoy,oInfoNeed,oInfoConstellation, 
					 oInfoBirthday,oInfoRegtime, isfrind;
	private View oInfoMessage, oInfoFriend;
	private RelativeLayout dynamic_all;
	private LinearLayout ll_info_albun,oinfo_layout_right1;
	/** 其他用户ID */
	private String other_userID;
	/**
	 * Pending friend-request user IDs read from the comma-separated isFriend preference; stays
	 * null when that preference is shorter than two characters.
	 */
	private String[] friend = null;
	private SharedPreferences pePreferences;
	private TextView oInfoLastMoment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen4_others_info);
		registerHeadComponent();
		getHeadmTitle().setBackgroundResource(R.color.transparent);
		setHeadTitle("");
		getTotalPanel().setBackground(null);
		// The request is started before the views are bound. The async client posts its callback
		// to the main thread, so it runs after onCreate returns, and setData finds the views
		// already assigned.
		if (getIntent() != null) {
			other_userID = getIntent().getExtras().getString("other_userID");
			httpdata();
		}
		registerComponent();
	}

	private void registerComponent() {
		dynamic_all=(RelativeLayout) findViewById(R.id.dynamic_all);
		dynamic_all.setOnClickListener(clickListener);
		FragmentItem1.isSunm = false;
		pePreferences = getSharedPreferences("com.yjl.louyouhui", Context.MODE_PRIVATE);
		String isFriend = pePreferences.getString("isFriend", "");
		// A stored value such as "12,34" splits into two IDs; an empty or one-character value
		// leaves friend null, so the search below is skipped.
		if (isFriend.length() > 1) {
			friend = isFriend.split(",");
		}
		ll_info_albun=(LinearLayout) findViewById(R.id.ll_info_albun);
		ll_info_albun.setOnClickListener(clickListener);
		oinfo_layout_right1 = (LinearLayout) findViewById(R.id.oinfo_layout_right1);
		oinfo_layout_right1.setOnClickListener(clickListener);
		oInfoImg = (ImageView) findViewById(R.id.others_info_img);
		oInfoNick = (TextView) findViewById(R.id.others_info_nick);
		others_info_sex = (ImageView) findViewById(R.id.others_info_sex);
		oInfoAlbum = (TextView) findViewById(R.id.others_info_album);
		oInfoDynamic = (TextView) findViewById(R.id.others_info_dynamic);
		oInfoLastMoment = (TextView) findViewById(R.id.oinfo_text_dynamic);
		oInfoffice = (TextView) findViewById(R.id.others_info_office);
		// 公司
		oInfoCompany = (TextView) findViewById(R.id.others_info_company);
		oInfoPhone = (TextView) findViewById(R.id.others_info_phone);
		info_enjoy = (TextView) findViewById(R.id.others_info_enjoy);
		oInfoNeed = (TextView) findViewById(R.id.others_info_need);
		oInfoConstellation = (TextView) findViewById(R.id.others_info_constellation);
		oInfoBirthday = (TextView) findViewById(R.id.others_info_birthday);
		oInfoRegtime = (TextView) findViewById(R.id.others_info_regtime);
		oInfoMessage = findViewById(R.id.others_info_message);
		oInfoFriend = findViewById(R.id.others_info_friend);
		isfrind = (TextView) findViewById(R.id.textView219);
		oInfoMessage.setOnClickListener(clickListener);
		oInfoFriend.setOnClickListener(clickListener);
		// An existing IM friend takes precedence, and only otherwise is the pending list searched.
		// This check must follow setOnClickListener, because setting a listener makes the view
		// clickable again and would undo the setClickable(false) done by updateUserOperatorView.
		if(NIMClient.getService(FriendService.class).isMyFriend(other_userID)) {
			updateUserOperatorView("已加好友");
		} else if (friend!=null){
			for (int i=0;i<friend.length;i++){
				if (other_userID.equals(friend[i])){
					updateUserOperatorView("已发验证");
				}
			}

		}
	}

	/**
	 * Called only after a successful response has filled data; every view it touches was bound in
	 * registerComponent.
	 */
	private void setData() {
		ImageUtils.loadCicleImage(oInfoImg, data.getUser_picture());
		oInfoNick.setText(data.getUser_nickname());
		// Sex codes: "0" hides the icon, "1" and "2" pick the boy or girl icon, and any other
		// value leaves the icon as the layout defines it.
		if("0".equals(data.getUser_sex())){
			others_info_sex.setVisibility(View.INVISIBLE);
		}else if("1".equals(data.getUser_sex())){
			others_info_sex.setVisibility(View.VISIBLE);
			others_info_sex.setImageResource(R.mipmap.ic_boy);
		}
		else if("2".equals(data.getUser_sex())){
			others_info_sex.setVisibility(View.VISIBLE);
			others_info_sex.setImageResource(R.mipmap.ic_girl);
		}
		oInfoAlbum.setText(data.getUser_PhotosCount());
		oInfoDynamic.setText(data.getUser_MomentsCount());
		oInfoLastMoment.setText(data.getUser_lastMoments());
		oInfoffice.setText(data.getBuilding_name());
		// 公司
		oInfoCompany.setText(data.getUser_company());
		// 非好友时隐藏手机号中间部分
		if (!NIMClient.getService(FriendService.class).isMyFriend(other_userID)) {
			// For an 11-digit number such as 13812345678 this keeps the first three characters and
			// those from index 8 on, giving 138****678. A number of ten characters or fewer shows
			// only ****.
			String a = data.getUser_phone();
			String b="";
			String c="";
			if (a.length()>10){
				b = a.substring(0,3);
				c = a.substring(8,a.length());
			}
			oInfoPhone.setText(b+"****"+c);
		}else {
			oInfoPhone.setText(data.getUser_phone());
		}
		info_enjoy.setText(data.getUser_MakeFriendsTags());
		oInfoNeed.setText(data.getUser_DemandTags());
		oInfoConstellation.setText(data.getUser_Constellation());
		oInfoBirthday.setText(data.getUser_Birthday());
		oInfoRegtime.setText(data.getRegist_date());
	}

	/**
	 * Dispatches clicks by view ID; the album and company branches need the loaded profile and
	 * silently ignore clicks made before it arrives.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.others_info_message:
					SessionHelper.startP2PSession(OthersInfoActivity.this, other_userID);
					break;
				case R.id.others_info_friend:
					Utils.doAddFriend(getString(R.string.add_friend_verify_tip), false, other_userID, OthersInfoActivity.this);
					break;
				case R.id.ll_info_albun : {
					if (data == null) {
						break;
					}
					// Photo URLs are copied into a String array under the key imags, which
					// PhotosActivity reads back with getStringArray; an empty or missing list
					// shows a toast instead.
					List<Photos> photos = data.getUser_Photos();
					if (photos != null && photos.size() > 0) {
						String[] imags = new String[photos.size()];
						for (int i = 0; i < photos.size(); i++) {
							imags[i] = photos.get(i).getImg_url();
						}
						Intent intent = new Intent();
						intent.setClass(OthersInfoActivity.this, PhotosActivity.class);
						intent.putExtra("imags", imags);
						startActivity(intent);
					} else {
						Toast.makeText(OthersInfoActivity.this, "没有照片", Toast.LENGTH_SHORT).show();
					}
				}
					break;
				case R.id.dynamic_all: {
					// Opens the moments list even before the profile loads, falling back to an
					// empty nickname.
					Intent intent4 = new Intent(OthersInfoActivity.this, MyDynamicActivity.class);
					intent4.putExtra("user_ID", other_userID);
					if (data!=null){
						intent4.putExtra("user_nickName", data.getUser_nickname());
					}else {
						intent4.putExtra("user_nickName", "");
					}
					startActivity(intent4);
				}
				break;
				case R.id.oinfo_layout_right1:
					if (data == null) {
						break;
					}
					Intent intent = new Intent();
					intent.setClass(OthersInfoActivity.this, CompanyDetailActivity.class);
					intent.putExtra("region_id", data.getRegion_id());
					startActivity(intent);
					break;
			}
		}
	};

	/**
	 * Disables the friend button and replaces its label, so a user already added or already asked
	 * cannot trigger another request from this screen.
	 */
	private void updateUserOperatorView(String msg) {
		oInfoFriend.setClickable(false);
		isfrind.setText(msg);
	}

	/**
	 * 网络请求
	 */
	private void httpdata() {
		// Posts the action name, the target ID and the session, plus a sign parameter that
		// Utils.collecion builds from the same three values written as key=value strings; list
		// mirrors params entry by entry.
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("act", "getPersonDetail");
		params.put("other_user_id", other_userID);
		params.put("user_session", LyhApplication.getInstance().getCurrentSession());
		List<String> list = new ArrayList<String>();
		list.add("act=getPersonDetail");
		list.add("other_user_id=" + other_userID);
		list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
		params.put("sign",com.fz.louyouhui.utils.Utils.collecion(list));
		asyn.post("https://admin.app.example/NewApp/v3/Api/User", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte... arg2) {
						// Success callbacks with a status other than 200 are ignored without
						// feedback. The body is parsed twice: once as a JSONObject to check flag
						// and msg, then by Gson into UserDetails.
						if (arg0 == 200) {
							String result = new String(arg2);
							try {
								JSONObject jsonObject = new JSONObject(result);
								if ("0".equals(jsonObject.getString("flag"))) {
									// The local variable shadows the field, so the field is
									// assigned through OthersInfoActivity.this.
									UserDetails data = gsonParse(result);
									OthersInfoActivity.this
											.data = data.getData();
									setData();
								} else {
									Toast.makeText(OthersInfoActivity.this,
											jsonObject.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A body that is not JSON, or that lacks flag or msg, lands here
								// and shows the load-failure toast.
								e.printStackTrace();
								Toast.makeText(OthersInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// Network and HTTP errors show the same load-failure toast, and data stays
						// null.
						Toast.makeText(OthersInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Maps the whole response body onto UserDetails; the profile fields sit in its data member,
	 * which httpdata extracts.
	 */
	private UserDetails gsonParse(String result) {
		Gson gson = new Gson();
		UserDetails data = gson.fromJson(result, UserDetails.class);
		return data;
	}
}
