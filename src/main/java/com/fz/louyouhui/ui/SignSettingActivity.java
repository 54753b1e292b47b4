/*
 * Lets the user set an activity's sign-up options: a sign-up limit, whether sign-ups need review,
 * and a list of custom form fields. The Session value "isEdit" picks the mode: 1 preloads the
 * activity held in Session, and 0 may preload one passed as the "acte1" extra. New fields come
 * back from the editor screens through onActivityResult. Swiping a row deletes it, and for a field
 * that existed before, its form_id is recorded. Tapping the done label returns everything as
 * extras, with result 102 for a new activity and 103 for an edit, which also carries the removed
 * ids.
 */
package com.fz.louyouhui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.CentersSetting;
import com.fz.louyouhui.elements.ModifySetting;
import com.fz.louyouhui.ui2.view.SwipeMenu;
import com.fz.louyouhui.ui2.view.SwipeMenuCreator;
import com.fz.louyouhui.ui2.view.SwipeMenuItem;
import com.fz.louyouhui.ui2.view.SwipeMenuListView;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 报名设置
 */
public class SignSettingActivity extends YNavigationActivity {
	
	/**
	 * The activity whose settings are preloaded; it stays null when no source supplied one, and
	 * then the form starts empty.
	 */
	private ActElement actEl;
	
	private ImageView iv_open_sign_setting,iv_close_sign_setting;
	
	private Button btnAddSelect;
	private Button btnNum1,btnNum2,btnNum3,btnNum4,btnCancel;
	
	private EditText editNum,editName,editPhone;
	
	private SwipeMenuListView list_customform;
	
	private PopupWindow mPopupFliter;
	
	private CustomformListAdatper adatper;
	
	public ArrayList<String> customFormjson = new ArrayList<String>();
	
	/**
	 * Mode read from Session in onCreate: 0 for a new activity and 1 for an edit. Any other value
	 * loads nothing, and the done action then returns no result.
	 */
	private int isEdit;
	
	/**
	 * Review flag sent back as "isAudit": "1" while the open icon is showing and "0" while the
	 * closed one is.
	 */
	private String isAudit = "0";
	
	Gson gson = new Gson();
	
	/**
	 * Rows shown in the list. The adapter is always handed this same list object, so
	 * adapter.remove also removes from it.
	 */
	private List<CentersSetting> centersSettings = new ArrayList<>();
	/**
	 * Fields added on this screen. They are sent whole, and a deleted row that is found here is
	 * simply dropped from it.
	 */
	private List<CentersSetting> centerAddsSettings = new ArrayList<>();
	/**
	 * Entries holding the form ids of pre-existing fields deleted here; they are sent only in edit
	 * mode, as subCustomFormJson.
	 */
	private List<ModifySetting> modifyCustom = new ArrayList<>();
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Precondition: the caller must put an Integer under "isEdit" in Session before starting
		// this screen, because the value is cast and unboxed here.
		isEdit = (Integer) Session.getSession().get("isEdit");
		
		if(isEdit == 1){
			actEl = (ActElement) Session.getSession().get("actEl");
		}else if(isEdit == 0){
			if(getIntent().getSerializableExtra("acte1")!=null){
				actEl = (ActElement) getIntent().getSerializableExtra("acte1");
			}
		}
		
