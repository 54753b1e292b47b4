/*
 * Lets the user pick a district within a city. At startup the city id, city name and a TYPE value
 * are read from the Session map, the city's sub-regions are fetched, and they are shown as a
 * pinyin-sorted list with an alphabet side bar and a filter box. Each district name is converted
 * to pinyin to get its section letter, and typing narrows the list by substring or pinyin prefix.
 * Picking a row stores the city, district and TYPE back into Session and opens
 * SelectLandlordActivity; certain result codes from that screen are then passed on to
 * onBackAction.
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
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.Citys;
import com.fz.louyouhui.elements.SortModel;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.GetCityResponse;
import com.fz.louyouhui.ui.adapters.SortAdapter;
import com.fz.louyouhui.ui.view.SideBar;
import com.fz.louyouhui.utils.CharacterParser;
import com.fz.louyouhui.utils.PinyinComparator;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCityActivity extends YNavigationActivity
{
	private CharacterParser characterParser; // 汉字转换成拼音的类
	/**
	 * Full district list once loaded; the filter always starts from this list.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	/**
	 * The list most recently built by filledData.
	 */
	private List<SortModel> mSortList;

	private ListView sortListView;
	private EditText mClearEditText;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private PinyinComparator pinyinComparator;
	private ArrayList<Citys> cityArr = new ArrayList<Citys>();

	private String[] city;

	/**
	 * City id and name come from Session in onCreate and are stored again with each district pick.
	 */
	private String cCityId, cCityName;
	private int Type;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The district id is stored as a string by appending an empty string, so id 42 becomes
			// "42".
			Session.getSession().put("cityId", cCityId);
			Session.getSession().put("cityName", cCityName);
			Session.getSession().put("districtId",
					((SortModel) adapter.getItem(position)).getId() + "");
			Session.getSession().put("districtName",
					((SortModel) adapter.getItem(position)).getName() + "");
			Session.getSession().put("TYPE", Type);
			SelectCityActivity.this.startActivityForResult(
					SelectLandlordActivity.class, 333);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_select_city);

		cCityId = (String) Session.getSession().get("cityId");
		cCityName = (String) Session.getSession().get("cityName");
		// The value is unboxed to int, so a missing TYPE entry throws NullPointerException here.
		Type = (Integer) Session.getSession().get("TYPE");

		registerHeadComponent();
		setHeadTitle("选择城市");

		registerComponent();

		// The list stays empty until the city request answers.
		request();
	}

	private void registerComponent()
	{
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (EditText) findViewById(R.id.edit);
		mClearEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				filterData(s.toString());
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		// Created early so the filter and side bar have an adapter before data arrives; the list
		// view gets its adapter in onNetworkAction.
		adapter = new SortAdapter(SelectCityActivity.this, SourceDateList);
		// 设置ListView项点击事件
		sortListView.setOnItemClickListener(itemClickListener);

		// 实例化侧边栏 为其添加滑动事件
		sideBar = (SideBar) findViewById(R.id.sidebar);
		// 初始化
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				// Touches are ignored until the adapter has rows, and a position of -1, meaning no
				// row for that letter, leaves the list where it is.
				if (SourceDateList != null && adapter != null
						&& adapter.getCount() != 0)
				{
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1)
					{
						sortListView.setSelection(position);
					}
				}
			}
		});
	}

	private void filterData(String s)
	{
		// Empty text restores the full list. Otherwise a row matches when its name contains the
		// text or its full pinyin starts with it, so typing "bei" keeps any name whose pinyin
		// begins with "bei".
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(s))
		{
			// This uses the source list itself, so the sort below reorders SourceDateList in
			// place.
			filterDateList = SourceDateList;
		}
		else
		{
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList)
			{
				String name = sortModel.getName();
				if (name.indexOf(s.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								s.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (adapter != null)
		{
			adapter.updateListView(filterDateList);
		}
		else
		{
			// Reached only when no adapter exists, not when the filter matches nothing.
			showToast("抱歉，未找到");
		}
	}

	private void request()
	{
		ConnectionManager.getInstance().requestGetCity(cCityId, true, this);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date, int[] id)
	{
		// Builds one SortModel per name, pairing date[i] with id[i], so id must be at least as
		// long as date.
		mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++)
		{

			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			sortModel.setId(id[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// The section letter is the upper-cased first pinyin character; for example, pinyin
			// starting "beijing" gives "B", and any first character outside A-Z gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			else
			{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// These result codes from the district screen are passed to onBackAction unchanged.
		if (resultCode == 964 || resultCode == 113 || resultCode == 115
				|| resultCode == 119)
		{
			onBackAction(resultCode);
		}
		else if (resultCode == 606)
		{
			// For 606, the building id and name are read from Session and written back unchanged
			// before 606 is passed to onBackAction.
			String BuildingId = (String) Session.getSession().get("BuildingId");
			String BuildingName = (String) Session.getSession().get("BuildingName");
			Session.getSession().put("BuildingId", BuildingId);
			Session.getSession().put("BuildingName", BuildingName);
			onBackAction(606);
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response)
	{
		if (cmd == 8002)
		{
			GetCityResponse resp = (GetCityResponse) response;
			if (resp.flag == 0)
			{
				cityArr = resp.cityArr;
				// Names and ids are built in parallel arrays indexed like cityArr.
				city = new String[cityArr.size()];
				int[] id = new int[cityArr.size()];
				for (int i = 0; i < cityArr.size(); i++)
				{
					city[i] = cityArr.get(i).getRegion_name();
					try
					{
						// A region id that cannot be parsed falls back to 1, so "abc" becomes 1.
						id[i] = Integer.parseInt(cityArr.get(i).getRegion_id());
					} catch (Exception e)
					{
						id[i] = 1;
					}
				}

				// The sorted list replaces SourceDateList, and a new adapter is set on the list
				// view so the filter and side bar work on the loaded data.
				SourceDateList = filledData(city, id);
				if (SourceDateList != null)
				{
					// 根据a-z进行排序源数据
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(SelectCityActivity.this,
							SourceDateList);
					sortListView.setAdapter(adapter);
				}
				else
				{
					showToast("抱歉，获取城市数据失败，请稍后再试");
				}

			}
			else
			{
				// A non-zero flag only shows a toast and leaves the list empty.
				showToast("抱歉，获取城市数据失败，请稍后再试");
			}
		}
	}
}
