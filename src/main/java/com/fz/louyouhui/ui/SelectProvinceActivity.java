/*
 * Lets the user pick a province from a server-supplied list, sorted by pinyin initial, filtered by
 * the search box, and jumped through by a letter side bar. Network replies arrive in
 * onNetworkAction by command number: 8002 fills the list, 8001 shows the located address, and 8003
 * answers the landlord request made from that address. Tapping a province stores its name, id and
 * the screen type in the shared Session, then opens SelectCityActivity. Result codes that come
 * back from that screen either close this one with the same code or reopen the home page.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.fz.louyouhui.response.GetProvinceResponse;
import com.fz.louyouhui.ui.adapters.SortAdapter;
import com.fz.louyouhui.ui.view.SideBar;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.CharacterParser;
import com.fz.louyouhui.utils.PinyinComparator;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectProvinceActivity extends YNavigationActivity{

	/** 字母搜索 **/
	private SortAdapter adapter;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private EditText mClearEditText;
	private ImageView mUpdateLoc;
	
	private TextView myaddr;
	
	private CharacterParser characterParser;
	/**
	 * Full province list behind the adapter; replaced when an 8002 reply arrives and sorted in
	 * place there.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Built by filledData and returned as SourceDateList, so after an 8002 reply both fields refer
	 * to the same, sorted list object.
	 */
	private List<SortModel> mSortList;
	private PinyinComparator pinyinComparator;
	
	/**
	 * Parsed from the TYPE intent extra and passed on to SelectCityActivity through the Session
	 * under TYPE.
	 */
	private int Type;
	
	/**
	 * Becomes true only after a successful 8001 reply; until then tapping the address shows a
	 * toast instead of sending the landlord request.
	 */
	private boolean isPositioning;
	
	/**
	 * 视图
	 */
	private RelativeLayout mLayout;
	
	/**
	 * 数据
	 */
	private ArrayList<Citys> cityArr = new ArrayList<Citys>();
	private String[] city;
	/**
	 * Filled from the first currentHouse entry of an 8001 reply and used by the landlord request
	 * and its 8003 handling.
	 */
	private String cityId, districtId, buildingId, buildingName;
	private LyhApplication lyhApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SourceDateList = new ArrayList<SortModel>();
		isPositioning = false;
		lyhApp = (LyhApplication) getApplication();
		setContentView(R.layout.screen_select_province);
		if(getIntent() != null){
			String str = getIntent().getStringExtra("TYPE");
			Type = Integer.valueOf(str);
		}
		registerHeadComponent();
		setHeadTitle("选择省份");
		registerComponent();

		// Both requests are sent at creation; their replies are handled in onNetworkAction under
		// 8002 and 8001.
		request();
	}
	private void registerComponent() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mClearEditText = (EditText) findViewById(R.id.edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-filters and re-sorts the list.
				filterData(s.toString());
			}
		});
		
		myaddr = (TextView) findViewById(R.id.myaddr1);
		myaddr.setOnClickListener(listener);
		mUpdateLoc = (ImageView) findViewById(R.id.update_loc);
		mUpdateLoc.setOnClickListener(listener);
		
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // The adapter wraps the still-empty list and is not attached here; the list view only gets
        // an adapter when the 8002 reply replaces this one.
        adapter = new SortAdapter(this, SourceDateList);
		sortListView.setOnItemClickListener(itemClickListener);
		
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if(SourceDateList != null && adapter != null){
					int position = 0;
					if(adapter.getCount() != 0){
						// getPositionForSection returns -1 when no item has that letter, and the
						// list is then left where it is.
						position = adapter.getPositionForSection(s.charAt(0));
						if(position != -1){
							sortListView.setSelection(position);
						}
					}
				}
			}
		});
		
		mLayout = (RelativeLayout) findViewById(R.id.current_house);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myaddr1:
				showToast("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
				if(mSortList != null){
					for(int i=0; i<mSortList.size(); i++){
						SortModel sort = mSortList.get(i);
						String name = sort.getName();
						// An item matches only when the whole displayed address equals its name;
						// if several match, the last one's id stays in the Session.
						if(myaddr.getText().toString().equals(name)){
							Session.getSession().put("cityName", myaddr.getText().toString());
							Session.getSession().put("cityId", mSortList.get(i).getId());
						}
					}
				}
				if(isPositioning){
					// Sends the ids saved from the 8001 reply; the answer comes back under 8003.
					ConnectionManager.getInstance().requestGetLandlord(cityId, districtId, buildingId, LyhApplication.getInstance().getCurrentSession(), 
							LyhApplication.getInstance().getCurrentUserID(), true, SelectProvinceActivity.this);
				}else{
					showToast("自动定位不成功");
				}
				break;
			case R.id.update_loc:
				requestLoc();
				break;
			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			/** 直接传递id给SelectCity界面，在SelectCity界面利用得到的id进行网络请求 **/
			Session.getSession().put("cityName", ((SortModel)adapter.getItem(position)).getName());
			// The numeric id is stored as a String by concatenating an empty string.
			Session.getSession().put("cityId", ((SortModel)adapter.getItem(position)).getId()+"");
			Session.getSession().put("TYPE", Type);
			// Results of the city screen come back through onActivityResult with this request
			// code.
			startActivityForResult(SelectCityActivity.class, 0x00DE);
		}
	};
	
	private void requestLoc(){
    	/** 定位用户地址 **/
    	ConnectionManager.getInstance().requestGetProvince(LyhApplication.lng+"", LyhApplication.lat+"", true, this);
	}
	
	/**
	 * 详细信息请求
	 */
	private void request(){
		/** 请求所有城市列表 **/
		ConnectionManager.getInstance().requestGetCity(cityId, true, this);
		
		/** 定位用户地址 **/
    	ConnectionManager.getInstance().requestGetProvince(LyhApplication.lng+"", LyhApplication.lat+"", true, this);
	}
	
	/** 根据输入框中的值来过滤数据并更新ListView **/  
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if(TextUtils.isEmpty(filterStr)){
			// An empty filter reuses the full list itself, so the sort below re-sorts
			// SourceDateList in place.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){
				String name = sortModel.getName();
				// Keeps an item when its name contains the typed text or the string from
				// characterParser.getSelling(name) starts with it.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		/** 根据a-z进行排序 **/
		Collections.sort(filterDateList, pinyinComparator);
		if(adapter != null){
			adapter.updateListView(filterDateList);
		}else{
			showToast("抱歉，未找到");
		}
	}
	
	/**
	 * 为名称填充id和首字母
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(String[] date, int[] id){
		// date and id are parallel arrays, so id needs at least as many entries as date.
		mSortList = new ArrayList<SortModel>();
		for(int i=0; i<date.length; i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			sortModel.setId(id[i]);
			/** 汉字转换成拼音 **/
			String pinyin = characterParser.getSelling(date[i]);
			// The sort letter is the upper-cased first character of the pinyin; one starting with
			// "b" gives "B", while one starting with a digit fails the A–Z test and falls into
			// "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			/** 正则表达式，判断首字母是否为A-Z **/
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Codes 964, 113, 115 and 606 close this screen and pass the same code on to the screen
    	// that opened it.
    	if(resultCode == 964) {
			this.onBackAction(resultCode);
		} else if(resultCode == 113) {
			this.onBackAction(resultCode);
			
		} else if(resultCode == 115) {
			this.onBackAction(resultCode);
			
		} else if(resultCode == 119) {
			// Code 119 returns to the home page at index 0, clearing the activities above it.
			Intent intent = new Intent();
			intent.setClass(SelectProvinceActivity.this, MyHomePageActivity.class);
			intent.putExtra("index", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if(resultCode == 606){
			// Re-puts the BuildingId and BuildingName values already in the Session before passing
			// 606 back.
			String bid = (String) Session.getSession().get("BuildingId");
			String bname = (String) Session.getSession().get("BuildingName");
			Session.getSession().put("BuildingId", bid);
			Session.getSession().put("BuildingName", bname);
			this.onBackAction(606);
		}
    }
    
    @Override
    protected void onNetworkAction(int command, Response resp) {
    	if(command == 8001){
    		GetProvinceResponse locResponse = (GetProvinceResponse) resp;
    		if(locResponse.flag == 0){
    			isPositioning = true;
    			// Only the first currentHouse entry is used; the label joins city, district and
    			// building names with no separator.
    			myaddr.setText(locResponse.currentHouse.get(0).getCity_name() + locResponse.currentHouse.get(0).getDistrict_name() 
    					+ locResponse.currentHouse.get(0).getBuilding_name());
    			cityId = locResponse.currentHouse.get(0).getCity_id();
    			districtId = locResponse.currentHouse.get(0).getDistrict_id();
    			buildingId = locResponse.currentHouse.get(0).getBuilding_id();
    			buildingName = locResponse.currentHouse.get(0).getBuilding_name();
    		}
    	}else if(command == 8002){
    		GetCityResponse cityResp = (GetCityResponse) resp;
    		if(cityResp.flag == 0){
    			cityArr = cityResp.cityArr;
    			city = new String[cityArr.size()];
    			int[] id = new int[cityArr.size()];
    			for(int i=0; i<cityArr.size(); i++){
    				city[i] = cityArr.get(i).getRegion_name();
    				try{
    					// A region id that is not an integer, such as "abc", falls back to id 1.
    					int lin = Integer.parseInt(cityArr.get(i).getRegion_id());
    					id[i] = lin;
    				}catch(Exception e){
    					id[i] = 1;
    				}
    			}
    			SourceDateList = filledData(city, id);
    			if(SourceDateList != null){
    				/** 根据a-z进行排序 **/
    				Collections.sort(SourceDateList, pinyinComparator);
    				// A new adapter replaces the one from registerComponent and is attached to the
    				// list for the first time here.
    				adapter = new SortAdapter(this, SourceDateList);
    				sortListView.setAdapter(adapter);
    			}else{
    				showToast("抱歉，获取省份数据失败，请稍后再试");
    			}
    		}else{
    			showToast("抱歉，获取省份数据失败，请稍后再试");
    		}
    	}else if(command == 8003){
    		// On success the located building becomes both the current and the user building before
    		// returning to the home page at index 2.
    		if(((GetLandlordResponse) resp).flag != 0){
    			showToast(((GetLandlordResponse) resp).msg);
    			return;
    		}
    		lyhApp.setCurrentBuiliding(buildingName);
			lyhApp.setCurrentRegionid(buildingId);
			lyhApp.setUserBuilding(buildingName);
			lyhApp.setUserRegionid(buildingId);
			Intent intent = new Intent();
			intent.setClass(SelectProvinceActivity.this, MyHomePageActivity.class);
			intent.putExtra("index", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
    	}
    }
}
