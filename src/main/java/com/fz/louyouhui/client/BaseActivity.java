/*
 * Base activity that records the screen size and offers shared helpers for starting activities,
 * inflating layouts, hiding the keyboard and showing a progress panel. It implements the network
 * callbacks by wrapping each one in a Message for netHandler. onHandleAction then dispatches on
 * the main thread to hooks that subclasses override: onNetworkAction, onProgressAction and
 * onSubHandleAction for custom codes. Pressing volume down while the ring or music volume is zero
 * opens LogActivity.
 */
package com.fz.louyouhui.client;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.net.HandlerException;
import com.fz.louyouhui.assigner.network.NetworkResultListener;
import com.fz.louyouhui.assigner.network.NetworkTask;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.ui.view.PopupAlertDialog;

import java.io.Serializable;

public class BaseActivity extends AppCompatActivity implements NetworkResultListener{
	private AudioManager audioManager;
	/**
	 * Set in onCreate. A subclass must call super.onCreate before reading them, as
	 * AppFrameActivity does when sizing its dialog.
	 */
	protected int mWidth, mHeight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels; // 屏幕宽度（像素）
		mHeight = metric.heightPixels; // 屏幕高度（像素）
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	/**
	 * Call after setContentView with a layout containing screen_loading_layout; otherwise the
	 * panel stays null and show/close do nothing.
	 */
	protected void registerProgressPanel(){
		progressPanel = findViewById(R.id.screen_loading_layout);
	}
	
	public View getProgressPanel(){
		return progressPanel;
	}

	protected void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Inflates with no parent, so layout_ attributes on the layout's root are not applied.
	 */
	protected View inflater(int id){
		 LayoutInflater inflater = LayoutInflater.from(this);  
		 return inflater.inflate(id, null);
	}

	protected void startActivity(Class<?> clz){
		Intent intent = new Intent(this, clz);
		super.startActivity(intent);
	}

	protected void startActivity(Class<?> clz, String name, Serializable obj){
		Intent intent = new Intent(this, clz);
		intent.putExtra(name, obj);
		super.startActivity(intent);
	}

	protected void startActivityForResult(Class<?> clz, int requestCode){
		Intent intent = new Intent(this, clz);
		super.startActivityForResult(intent, requestCode);
	}
	
	protected void startActivityForResult(Class<?> clz, String name, Serializable obj, int requestCode){
		Intent intent = new Intent(this, clz);
		intent.putExtra(name, obj);
		super.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Each variant finishes the screen; the overloads first set the result returned to the caller.
	 */
	protected void onBackAction(){
		finish();
	}

	protected void onBackAction(int resultCode){
		setResult(resultCode);
		finish();
	}

	protected void onBackAction(int resultCode, Intent intent){
		setResult(resultCode, intent);
		finish();
	}
	
	protected View inflate(int id) {
		 LayoutInflater layoutInflater=LayoutInflater.from(this);  
		 return layoutInflater.inflate(id, null);		
	}
	

	/**
	 * HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
	 */
	protected void hideInputPanel(EditText view){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	/**
	 * Changes the window's soft input mode, so the keyboard stays hidden when the window takes
	 * focus.
	 */
	protected void hideInputPanel() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Every network callback becomes a Message, so handling runs on the main thread that created
	 * netHandler.
	 */
	public void onShowProgress(RequestTask task) {
		Message msg = new Message();
		msg.what = Handler_ShowProgress_Code;
		msg.obj = task;
		netHandler.sendMessage(msg);
	}

	public void onCloseProgress(RequestTask task) {
		Message msg = new Message();
		msg.what = Handler_CloseProgress_Code;
		msg.obj = task;
		netHandler.sendMessage(msg);
	}

	public void onProgress(RequestTask task, int progress) {
		Message msg = new Message();
		msg.what = Handler_Progress_Code;
		msg.obj = task;
		msg.arg1 = progress;
		netHandler.sendMessage(msg);
	}
	
 

	/**
	 * arg1 carries the command id. The task's tag is copied onto the response so a subclass can
	 * tell requests apart.
	 */
	public void onNetwork(Response rs, RequestTask task) {
		Message msg = new Message();
		msg.what = Handler_Finished_Code;
		msg.arg1 = task.getCmdId();

		rs.setTag(task.getTag());
		msg.obj = rs;
		netHandler.sendMessage(msg);
	}

	/**
	 * tips travels as a boxed Integer, but the handler shows a fixed toast regardless.
	 */
	public void onError(int tips, RequestTask task) {
		Message msg = new Message();
		msg.what = Handler_Error_Code;
		msg.obj = tips;
		netHandler.sendMessage(msg);
	}

	/**
	 * Returns false when there is no active network at all.
	 */
	public boolean checkNetworkState() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * Messages whose what matches none of the five codes below reach onSubHandleAction.
	 */
	protected void sendMessage(Message msg) {
		netHandler.sendMessage(msg);
	}
	
	protected void sendEmptyMessage(int what){
		netHandler.sendEmptyMessage(what);
	}

	/**
	 * Custom codes sent through sendMessage must differ from these values, or they are dispatched
	 * as network events.
	 */
	public static final int Handler_ShowProgress_Code = 1000;
	public static final int Handler_CloseProgress_Code = -1000;
	public static final int Handler_Error_Code = -2000;
	public static final int Handler_Finished_Code = 2000;
	public static final int Handler_Progress_Code = 3000;
	private Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onHandleAction(msg);
		}
	};

