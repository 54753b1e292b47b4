/*
 * Provides the form for publishing a new activity or editing an existing one, with the mode taken
 * from the integer "isEdit" read from the Session. In edit mode it requests the activity's
 * details, fills the form from the reply and downloads the activity's images on background
 * threads. Each downloaded bitmap reaches the static Bimp.bmp list through a main-thread Handler,
 * and the grid adapter draws its cells from that list. Album picks are kept in albumBean, which
 * supplies the upload paths when publishing, and are shown in the grid as 120x120 thumbnails. An
 * edit instead re-encodes the bitmaps as JPEG files and posts them with a signed parameter list.
 * Dates, activity type and sign-up settings come back from a date picker and child screens, and
 * both submit paths first run the date check in isDate.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.CentersSetting;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.NativeImageLoader;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.photos.ui.PhotoBrowerActivity;
import com.fz.louyouhui.photos.ui.PhotoMultipleActivity;
import com.fz.louyouhui.records.frame.FileHandler;
import com.fz.louyouhui.response.ActDetailResponse;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.PublishActResponse;
import com.fz.louyouhui.selectdate.SelectBirthday;
import com.fz.louyouhui.ui.colorpicker.ColorPickerDialog;
import com.fz.louyouhui.ui.view.AutoFitNoScrollGridView;
import com.fz.louyouhui.ui.view.FileUtils;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui.view.TestRichEditor;
import com.fz.louyouhui.utils.Bimp;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishNewActivity extends YNavigationActivity {

	/**
	 *  活动类型选择
	 */
	private LinearLayout ll_act_kind;
	/**
	 *  活动类型textview
	 */
	private TextView tv_act_kint;

	/**
	 *  编辑活动
	 */
	private EditText editPActTitle;
	/**
	 *  编辑活动地址
	 */
	private EditText editPActAddr;
	/**
	 *  活动费用
	 */
	private EditText editPActIsFree;

	/**
	 *  活动描述
	 */
	private TestRichEditor editor;

	/**
	 *  字体加粗按钮
	 */
	private ImageView imgPActBold;
	/**
	 *  字体大小增减
	 */
	private ImageView imgPActChange;
	/**
	 *  字体颜色
	 */
	private ImageView imgPActColor;

	/**
	 *  编辑活动描述的字符数量
	 */
	private TextView tvPActDesNum;

	/**
	 *  活动的开始时间
	 */
	private TextView tvPActStart;
	/**
	 *  活动的结束时间
	 */
	private TextView tvPActEnd;
	/**
	 *  报名的截止时间
	 */
	private TextView tvPActDeadline;

	/**
	 *   自由报名toggleButton
	 */
	private ToggleButton toggleBtn;
	/**
	 *  高级设置
	 */
	private TextView textSignSetting;

	/**
	 *  发布活动按钮
	 */
	private Button btnPAct;

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_ASK_CAMERA = 120;
	private AutoFitNoScrollGridView autoFitNoScrollGridView;

	/**
	 * Adapter over the static Bimp.bmp list, with one cell per bitmap plus a trailing add cell.
	 */
	private GridAdapter mAdapter;
	private ImageView imgAdd;
	private int sort;
	private String useDate;
	private String useDate2;
	/**
	 * time1 holds -1 until setData sets it to today's year, two-digit month and two-digit day,
	 * concatenated and parsed as one int.
	 */
	private int year, month, dayOfMonth, time1 = -1, time2;
	private LyhApplication lyhApp;
	/**
	 * Millisecond times set by setDate or parsed in onUpdateAction. They stay 0 until set, and
	 * isDate compares them.
	 */
	private long startTime, endTime, abortTime;
	/**
	 * Tells setDate which field the pending pick fills: 0 start, 1 end, 2 sign-up deadline.
	 */
	private int isTime;
	/**
	 * Type id sent when publishing. It is filled from the Session after the type screen returns
	 * result code 10.
	 */
	private String actTypeId = "";
	private String actTypeName = "";
	private SelectBirthday birth;
	private int ok = 1;
	private ActElement actEl;
	/**
	 * 1 means editing and 0 means publishing. Branches test each value separately, so any other
	 * value takes neither path.
	 */
	private int isPEdit;
	private FileHandler fileManager;
	/**
	 * Six PNG slots under imagePath with keys 0 to 5. They are created by initFile only when
	 * external storage is mounted.
	 */
	private SparseArray<File> fileMap = new SparseArray<File>();
	//sd卡是否存在
	private boolean hasSDcard ;
	private String imagePath = Environment.getExternalStorageDirectory() + "/louyouhui/imgs";
	ColorPickerDialog dialog;
	/**
	 * Sign-up settings sent with both requests. They stay "0" until the settings screen or the
	 * loaded activity replaces them.
	 */
	private String limitNum = "0";

	private String isAudit = "0";
	private int help;
	/**
	 * Compared with Bimp.bmp.size() by the add-image button. Both handlers set it to the current
	 * image count, and a value of 9 blocks further picks.
	 */
	private int posisiong=1;

	/**
	 * customFormjson is sent when publishing. The add and sub strings go with an edit only when
	 * they are non-empty.
	 */
	private String customFormjson="",addCustomFormJson="",subCustomFormJson="";
	private Uri uri;
	private String mPhotoPath;

	/**
	 * Album picks in selection order. decodeThumbBitmap copies their paths into filePaths for the
	 * publish request.
	 */
	private AlbumBean albumBean = new AlbumBean();
	private ArrayList<String> filePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast unboxes the Session value, so the caller must store an Integer under "isEdit"
		// before this screen starts. The detail reply is handled in onNetworkAction under cmd
		// 2005.
		isPEdit = (Integer) Session.getSession().get("isEdit");
		if (isPEdit == 1) {
			actEl = (ActElement) Session.getSession().get("ActEl");
			ConnectionManager.getInstance().requestActDetail( actEl.getActId(), LyhApplication.getInstance().getCurrentUserID(), true, this);
		}
		lyhApp = (LyhApplication) getApplication();
		setContentView(R.layout.screen_publish_new);
		fileManager = FileHandler.getInstance();
		registerHeadComponent();
		if (isPEdit == 1) {
			setHeadTitle("修改活动");
		}
		if (isPEdit == 0) {
			setHeadTitle("发布活动");
		}
		registerComponent();
		// request only prepares the local image folder through initFile.
		request();
	}

	@Override
	protected void onBackAction() {
		// The header back action asks for confirmation rather than leaving at once.
		showDialog();
	}

	private void registerComponent() {
		// Bimp.bmp is static and shared, so bitmaps left by an earlier screen are dropped before
		// the grid is built.
		if (!Bimp.bmp.isEmpty()){
			Bimp.bmp.clear();
		}
		LinearLayout other = (LinearLayout) findViewById(R.id.LL_other);
		other.setVisibility(View.GONE);
		editPActTitle = (EditText) findViewById(R.id.pact_edit_title);
		tv_act_kint = (TextView) findViewById(R.id.tv_act_kint);

		tvPActStart = (TextView) findViewById(R.id.pact_text_start);
		tvPActEnd = (TextView) findViewById(R.id.pact_text_end);
		tvPActDeadline = (TextView) findViewById(R.id.pact_text_deadline);

		editPActAddr = (EditText) findViewById(R.id.pact_edit_addr);

		editor = (TestRichEditor) findViewById(R.id.pact_editor);
		editor.addTextChangedListener(textWatcher);

		imgPActBold = (ImageView) findViewById(R.id.pact_img_bold);
		imgPActColor = (ImageView) findViewById(R.id.pact_img_color);
		imgPActChange = (ImageView) findViewById(R.id.pact_img_change);

		tvPActDesNum = (TextView) findViewById(R.id.pact_text_desNum);

		imgAdd = (ImageView) findViewById(R.id.pact_img_add);
		autoFitNoScrollGridView = (AutoFitNoScrollGridView) findViewById(R.id.noScrollgridview2);
		autoFitNoScrollGridView.setFocusable(false);
		autoFitNoScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new GridAdapter(this);
		// Starts the background loader that decodes any pending Bimp.drr paths into Bimp.bmp.
		mAdapter.update();
		autoFitNoScrollGridView.setAdapter(mAdapter);

		// On API 23 and later, grid taps stay inactive until the permission result arrives. Older
		// versions get the listener at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// the item click listener is set once the permissions are granted
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
						REQUEST_CODE_ASK_CAMERA);
			} else {
				autoFitNoScrollGridView.setOnItemClickListener(itemClickListener);
			}
		} else {
			autoFitNoScrollGridView.setOnItemClickListener(itemClickListener);
		}

		editPActIsFree = (EditText) findViewById(R.id.pact_edit_isfree);
		ll_act_kind = (LinearLayout) findViewById(R.id.ll_act_kind);
		toggleBtn = (ToggleButton) findViewById(R.id.pact_btn_toggle);

		textSignSetting = (TextView) findViewById(R.id.text_sign_setting);

		btnPAct = (Button) findViewById(R.id.pact_btn);


		tvPActStart.setOnClickListener(listener);
		tvPActEnd.setOnClickListener(listener);
		tvPActDeadline.setOnClickListener(listener);
		// The type can only be chosen while publishing. In edit mode the row gets no click
		// listener, and the edit request uses actEl's type id.
		if (isPEdit == 0){
			ll_act_kind.setOnClickListener(listener);
		}

		imgPActBold.setOnClickListener(listener);
		imgPActColor.setOnClickListener(listener);
		imgPActChange.setOnClickListener(listener);

		// The add button has its own listener, which works from posisiong rather than from a grid
		// position.
		imgAdd.setOnClickListener(onClickListener);

		textSignSetting.setOnClickListener(listener);

		btnPAct.setOnClickListener(listener);

		if (isPEdit == 1) {
			btnPAct.setText("修改活动");
		}
		if (isPEdit == 0) {
			btnPAct.setText("发布活动");
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			//如果点击到了footerview 那么最后一个item就是footerView了
			if (position == Bimp.bmp.size()) {// 照片+1 去添加照片
				Intent intent = new Intent(PublishNewActivity.this, PhotoMultipleActivity.class);
				intent.putExtra("MAXSIZE", 9 - Bimp.bmp.size());
				startActivityForResult(intent, 222);
			} else {
				// Any other cell previews its bitmap in a dialog with close and delete buttons.
				Bitmap bmp = Bimp.bmp.get(position);
				final Dialog dialog = new Dialog(PublishNewActivity.this);

				View contentview = View.inflate(PublishNewActivity.this, R.layout.diaglog, null);
				ImageView iv = (ImageView) contentview.findViewById(R.id.iv_dialog);
				Button bt = (Button) contentview.findViewById(R.id.btn);
				Button delete = (Button) contentview.findViewById(R.id.btn_delete);
				iv.setImageBitmap(bmp);
				dialog.setContentView(contentview);
				bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});


				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured from the tap, so delete removes the same index the
						// preview showed.
						Bimp.bmp.remove(position);
						// A new activity sends the album's paths, which stand in the thumbnails' order.
						if (isPEdit == 0) {
							albumBean.sets.remove(position);
						}
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});

				Window diaWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = diaWindow.getAttributes();
				// The preview spans the full screen width and the screen height less 100 pixels.
				lp.width = getResources().getDisplayMetrics().widthPixels;
				lp.height = getResources().getDisplayMetrics().heightPixels-100;
				diaWindow.setAttributes(lp);

				dialog.show();

			}

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// At 9 a toast replaces the picker. Otherwise, posisiong equal to the image count
			// opens the picker under request 222, and any other value opens the browser under
			// request 333.
			if (posisiong == 9) {//最多能选9张图片
				Toast.makeText(PublishNewActivity.this, "只能上传最多九张照片", Toast.LENGTH_SHORT).show();
			} else {
				if (posisiong == Bimp.bmp.size()) {// 照片+1 去添加照片
					Intent intent = new Intent(PublishNewActivity.this, PhotoMultipleActivity.class);
					intent.putExtra("MAXSIZE", 9 - Bimp.bmp.size());
					startActivityForResult(intent, 222);
				} else {
					Intent intent = new Intent(PublishNewActivity.this, PhotoBrowerActivity.class);
					intent.putExtra("index", posisiong);
					// getCount includes the add cell, so subtracting one gives the image count.
					intent.putExtra("count", mAdapter.getCount() - 1);
					intent.putExtra("max", mAdapter.getCount() - 1);
					// The browser reads the album from the Session rather than from the intent.
					Session.getSession().put("album", albumBean);
					startActivityForResult(intent, 333);
				}
			}
		}
	};



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_ASK_CAMERA) {
			// Only the first result, the one for CAMERA, decides whether the grid listener is
			// attached.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许了
				autoFitNoScrollGridView.setOnItemClickListener(itemClickListener);
			} else {//拒绝了
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pact_text_start://开始时间
					// isTime must be set before the picker opens, because setDate routes the
					// chosen date by it.
					isTime = 0;
					selectDate();
					break;
				case R.id.pact_text_end://结束时间
					isTime = 1;
					selectDate();
					break;
				case R.id.pact_text_deadline://截止时间
					isTime = 2;
					selectDate();
					break;
				case R.id.pact_img_bold://字体加粗
					editor.updateBold();
					// The icon follows the editor's bold state after the toggle.
					imgPActBold.setImageResource(editor.isBold() ? R.mipmap.ic_overstriking_p : R.mipmap.ic_overstriking_n);
					break;
				case R.id.pact_img_color://字体颜色
					setColorDialog();
					break;
				case R.id.pact_img_change://字体大小
					editor.updateCurrentTextSize();
					imgPActChange.setImageResource(editor.isAddSize() ? R.mipmap.ic_amplify_p : R.mipmap.ic_amplify_n);
					break;
				case R.id.text_sign_setting://高级设置
					// Edit mode hands the activity over through the Session. Publish mode passes
					// actEl as an intent extra only if an earlier settings round created it. Both
					// return under request code 102.
					if (isPEdit == 1) {
						Session.getSession().put("isEdit", isPEdit);
						Session.getSession().put("actEl",actEl);
						startActivityForResult(SignSettingActivity.class, 102);
					}
					if (isPEdit == 0) {
						Session.getSession().put("isEdit", isPEdit);
						Intent intent = new Intent();
						intent.setClass(PublishNewActivity.this, SignSettingActivity.class);
						if (actEl != null) {
							intent.putExtra("acte1", actEl);
						}
						startActivityForResult(intent, 102);
					}
					break;
				case R.id.pact_btn://发布
					// Both submissions pass through the date check. Publishing then runs its own
					// empty-field checks, while an edit is sent without them.
					if (isDate()) {
						if (isPEdit == 1) {
							onMActAction(actEl);
						}
						if (isPEdit == 0) {
							onPActAction();
						}
					}
					break;
				case R.id.ll_act_kind:
					// The chosen type returns through Session keys under result code 10.
					startActivityForResult(ActTypeActivity.class, 10);
					break;
			}
		}
	};

	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The count uses the trimmed text. The 1000 is only shown; this watcher does not cut
			// the text.
			int length = editor.getText().toString().trim().length();
			tvPActDesNum.setText(length + "/1000");
		}
	};

	private boolean isDate() {
		// Returns true only when end is not before start and the deadline is not before start;
		// equal times pass. For example, start 1000 and end 900 fails with the first toast. The
		// order of end and deadline is not compared.
		boolean boo = false;
		if (endTime < startTime) {
			showToast("结束时间不能小于开始时间");
		} else if (abortTime < startTime) {
			showToast("截止时间不能小于开始时间");
		} else {
			boo = true;
		}
		return boo;
	}

	/**
	 * Posts the edit as a multipart request. Each plain field is put into params and also appended
	 * as "key=value" to list, which Utils.collecion turns into the sign value, so a new field must
	 * be added to both in the same order. Image files go only into params.
	 */
	private void onMActAction(ActElement actEl) {
		String actTitle = editPActTitle.getText().toString().trim();
		String actStart = tvPActStart.getText().toString().trim();
		String actEnd = tvPActEnd.getText().toString().trim();
		String actDealTime = tvPActDeadline.getText().toString().trim();

		String actAddr = editPActAddr.getText().toString().trim();
		String actDes = editor.getText().toString().trim();
		String actMoney = editPActIsFree.getText().toString().trim();

		decodeThumbBitmap();
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		List<String> list = new ArrayList<String>();
		params.put("act", "updateactivity");
		list.add("act=" + "updateactivity");
		params.put("acttype", actEl.getActTypeId());
		list.add("acttype=" + actEl.getActTypeId());
		params.put("activityid", actEl.getActId());
		list.add("activityid=" + actEl.getActId());
		params.put("activitytitle", actTitle);
		list.add("activitytitle=" + actTitle);
		params.put("activitystardate", actStart);
		list.add("activitystardate=" + actStart);
		params.put("activityenddate", actEnd);
		list.add("activityenddate=" + actEnd);
		params.put("signupenddate", actDealTime);
		list.add("signupenddate=" + actDealTime);
		params.put("activitycontent", actDes);
		list.add("activitycontent=" + actDes);
		params.put("activityaddress", actAddr);
		list.add("activityaddress=" + actAddr);
		params.put("Longitude", actEl.getActLng());
		list.add("Longitude=" + actEl.getActLng());
		params.put("Latitude", actEl.getActLat());
		list.add("Latitude=" + actEl.getActLat());
		params.put("is_apply", toggleBtn.isChecked() ? "1" : "0");
		list.add("is_apply=" + (toggleBtn.isChecked() ? "1" : "0"));
		// An empty fee is sent as "0".
		params.put("activitymoney", StringTools.isNull(actMoney) ? "0" : actMoney);
		list.add("activitymoney=" + (StringTools.isNull(actMoney) ? "0" : actMoney));
		params.put("userid", LyhApplication.getInstance().getCurrentUserID());
		list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
		params.put("usersession", LyhApplication.getInstance().getCurrentSession());
		list.add("usersession=" + LyhApplication.getInstance().getCurrentSession());
		params.put("regionid", LyhApplication.getInstance().getCurrentRegionid());
		list.add("regionid=" + LyhApplication.getInstance().getCurrentRegionid());
		params.put("is_audit", isAudit);
		list.add("is_audit=" + isAudit);
		params.put("limitnum", limitNum);
		list.add("limitnum=" + limitNum);
		// The custom form strings enter params here but join list only after the images, just
		// before the signature.
		if (!"".equals(addCustomFormJson)) {
			params.put("addCustomForm",addCustomFormJson);
		}
		if (!"".equals(subCustomFormJson)) {
			params.put("subCustomForm",subCustomFormJson);
		}
		if (Bimp.bmp.size() > 0) {
			// Each bitmap is saved as JPEG "file0", "file1" and so on, and sent as img0, img1 and
			// so on. A failed save shows a toast and returns without sending.
			for (int i = 0; i < Bimp.bmp.size(); i++) {
				Bitmap bitmap = Bimp.bmp.get(i);
				try {
					params.put("img"+i, saveFile(bitmap,"file" + i));
				} catch (IOException e) {
					e.printStackTrace();
					showToast("图片保存失败");
					return;
				}
			}
		}
		if (!"".equals(addCustomFormJson)) {
			list.add("addCustomForm=" + addCustomFormJson);
		}
		if (!"".equals(subCustomFormJson)) {
			list.add("subCustomForm=" + subCustomFormJson);
		}
		// The signature is computed last so that list holds every signed field.
		params.put("sign", Utils.collecion(list));
		asyn.post("https://server.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						JSONObject object = new JSONObject(new String(responseBody));
						// A flag of "0" closes the screen with result 123. Any other flag shows
						// the server's msg, and a body that is not JSON is only logged.
						if ("0".equals(object.getString("flag"))) {
							onBackAction(123);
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
				showToast("修改活动失败，请稍后重试");
			}
		});
	}

	private void onJumpAction() {
		// Leaves with result 500 once the user confirms the discard.
		onBackAction(500);
	}

	private void request() {
		initFile();
	}

	private void setData() {
		// Builds today's date. Calendar.MONTH is zero-based, so 1 is added and indexes 0 to 8 are
		// padded to "01" to "09". For example, MONTH 9 gives "10" with no padding.
		Calendar c = Calendar.getInstance();
		year = c.get(c.YEAR);
		month = c.get(c.MONTH);
		dayOfMonth = c.get(c.DAY_OF_MONTH);
		String sm, sd;
		if (month < 9) {
			sm = "0" + (month + 1);
		} else {
			sm = "" + (month + 1);
		}

		if (dayOfMonth < 10) {
			sd = "0" + dayOfMonth;
		} else {
			sd = "" + dayOfMonth;
		}
		String date = String.valueOf(year) + sm + sd;
		time1 = Integer.parseInt(date);
		useDate2 = useDate = String.valueOf(year) + "-" + sm + "-" + sd;
	}

	private void initFile() {
		String state = Environment.getExternalStorageState();
		// Does nothing unless external storage is mounted. In that case it creates the folder if
		// it is missing, sets hasSDcard, and maps keys 0 to 5 to "0.png" to "5.png".
		if (state.equals(Environment.MEDIA_MOUNTED)) {//是否安装sd卡
			File filedir = new File(imagePath);//创建图片保存路径
			if (!filedir.exists()) {//如果路径不存在，则创建路径
				filedir.mkdirs();
			}
			hasSDcard = true;
			for (int i = 0; i < 6; i++) {
				fileMap.put(i, new File(filedir, i + ".png"));
			}
		}
	}

	private void setColorDialog() {
		// The picker is built once and reused. Choosing the grey_des starting colour sets white
		// text and the unselected icon; any other colour is applied and shows the selected icon.
		if (dialog == null) {
			dialog = new ColorPickerDialog(PublishNewActivity.this, getResources().getColor(R.color.grey_des));
			dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void onColorChanged(int color) {
					if (color == getResources().getColor(R.color.grey_des)) {
						editor.setColor(Color.WHITE);
						imgPActColor.setImageResource(R.mipmap.ic_colour_n);
					} else {
						editor.setColor(color);
						imgPActColor.setImageResource(R.mipmap.ic_colour_p);
					}
				}
			});
		}
		dialog.show();
	}

	private void onPActAction() {
		String pactTitle = editPActTitle.getText().toString().trim();
		String pactAddr = editPActAddr.getText().toString().trim();
		String pactStart = tvPActStart.getText().toString().trim();
		String pactEnd = tvPActEnd.getText().toString().trim();
		String pactDeadline = tvPActDeadline.getText().toString().trim();
		String editorContent = editor.getText().toString().toString();
		String pactFree = editPActIsFree.getText().toString().trim();
		String pactType = tv_act_kint.getText().toString().trim();
		// Checks run in order, and the first empty field gets a toast and stops the publish. The
		// description is not trimmed before its check, unlike the other fields.
		if (StringTools.isNull(pactTitle)) {
			showToast("请输入活动名称");
		} else if (StringTools.isNull(pactAddr)) {
			showToast("请输入活动地点");
		} else if (StringTools.isNull(editorContent)) {
			showToast("请描述一下你的活动");
		} else if (StringTools.isNull(pactStart)) {
			showToast("请确定活动开始时间");
		} else if (StringTools.isNull(pactEnd)) {
			showToast("请确定活动结束时间");
		} else if (StringTools.isNull(pactDeadline)) {
			showToast("请确定报名截止时间");
		} else if (StringTools.isNull(pactType)) {
			showToast("请选择活动类型");
		} else {
			// filePaths is rebuilt from the album so that it matches the current selection.
			// Coordinates come from the static LyhApplication.lng and lat, and the reply arrives
			// as cmd 2005's sibling, cmd 2002.
			decodeThumbBitmap();
			ConnectionManager.getInstance().requestPublishAct(actTypeId, pactTitle, pactStart, pactEnd, pactDeadline,
					pactAddr, "" + LyhApplication.lng, "" + LyhApplication.lat, editorContent,
					toggleBtn.isChecked() ? "1" : "0", LyhApplication.getInstance().getCurrentUserID(),
					LyhApplication.getInstance().getCurrentRegionid(), LyhApplication.getInstance().getCurrentSession(),
					StringTools.isNull(pactFree) ? "0" : pactFree, filePaths, isAudit,limitNum,customFormjson,true, this);
		}
	}

	private void httpPublish() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK result is handled only for request 222. The branches after it test the
		// result code first, so results 236 and 888 close this screen whatever the request code.
		if (resultCode == RESULT_OK) {
			 if (requestCode == 222) {
				//获取选中图片的路径
				 List<PhotoBean> selecteds = (ArrayList<PhotoBean>) data.getSerializableExtra("images");
				// New picks are appended to the album in pick order, and each is thumbnailed into
				// Bimp.bmp through zoom.
				albumBean.addItem(selecteds);
				for (PhotoBean bean : selecteds) {
					zoom(bean);
				}
			}



		} else if(resultCode == 236) {
			onBackAction(resultCode);
			} else if (requestCode == 102 && resultCode == 102) {
				limitNum = data.getStringExtra("signNum");
				isAudit = data.getStringExtra("isAudit");
				customFormjson = data.getStringExtra("customFormjson");
				if (actEl == null) {
				  actEl = new ActElement();
				}
					actEl.setIs_audit(isAudit);
					actEl.setLimitnum(limitNum);
				// "[]" means no new forms. When the stored forms are empty or null the new JSON
				// replaces them. Otherwise both lists are parsed and concatenated, so stored [A]
				// plus new [B] is re-serialized by Gson as [A, B].
				if (!"[]".equals(customFormjson)) {
					if ("".equals(actEl.getCustomForms()) || actEl.getCustomForms() == null) {
						actEl.setCustomForms(customFormjson);
					} else {
						List<CentersSetting> centersSettings = new ArrayList<CentersSetting>();
						centersSettings = Utils.getActionFromJson(actEl.getCustomForms());
						centersSettings.addAll(Utils.getActionFromJson(customFormjson));
						Gson gson = new Gson();
						String string = gson.toJson(centersSettings);
						actEl.setCustomForms(string);
					}
				}
			} else if(resultCode == 888) {
					onBackAction(resultCode);
			} else if (requestCode == 102 && resultCode == 103) {
				limitNum = data.getStringExtra("signNum");
				isAudit = data.getStringExtra("isAudit");
				addCustomFormJson = data.getStringExtra("addCustomFormjson");
				if (actEl != null) {
				actEl.setIs_audit(isAudit);
				actEl.setLimitnum(data.getStringExtra("Limitnum"));}
				// The merge runs only when actEl exists and already holds forms.
				if (!"[]".equals(addCustomFormJson) && actEl != null && !"".equals(actEl.getCustomForms())) {
					List<CentersSetting> centersSettings = new ArrayList<CentersSetting>();
					centersSettings = Utils.getActionFromJson(actEl.getCustomForms());
					centersSettings.addAll(Utils.getActionFromJson(addCustomFormJson));
					Gson gson = new Gson();
					String string = gson.toJson(centersSettings);
					actEl.setCustomForms(string);
				}
				subCustomFormJson = data.getStringExtra("subCustomFormJson");
				if (!StringTools.isNull(subCustomFormJson)) {
					// The regex "\\\\" matches one backslash, so every backslash is removed; for
					// example {\"id\":1} becomes {"id":1}.
					subCustomFormJson = subCustomFormJson.replaceAll("\\\\","");
				}
			} else if (resultCode == 10) {
				// Reads the id and name the type screen stored in the Session.
				actTypeId = (String) Session.getSession().get("MAct_ID");
				actTypeName = (String) Session.getSession().get("MAct_Name");
				tv_act_kint.setText(actTypeName);
			}
	}

	private void decodeThumbBitmap() {
		// Cleared first so that repeated submits do not duplicate paths.
		filePaths.clear();
		for (PhotoBean bean : albumBean.sets) {
			filePaths.add(bean.path);
		}
	}

	/**
	 * Creates the folder if needed and writes JPEG at quality 80. An existing file of the same
	 * name is overwritten, and the result is a new File for that path.
	 */
	public File saveFile(Bitmap bm, String fileName) throws IOException {
		String path = Environment.getExternalStorageDirectory()+ "/revoeye/";
		new File(path).mkdirs();
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		//压缩图片
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return new File(path + fileName);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// Reply codes are 2005 for details, 2002 for publish, and 2107 and 2106 for
		// IsCollectResponse. A flag of 0 means success.
		if (cmd == 2005) {
			ActDetailResponse resp = (ActDetailResponse) response;
			if (resp.flag == 0) {
				actEl = resp.actEl;
				// Image downloads start before the form is filled, and they finish later through
				// the handler.
				setBitmap();
				onUpdateAction(resp.actEl);
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 2002) {
			PublishActResponse resp = (PublishActResponse) response;
			if (resp.flag == 0) {
				actEl = resp.actEl;
				// The published activity is stored under "ActEl" for the success screen. Its
				// result 236 then closes this screen in onActivityResult.
				Session.getSession().put("ActEl", actEl);
				startActivityForResult(ActPSuccessActivity.class, 236);
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 2107) {
			IsCollectResponse resp = (IsCollectResponse) response;
			if (resp.flag == 0) {
				showToast(resp.msg);
			}
		} else if (cmd == 2106) {
			IsCollectResponse resp = (IsCollectResponse) response;
			if (resp.flag == 0) {
				onBackAction(123);
			} else {
				showToast(resp.msg);
			}
		}

	}

	private void setBitmap() {
		// Copies each image URL into photoPath and starts one download thread per image.
		if (actEl.getImaglist().size() > 0) {
			photoPath = new String[actEl.getImaglist().size()];
			for (int i = 0; i < actEl.getImaglist().size(); i++) {
				photoPath[i] = actEl.getImaglist().get(i).getImg_url();
			}
			for (int i = 0; i < photoPath.length; i++) {
				addPhoto(i);
			}
		}
	}

	private String[] photoPath;

	private synchronized void addPhoto(int i) {
		// The stored URL is relative and is joined to the server's base address. The thread passes
		// its bitmap to handler.
		new Thread(new MyRunnable("http://server.example/" + photoPath[i])).start();
	}



	private Handler decodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Fetches the image twice: the first decode reads only the bounds to choose a sample size, and
	 * the second fetch decodes with that size. The method is synchronized, so concurrent download
	 * threads run one at a time. It returns null for a non-200 status or any exception.
	 */
	public synchronized Bitmap getLoadBitmap(String path) {
		Bitmap bm = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			if (conn.getResponseCode() == 200) {
				in = conn.getInputStream();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;//返回空，不分配内存空间
				BitmapFactory.decodeStream(in, null, opts);
				// With 1600x900 the ratios are 8 and 4, so s is the smaller, 4, and the decode is
				// about 400x225. A side under 200 gives 0, and BitmapFactory treats a sample size
				// below 1 as 1.
				int w = opts.outWidth / 200;
				int h = opts.outHeight / 200;
				int s = 1;
				if (w > s || h > s) {
					if (w > h) {
						s = h;
					} else {
						s = w;
					}
				}
				in.close();
				opts.inSampleSize = s;
				opts.inJustDecodeBounds = false;
				conn.disconnect();
				conn = (HttpURLConnection) new URL(path).openConnection();
				in = conn.getInputStream();
				bm = BitmapFactory.decodeStream(in, null, opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bm;
	}

	private  void zoom(PhotoBean ib) {
		// Requests a 120x120 thumbnail. A non-null immediate return is added here, and the
		// callback adds the bitmap it receives.
		Bitmap b = NativeImageLoader.getInstance().loadNativeImage(ib.path, new Point(120, 120), new NativeImageLoader.NativeImageCallBack(){
			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				Bimp.bmp.add(bitmap);
			}
		});
		if (b != null) {
			Bimp.bmp.add(b);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void selectDate() {
		// Creates a new picker for each tap and shows it at the bottom of the root view.
		birth = new SelectBirthday(this);
		birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
	}

	public void setDate() {
		// Takes the picker's display text and millisecond value and routes them by isTime.
		String date = birth.getAge();
		long dates = birth.getAges();

		if (isTime == 0) {
			tvPActStart.setText(date);
			startTime = dates;
		} else if (isTime == 1) {
			tvPActEnd.setText(date);
			endTime = dates;
		} else if (isTime == 2) {
			tvPActDeadline.setText(date);
			abortTime = dates;
		}
	}

	/**
	 * Has one cell more than Bimp.bmp, and the extra cell comes last.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * ListView Item设置
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.imageview, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.blog_adapter_photo);
				// Cells are square, with the side taken from the grid's child width.
				holder.image.setLayoutParams(new LinearLayout.LayoutParams(autoFitNoScrollGridView.getChildWidth(), autoFitNoScrollGridView.getChildWidth()));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// The last cell's index equals Bimp.bmp.size(), so it is given the add icon and also
			// hidden. Adding therefore goes through the separate imgAdd button.
			if (position == getCount()-1) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
			}

			if (position ==Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.mipmap.icon_addpic_unfocused));
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the main thread, so loader messages refresh the grid there and set posisiong
		 * to the image count.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						mAdapter.notifyDataSetChanged();
						posisiong = mAdapter.getCount()-1;
						break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			// Each call starts a thread that decodes Bimp.drr entries from Bimp.max onward. It
			// posts a refresh after each entry and a final one once max reaches the list size. A
			// failed entry is skipped by advancing max.
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								// Keeps the name between the last slash and the last dot, so
								// "/a/b/pic.jpg" is saved as "pic".
								String newStr = path.substring(
										path.lastIndexOf("/") + 1,
										path.lastIndexOf("."));
								FileUtils.saveBitmap(bm, "" + newStr);
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {

								e.printStackTrace();
								Bimp.max += 1;
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Downloads on its own thread and hands the bitmap, which may be null, to the main-thread
	 * handler.
	 */
	class MyRunnable implements Runnable {
		String path;

		MyRunnable(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			Bitmap bitmap = getLoadBitmap(path);
			Message me = new Message();
			me.obj = bitmap;
			handler.sendMessage(me);
		}
	}


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			// Null results and bitmaps already in the list are not added.
			if (bitmap != null && !Bimp.bmp.contains(bitmap)) {
				Bimp.bmp.add(bitmap);
			}
			posisiong = Bimp.bmp.size();
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, opens the confirmation, and it consumes
		// the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		// Cancel only closes the dialog. Confirm leaves with result 500 through onJumpAction.
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent("确定要放弃本次编辑吗？");
		dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setPositiveButton("确认", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				onJumpAction();
				dialog.close();
			}
		});
		dialog.show(Gravity.CENTER);
	}

	private void onUpdateAction(ActElement actEl) {
		editPActTitle.setText(actEl.getActTitle());
		// The date check compares these times, and saving keeps the activity's sign-up settings.
		this.startTime = DateUtil.strToCalendar(actEl.getActStartDate()).getTimeInMillis();
		this.endTime = DateUtil.strToCalendar(actEl.getActEndDate()).getTimeInMillis();
		this.abortTime = DateUtil.strToCalendar(actEl.getActSignEnd()).getTimeInMillis();
		isAudit = actEl.getIs_audit();
		limitNum = actEl.getLimitnum();
		String startTime = actEl.getActStartDate();
		// Strings longer than 17 characters lose their last 3. For example, a 19-character
		// "yyyy-MM-dd HH:mm:ss" value is shown as "yyyy-MM-dd HH:mm".
		if (startTime.length() > 17) {
			startTime = startTime.substring(0, startTime.length() - 3);
		}
		tvPActStart.setText(startTime);
		String endTime = actEl.getActEndDate();
		if (endTime.length() > 17) {
			endTime = endTime.substring(0, endTime.length() - 3);
		}
		tvPActEnd.setText(endTime);
		String deadTime = actEl.getActSignEnd();
		if (deadTime.length() > 17) {
			deadTime = deadTime.substring(0, deadTime.length() - 3);
		}
		tvPActDeadline.setText(deadTime);
		editPActAddr.setText(actEl.getActAddress());
		tv_act_kint.setText(actEl.getActTypeName());
		editor.setText(Html.fromHtml(actEl.getActContent()));
		// A fee of "0" leaves the field empty with a hint, which an edit sends back as "0". Apply
		// values other than "1" and "0" leave the toggle unchanged.
		if (actEl.getActFee().equals("0")) {
			editPActIsFree.setHint("默认免费");
		} else {
			editPActIsFree.setText(actEl.getActFee());
		}
		if (actEl.getActIsApply().equals("1")) {
			toggleBtn.setChecked(true);
		} else if (actEl.getActIsApply().equals("0")) {
			toggleBtn.setChecked(false);
		}
	}

	public String getString(String str) {
		// Returns "" for null and null for any other input. The loop only reads characters.
		String sql=null;
		if(str==null) sql="";
		else{
			for(int i=str.length()-1;i>0;i--){
				char s=str.charAt(i);
			}

		}
		return  sql;
	}

	@Override
	protected void onRestart() {
		// Restarts the loader so that paths added to Bimp.drr while the screen was away are
		// decoded.
		mAdapter.update();
		super.onRestart();
	}
}
