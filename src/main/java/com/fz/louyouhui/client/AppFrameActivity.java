/*
 * Splash screen that first asks the server whether a newer app version exists and then routes to
 * the next screen. onCreate posts the update check. A reply with flag "0" stores the version
 * fields and shows the update dialog once the runtime permissions are granted. Any other flag, a
 * parse error, a network failure or a refused permission instead schedules routing after three
 * seconds. Routing always goes through mHandler, so showHomeScreen runs on the main thread: guide
 * pages on first launch, the home page when a building and user ID are stored, and login
 * otherwise.
 */
package com.fz.louyouhui.client;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.service.DownloadService;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.DeviceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 启动页面  **/
public class AppFrameActivity extends BaseActivity {
	/**
	 * Holds the first-launch flags that showHomeScreen reads and writes.
	 */
	private SharedPreferences preferences;

	/**
	 * Filled from the update response and read by showUpdateDialog; these fields stay empty
	 * strings until a flag "0" reply arrives.
	 */
	private String newVersion = "";
	private String downloadUrl = "";
	private String msg ="";
	private String isUpdate = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_app_frame);

		preferences = getSharedPreferences("com.yjl.louyouhui", MODE_PRIVATE);
		// The update check runs before any routing, and routing waits for its outcome.
		request();
	}


	/**
	 * One-shot delay: after 3000 ms the timer thread sends message 0. Posting through mHandler
	 * moves the screen switch from the timer's background thread to the main thread.
	 */
	private void registerComponent(){

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				// Cancelling inside the task stops the Timer thread after its single run.
				timer.cancel();
			}
		}, 3 * 1000);
	}
	/**
	 * The message content is ignored; any message leads to showHomeScreen.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showHomeScreen();
		}
	};

	private void showHomeScreen(){
		// Defaults to true, so a fresh install with no stored key counts as a first launch.
		boolean loginfrist = preferences.getBoolean("loginfrist", true);
		if(loginfrist){
			startActivity(AppLoadingActivity.class);
			SharedPreferences.Editor editor = preferences.edit();
			// Cleared before finishing, so the guide pages appear only once. commit writes
			// synchronously.
			editor.putBoolean("loginfrist", false);
			editor.commit();

			finish();
		}else {
			// Each flag is true only for a non-null, non-empty value from LyhApplication.
			boolean currentBuiliding = !TextUtils.isEmpty(LyhApplication.getInstance().getCurrentBuiliding()) &&
					LyhApplication.getInstance().getCurrentBuiliding() != null &&
					!("").equals(LyhApplication.getInstance().getCurrentBuiliding());
			boolean currentUserID = !TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID()) &&
					LyhApplication.getInstance().getCurrentUserID() != null &&
					!("").equals(LyhApplication.getInstance().getCurrentUserID());
			// Both values are needed. For example, a stored user ID with no building still leads
			// to login.
			if (currentBuiliding && currentUserID) {
				Intent intent = new Intent();
				intent.setClass(AppFrameActivity.this, MyHomePageActivity.class);
				intent.putExtra("index", "0");
				// CLEAR_TOP removes any activities above an existing home page instance in the
				// task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// Records, once, that the login path was taken from this screen.
				boolean loginfrist1 = preferences.getBoolean("loginfrist1", false);
				if(!loginfrist1){
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("loginfrist1", true);
					editor.commit();
				}
				startActivity(UserLoginActivity.class);
				finish();
			}
		}
	}

	private void request(){

		// The installed version name is sent as "version" alongside act and from.
		String appVer = String.valueOf(DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act", "checkAppUpdate");
		params.put("from", "Android");
		params.put("version", appVer);
		asyn.post("https://admin.app.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				new String(bytes);
				// Only a 200 status is parsed.
				if (i == 200) {
					try {
						JSONObject json = new JSONObject(new String(bytes));
						String flag = json.getString("flag");
						// Flag "0" leads to the update dialog path; any other flag goes straight
						// to delayed routing.
						if("0".equals(flag)){
							JSONObject data = json.getJSONObject("data");
							newVersion = data.getString("ver_num");
							downloadUrl = data.getString("downurl");
							msg = data.getString("update_msg");
							// getString throws JSONException if any key is missing, which lands in
							// the catch below and routes without a dialog.
							isUpdate = data.getString("is_update");

							// 检测是否有更新

							if (ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.WRITE_APN_SETTINGS) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(AppFrameActivity.this, Manifest.permission.GET_TASKS) != PackageManager.PERMISSION_GRANTED) {
								// The user's answer arrives in onRequestPermissionsResult under
								// REQUEST_CODE_ASK_RW, which then decides between the dialog and
								// routing.
								ActivityCompat.requestPermissions(AppFrameActivity.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
												Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
												Manifest.permission.WRITE_APN_SETTINGS,
												Manifest.permission.GET_TASKS},
										REQUEST_CODE_ASK_RW);
							} else {
								// All permissions are already held, so the dialog is shown at
								// once.
								showUpdateDialog();
							}

						}else{
							registerComponent();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply is handled like "no update".
						registerComponent();
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// A network failure still lets the app move on after the delay.
				registerComponent();
			}
		});
	}


	/**
	 * Ties the permission request in request to its result callback.
	 */
	public static final int REQUEST_CODE_ASK_RW = 132;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only grantResults[0] decides the outcome. That entry is WRITE_EXTERNAL_STORAGE, the
			// first permission requested.
			case REQUEST_CODE_ASK_RW:
				// an interrupted request delivers an empty result array
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showUpdateDialog();
				} else {
					Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
					// On refusal the update is skipped and routing follows after three seconds.
					registerComponent();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The Update button is always present. A cancel button is added only when is_update is "0", so
	 * any other value leaves Update as the only choice.
	 */
	private void showUpdateDialog(){
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent("最新版本：v" + newVersion + ",当前版本：v" + DeviceUtil.getVersionName(this) + ",\n是否更为最新版本?");
		dialog.setPositiveButton("更新", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				startDownloadService(getString(R.string.app_name), downloadUrl);
				// Routing starts at once, with no three-second wait, while the download continues
				// in DownloadService.
				mHandler.sendEmptyMessage(0);
				dialog.close();
			}
		});
		// isUpdate is never null here: it starts as "" and is only replaced by getString.
		if(isUpdate.equals("0")) {

			dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.sendEmptyMessage(0);
					dialog.close();

				}
			});
		}
		// Sizes come from the screen: integer division runs first, so a 1080-pixel width gives
		// 1080/6*5 = 900, and a 1920-pixel height gives 960.
		dialog.show(mWidth / 6 * 5,mHeight/2,Gravity.CENTER, 0, 0);
	}

	/**
	 * Hands the URL and display name to DownloadService as the "url" and "name" extras, then shows
	 * a toast.
	 */
	private void startDownloadService(String name, String url) {
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		startService(intent);
		showToast("正在下载...");
	}
}
