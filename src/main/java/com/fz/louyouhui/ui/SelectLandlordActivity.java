/*
 * Lets the user pick a building inside the district stored in Session, then records or submits
 * that choice according to the Session "TYPE" value. onCreate reads the city and district from
 * Session, builds the list UI and asks ConnectionManager for the district's buildings.
 * onNetworkAction turns that answer into pinyin-sorted SortModel entries for SortAdapter. The
 * search box and SideBar then filter or scroll that list. A tapped row either finishes at once,
 * posts a join request itself, or sends a ConnectionManager request whose reply comes back through
 * onNetworkAction.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.Citys;
import com.fz.louyouhui.elements.SortModel;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.GetCityResponse;
import com.fz.louyouhui.response.GetLandlordResponse;
import com.fz.louyouhui.response.SubmitOpinoinResponse;
import com.fz.louyouhui.ui.adapters.SortAdapter;
import com.fz.louyouhui.ui.view.SideBar;
import com.fz.louyouhui.utils.CharacterParser;
import com.fz.louyouhui.utils.PinyinComparator;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLandlordActivity extends YNavigationActivity {
	private SortAdapter adapter;
	private ListView sortListView;
	private String cityName;
	private String cityId;
	private String districtName;
	private String districtID;
	private String buildingName;
	private String buildingId;
	private EditText mClearEditText;
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();

	private CharacterParser characterParser;
	private List<SortModel> mSortList;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;

	private LyhApplication lyhApp;

	/**
	 * Copied from Session "TYPE" in onCreate. It selects what a tap does and which result code
	 * onBackAction receives.
	 */
	private int Type;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lyhApp = (LyhApplication) getApplication();
		setContentView(R.layout.screen_select_landlord);
		cityId = (String) Session.getSession().get("cityId");
		cityName = (String) Session.getSession().get("cityName");
		districtID = (String) Session.getSession().get("districtId");
		districtName = (String) Session.getSession().get("districtName");
		
		Type = (Integer) Session.getSession().get("TYPE");
		registerHeadComponent();
		setHeadTitle("选择楼宇");
		// Must run before request(), because the reply handler calls setAdapter on sortListView,
		// which is looked up here.
		registerComponent();
		request();
	}

	private void request() {
		// The reply is expected in onNetworkAction as cmdid 8002, where it is cast to
		// GetCityResponse and used to fill the list.
		ConnectionManager.getInstance().requestGetCity(districtID, true, this);

	}

	/**
	 * Holds the region entries from the last successful 8002 reply; each entry becomes one list
	 * row.
	 */
	private ArrayList<Citys> cityArr = new ArrayList<Citys>();
	
	private void registerComponent() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		mClearEditText = (EditText) findViewById(R.id.edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				filterData(s.toString());
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		// This adapter is not attached to the ListView. The list only shows data once
		// onNetworkAction builds a new adapter from the server reply.
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setOnItemClickListener(itemClickListener);

		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		// 设置右侧触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (SourceDateList != null && adapter != null
						&& adapter.getCount() != 0) {
					// The letter touched on the SideBar is matched against the rows' sort letters.
					// A result of -1 means no row starts with that letter, so the list stays where
					// it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

	}

	/**
	 * Rebuilds the visible rows from SourceDateList without changing the source set of rows. A row
	 * is kept if its name contains the text, or if its full pinyin starts with the text. For
	 * example, typing "d" keeps a name whose pinyin is "dongfang". Both tests are case-sensitive.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself, not a copy, so the sort below reorders
			// the source list in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if(adapter != null){
			adapter.updateListView(filterDateList);
		}else{
			showToast("抱歉，未找到");
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
			SortModel sortModel = (SortModel) adapter.getItem(position);
			// The int id is turned into a String because Session, the app setters and the request
			// parameters take string ids.
			buildingId = sortModel.getId() + "";
			buildingName = sortModel.getName();
			
			// Type 6 only hands the choice back to the caller through Session keys and result code
			// 606, with no network call.
			if(Type == 6){
				Session.getSession().put("BuildingId", buildingId);
				Session.getSession().put("BuildingName", buildingName);
				onBackAction(606);
				return;
			}
			
			onNextAction(buildingId);
		}
	};

	/**
	 * The choice depends on Type. Type 0 sends a set-landlord request. Type 1 stores the building
	 * locally and returns 119. Types 99 and 88 post a join request directly. Any other value sends
	 * a get-landlord request. The replies from the ConnectionManager calls are handled in
	 * onNetworkAction.
	 */
	private void onNextAction(String id) {

		if (Type == 0) {
			ConnectionManager.getInstance().requestSetLandlord(
					LyhApplication.getInstance().getCurrentUserID(),
					LyhApplication.getInstance().getCurrentSession(), cityId,
					districtID, id, true, this);
		} else if (Type == 1) {
			LyhApplication.getInstance().setCurrentBuiliding(buildingName);
			LyhApplication.getInstance().setCurrentRegionid(buildingId);
			LyhApplication.getInstance().setUserBuilding(buildingName);
			LyhApplication.getInstance().setUserRegionid(buildingId);
			onBackAction(119);
		} else if (Type == 99 || Type == 88) {
			httAddBuding();
		} else {

			ConnectionManager.getInstance().requestGetLandlord(cityId,
					districtID, id,
					LyhApplication.getInstance().getCurrentSession(),
					LyhApplication.getInstance().getCurrentUserID(), true, this);
		}

	}

	private void httAddBuding() {

		AsyncHttpClient asyn = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("act", "joinRegion");
		params.put("user_id",
				LyhApplication.getInstance().getCurrentUserID());
		params.put("user_city", cityId);
		params.put("user_district", districtID);
		params.put("user_building", buildingId);
		params.put("user_session", LyhApplication.getInstance()
				.getCurrentSession());

		// The sign is built from key=value strings that repeat the posted fields. Any field added
		// to params needs a matching entry here, or the sign will not cover it.
		List<String> list = new ArrayList<String>();
		
		list.add("act=joinRegion");
		list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
		list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
		list.add("user_city="+ cityId);
		list.add("user_district=" + districtID);
		list.add("user_building=" + buildingId);

		params.put("sign",Utils.collecion(list));
		
		
		asyn.post("https://admin.app.example/NewApp/v3/Api/User", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] resp) {
				// Only a 200 status is parsed. The server's "flag" is read as a string, and "0"
				// means the join succeeded.
				if (status == 200) {
					try {
						JSONObject jsonObj = new JSONObject(new String(resp));

						if ("0".equals(jsonObj.getString("flag"))) {
							LyhApplication.getInstance().setCurrentBuiliding(buildingName);
							LyhApplication.getInstance().setCurrentRegionid(buildingId);
							LyhApplication.getInstance().setUserBuilding(buildingName);
							LyhApplication.getInstance().setUserRegionid(buildingId);
							onBackAction(115);
						}

						// The server's "msg" is shown whether or not the join succeeded. A reply
						// that is not valid JSON, or lacks these keys, is only logged.
						showToast(jsonObj.getString("msg"));

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				showToast("抱歉，加入楼宇失败，请稍后再试");
			}
		});

	}

	private String[] city;

	/**
	 * date and id are parallel arrays: id[i] belongs to date[i], so id must be at least as long as
	 * date. Each row's sort letter is the upper-cased first pinyin letter. An empty pinyin, or one
	 * starting with anything other than A to Z (for example a digit), goes under "#".
	 */
	private List<SortModel> filledData(String[] date, int[] id) {
		mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			sortModel.setId(id[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			if (TextUtils.isEmpty(pinyin)) {
				sortModel.setSortLetters("#");
			} else {
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	protected void onNetworkAction(int cmdid, Response result) {

		if (cmdid == 8002) {

			GetCityResponse resp = (GetCityResponse) result;
			if (resp.flag == 0) {

				cityArr = resp.cityArr;

				city = new String[cityArr.size()];

				int[] id = new int[cityArr.size()];

				for (int i = 0; i < cityArr.size(); i++) {
					city[i] = cityArr.get(i).getRegion_name();
					try {
						// A region id that is not a number, such as "abc", falls back to 1, so
						// rows with bad ids all share id 1.
						int in = Integer
								.parseInt(cityArr.get(i).getRegion_id());

						id[i] = in;
					} catch (Exception e) {
						id[i] = 1;
					}
				}

				SourceDateList = filledData(city, id);

				// 根据a-z进行排序源数据
				if (SourceDateList != null) {
					Collections.sort(SourceDateList, pinyinComparator);
					// A new adapter is built over the freshly sorted list, which replaces the one
					// made in registerComponent. filterData and the SideBar then work on this new
					// adapter.
					adapter = new SortAdapter(this, SourceDateList);
					sortListView.setAdapter(adapter);
				} else {

					showToast("抱歉，获取楼盘数据失败，请稍后再试");
				}

			} else {

				showToast("抱歉，获取楼盘数据失败，请稍后再试");

			}

		} else if (cmdid == 8003) {
			GetLandlordResponse resp = (GetLandlordResponse) result;
			if (resp.flag == 0) {

				// Types 0 and 1 update both the current and the user building. Any other type
				// updates only the user building. Each case returns its own result code: 113, 119
				// or 964.
				if (Type == 0) {
					lyhApp.setCurrentBuiliding(buildingName);
					lyhApp.setCurrentRegionid(buildingId);
					lyhApp.setUserBuilding(buildingName);
					lyhApp.setUserRegionid(buildingId);
					onBackAction(113);
				} else if (Type == 1) {
					lyhApp.setCurrentBuiliding(buildingName);
					lyhApp.setCurrentRegionid(buildingId);
					lyhApp.setUserBuilding(buildingName);
					lyhApp.setUserRegionid(buildingId);
					onBackAction(119);
				} else {
					lyhApp.setUserBuilding(buildingName);
					lyhApp.setUserRegionid(buildingId);
					onBackAction(964);
				}

			} else {
				showToast(resp.msg);
			}

		} else if (cmdid == 8000) {

			// A successful reply stores the building in all four application fields and returns
			// 115, the same code a successful direct join uses.
			SubmitOpinoinResponse resp = (SubmitOpinoinResponse) result;
			if (resp.flag == 0) {

				lyhApp.setCurrentBuiliding(buildingName);
				lyhApp.setCurrentRegionid(buildingId);
				lyhApp.setUserBuilding(buildingName);
				lyhApp.setUserRegionid(buildingId);
				onBackAction(115);

			} else {
				showToast(resp.msg);
			}

		}

	}

}