	private View progressPanel;

	private void onHandleAction(Message msg) {
		switch (msg.what) {
			case Handler_ShowProgress_Code: {
				// Casts to NetworkTask, so a task passed to the progress callbacks must be one, or
				// a ClassCastException follows.
				onShowProgressAction((NetworkTask) msg.obj);
				break;
			}
			case Handler_CloseProgress_Code: {
				onCloseProgressAction((NetworkTask) msg.obj);
				break;
			}
			case Handler_Error_Code: {
				showToast("当前网络不可用，请重试！");
				break;
			}
			case Handler_Finished_Code: {
				onNetworkAction(msg.arg1, (Response) msg.obj);
				break;
			}
			case Handler_Progress_Code:{
				onProgressAction((NetworkTask) msg.obj, msg.arg1);
				break;
			}
			default:
				onSubHandleAction(msg);
				break;
		}
	}
	protected void onSubHandleAction(Message msg) {

	}
	protected void onShowProgressAction(NetworkTask task) {
		showProgressDialog(task.getCmdId());
	}

	protected void onCloseProgressAction(NetworkTask task) {
		closeProgressDialog(task.getCmdId());
	}

	protected void onErrorAction(int id, HandlerException error) {

	}

	protected void onNetworkAction(int id, Response response) {

	}
	protected void onProgressAction(NetworkTask task, int progress) {
		
	}
	/**
	 * The id is ignored; one shared panel serves all requests.
	 */
	protected void showProgressDialog(int id) {
		if(progressPanel != null)
			progressPanel.setVisibility(View.VISIBLE);
	}

	protected void closeProgressDialog(int id) {
		if(progressPanel != null)
			progressPanel.setVisibility(View.GONE);
	}


	private PopupAlertDialog infoDialog;
	/**
	 * A single dialog is created lazily and reused. Each call replaces the title and clears the
	 * content, and the isFinishing check avoids showing it on a closing screen.
	 */
	protected void showMsgDialog(String info) {
		if (infoDialog == null) {
			infoDialog = new PopupAlertDialog(this);
			infoDialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		infoDialog.setTitle(info);
		infoDialog.setContent("");
		if(!isFinishing()) {
			infoDialog.show();
		}
	}

	/**
	 * LogActivity opens when either the ring or the music stream is at 0. The event is still
	 * passed to super, so normal volume handling continues.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			int vol1 = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			int vol2 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(vol1 == 0 || vol2 == 0) {
				startActivity(LogActivity.class);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
