/*
 * Screen that keeps the log hidden until the password field's text matches a fixed string. It then
 * reads the current day's log file through FileHandler, shows it, and scrolls to the bottom.
 */
package com.fz.louyouhui.client;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.records.frame.FileHandler;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogActivity extends YNavigationActivity {
	private EditText etPwd;
	private View layoutPwd;
	private TextView tvLog;
	private View layoutLog;
	private ScrollView scrollView;

	/**
	 * Date pattern used to build the day's file name, /louyouhui/log/ followed by the formatted
	 * date and .txt.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_exception_log);
		registerComponent();
	}

	protected void registerComponent() {
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		layoutLog = findViewById(R.id.layout_log);
		tvLog = (TextView) findViewById(R.id.tv_log);
		// The log area starts hidden so only the password field is reachable.
		layoutLog.setVisibility(View.GONE);

		layoutPwd = findViewById(R.id.layout_pwd);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwd.addTextChangedListener(mTextWatcher);

	}

	private TextWatcher mTextWatcher = new TextWatcher() {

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
			// the log is only shown once the viewer password has been typed
			if (etPwd.getText().toString().equals("LOG_VIEWER_PASSWORD")) {
				// Runs on every edit; the whole field text must match exactly for the panels to
				// swap.
				layoutPwd.setVisibility(View.GONE);
				layoutLog.setVisibility(View.VISIBLE);

				hideInputPanel(etPwd);
				loadLog();
			}
		}
	};

	private void loadLog() {
		String date = formatter.format(new Date());
		// Only the file for the current date is read; older days are not reachable from this
		// screen.
		String fileName = "/louyouhui/log/" + date + ".txt";

		FileHandler parser = FileHandler.getInstance();
		InputStream responseStream = parser.read(fileName);
		byte[] log = parser.readBytes(responseStream);

		// If no bytes come back, the text view stays empty and no scroll is queued.
		if (log != null) {
			tvLog.setText(new String(log));

			Handler handler = new Handler();
			// Posting delays the scroll until after the new text has been laid out. Scrolling
			// immediately would use the old content height.
			handler.post(new Runnable() {
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume-down skips the superclass handling and reports the key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