	    setContentView(R.layout.screen_sign_setting);
	    registerHeadComponent();
	    setHeadTitle("报名设置");
	    getRightNextPannel().setVisibility(View.GONE);
	    getRightOtherLabel().setText("完成");
	    getRightOtherLabel().setTextSize(15);
	    getRightPanel().setVisibility(View.GONE);
		registerComponent();
		hideInputPanel();
	}
	
	@Override
	protected void onOtherRightAction() {
		// An empty limit is sent as "signNum" "0", while "Limitnum" carries the raw text, so the
		// two keys can differ.
		String signNum = editNum.getText().toString().trim();
		if(isEdit == 0){
			// Serializes only the fields added on this screen, not those loaded from actEl. It
			// falls back to "0" when StringTools.isNull reports the JSON as null.
			String json = gson.toJson(centerAddsSettings);
			
			Intent data = new Intent();
			data.putExtra("signNum", StringTools.isNull(signNum)?"0":signNum);
			data.putExtra("isAudit", isAudit);
			data.putExtra("Limitnum", editNum.getText().toString());
			data.putExtra("customFormjson",StringTools.isNull(json)?"0":json);
			// Result 102 marks create mode and sets it apart from the 103 sent for an edit below.
			setResult(102, data);
			finish();
		}else if(isEdit == 1){
			String json = gson.toJson(centerAddsSettings);
			String modifyJson = gson.toJson(modifyCustom);
			Intent data = new Intent();
			data.putExtra("signNum", StringTools.isNull(signNum)?"0":signNum);
			data.putExtra("isAudit", isAudit);
			data.putExtra("Limitnum", editNum.getText().toString());
			data.putExtra("addCustomFormjson",StringTools.isNull(json)?"0":json);
			data.putExtra("subCustomFormJson", StringTools.isNull(modifyJson)?"0":modifyJson);
			setResult(103, data);
			finish();
		}
	}
	
	private void registerComponent() {
		editNum = (EditText) findViewById(R.id.edit_sign_num);
		editName = (EditText) findViewById(R.id.edit_sign_name);
		editPhone = (EditText) findViewById(R.id.edit_sign_phone);
		
		iv_open_sign_setting = (ImageView) findViewById(R.id.iv_open_sign_setting);
		iv_close_sign_setting = (ImageView) findViewById(R.id.iv_close_sign_setting);
	
		iv_open_sign_setting.setOnClickListener(listener);
		iv_close_sign_setting.setOnClickListener(listener);
		
		btnAddSelect = (Button) findViewById(R.id.btn_add_select);
		btnAddSelect.setOnClickListener(listener);
		
		list_customform = (SwipeMenuListView) findViewById(R.id.list_customform);
		adatper = new CustomformListAdatper(this, centersSettings);
		list_customform.setAdapter(adatper);
		// Preloading has to come after the adapter exists, because onUpdateAction calls
		// adatper.setItem.
		if(actEl!=null){
			onUpdateAction();
		}
	}
	//更新数据
	private void onUpdateAction() {
		// The stored review flag is mirrored on the two icons. A value other than "0" or "1" is
		// still kept in isAudit, but it leaves both icons as the layout defines them.
		editNum.setText(actEl.getLimitnum());
		isAudit = actEl.getIs_audit();
		if(actEl.getIs_audit().equals("0")){
			iv_open_sign_setting.setVisibility(View.GONE);
			iv_close_sign_setting.setVisibility(View.VISIBLE);
		}else if(actEl.getIs_audit().equals("1")){
			iv_open_sign_setting.setVisibility(View.VISIBLE);
			iv_close_sign_setting.setVisibility(View.GONE);
		}
		if(actEl.getCustomForms() != null){
			// The loaded fields replace the list and get the swipe menu. They are not in
			// centerAddsSettings, so deleting one records its form_id instead of dropping it.
			centersSettings = Utils.getActionFromJson(actEl.getCustomForms());
			onSlideAction();
			adatper.setItem(centersSettings);
		}
	}
	//滑动删除
	private void onSlideAction() {
		// Each row's swipe menu holds a single red delete button 80 dp wide, so the click listener
		// below only needs to handle index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
				deleteItem.setWidth(dp2px(80));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
		
				menu.addMenuItem(deleteItem);
			}
		};
		list_customform.setMenuCreator(creator);

		list_customform
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							CentersSetting cs = (CentersSetting) adatper.getItem(position);
							adatper.remove(cs);
							// remove returns true when the row was added on this screen, which
							// needs no further record. Otherwise the row existed before, so its
							// form_id is queued in modifyCustom.
							if(!centerAddsSettings.remove(cs)){
								ModifySetting modi = new ModifySetting();
								modi.setForm_id(cs.getForm_id());
								modifyCustom.add(modi);
							}
							break;
						}
					}
				});

		list_customform.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		
	}
	
	/**
	 * Converts dp to pixels with the screen density, truncating to an int: 80 dp at density 2.0
	 * gives 160 px, and at 1.5 gives 120 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	private void onSelectAction() {

		View v = inflate(R.layout.view_select);
		// A full-screen, focusable popup. A fresh one is built on every tap of the add button.
		mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
		mPopupFliter.setOutsideTouchable(true);
		
		// Every field type opens its editor with request code 100; onActivityResult tells the
		// kinds of reply apart by result code instead.
		btnNum1 = (Button) v.findViewById(R.id.btn_num1);
		btnNum1.setText("单行文本");
		
		btnNum1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//单行文本
				startActivityForResult(SingleTextActivity.class, 100);
				mPopupFliter.dismiss();
			}
		});
		
		btnNum2 = (Button) v.findViewById(R.id.btn_num2);
		btnNum2.setText("多行文本");
		btnNum2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(MultiTextActivity.class, 100);
				mPopupFliter.dismiss();
			}
		});
		
		btnNum3 = (Button) v.findViewById(R.id.btn_num3);
		btnNum3.setText("单选框");
		btnNum3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(SingleSelectActivity.class, 100);
				mPopupFliter.dismiss();
			}
		});
		
		btnNum4 = (Button) v.findViewById(R.id.btn_num4);
		btnNum4.setText("多选框");
		btnNum4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//多选框
				startActivityForResult(MultiSelectActivity.class, 100);
				mPopupFliter.dismiss();
			}
		});
		
		btnCancel = (Button) v.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupFliter.dismiss();
				
			}
		});
		
		if (!mPopupFliter.isShowing()) {
			mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Shared click handler: the add button opens the type picker, and each icon hides itself,
	 * shows the other and sets isAudit.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add_select:
				onSelectAction();
				break;
			//关闭
			case R.id.iv_open_sign_setting:
				iv_open_sign_setting.setVisibility(View.INVISIBLE);
				iv_close_sign_setting.setVisibility(View.VISIBLE);
				isAudit = "0";
				break;
			//打开
			case R.id.iv_close_sign_setting:
				iv_close_sign_setting.setVisibility(View.INVISIBLE);
				iv_open_sign_setting.setVisibility(View.VISIBLE);
				isAudit = "1";
				break;
				
			}
		}
	};	
     
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A single-line text reply comes back as plain strings, with the name under
		// "customFormBean" and the type under "type_ID", so the row is built here.
		if (requestCode == 100 && resultCode == 101) {//单行文本
			String type_name = data.getStringExtra("customFormBean");
			String type_id   = data.getStringExtra("type_ID");
			CentersSetting cen = new CentersSetting();
			cen.setForm_field_name(type_name);
			cen.setForm_type(type_id);
			centerAddsSettings.add(cen);
			centersSettings.add(cen);
			adatper.setItem(centersSettings);
			// In create mode the swipe menu is installed here, once a row exists. In edit mode,
			// onUpdateAction installs it when the activity has custom forms.
			if(isEdit == 0){
				if(centersSettings.size() > 0){
					onSlideAction();
				}
			}
		
		}else if(requestCode == 100 && resultCode == 111){
			centersSettings.add((CentersSetting) data.getSerializableExtra("customFormBean"));
			adatper.setItem(centersSettings);
			centerAddsSettings.add((CentersSetting) data.getSerializableExtra("customFormBean"));
		}
	}
	
	
	
	/**
	 * Adapter over the current field list. setItem swaps in a list and remove edits it in place,
	 * and both refresh the view.
	 */
	class CustomformListAdatper extends BaseAdapter {
		
		private LayoutInflater inflater = null;

		public Context context;

		private List<CentersSetting> list;
		
		public CustomformListAdatper(Context context,
				List<CentersSetting> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		
		public void setItem(List<CentersSetting> cen){
			this.list = cen;
			notifyDataSetChanged();
		}
		
		public void remove(CentersSetting c){
			list.remove(c);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when a row above is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view stores its holder in its tag, and a reused one reads
            // the holder back.
            ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adatper_list_customform,
						null);
				
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_customform);
				holder.tv_hint = (TextView) convertView.findViewById(R.id.edit_hint_customform);
				
				convertView.setTag(holder);
				
			} else {
			holder = (ViewHolder) convertView.getTag();
			}
			CentersSetting  cf = list.get(position);
			
			holder.tv_hint.setText(cf.getForm_field_name());
			// Types "1" to "4" get a label; any other value leaves tv_name with whatever a
			// recycled row showed before.
			switch (cf.getForm_type()) {
			case "1":
				holder.tv_name.setText("单行文本");
				break;
			case "2":
				holder.tv_name.setText("多行文本");
				break;
			case "3":
				holder.tv_name.setText("单选框");
				break;
			case "4":
				holder.tv_name.setText("多选框");
				break;
			}
			return convertView;
		}
	}
	
	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_hint;
	}
}
