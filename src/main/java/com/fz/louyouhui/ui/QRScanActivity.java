package com.fz.louyouhui.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.net.HandlerException;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.VertifyTicketResponse;
import com.fz.louyouhui.utils.Session;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码验票: reads an activity ticket (lyh://actQR/activity id/user id, as QRVertifyActivity shows
 * it) from the camera's preview frames, checks it in as the activity's creator, and opens
 * VertifySuccessActivity with the applicant or VertifyFailureActivity. Back from either, it scans on.
 */
public class QRScanActivity extends YNavigationActivity implements Camera.PreviewCallback {

	private static final Pattern TICKET = Pattern.compile("lyh://actQR/([^/]+)/([^/]+)");

	private SurfaceView surfaceView;
	private Camera camera;
	private boolean busy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_qr_scan);
		registerHeadComponent();
		setHeadTitle("扫码验票");
		surfaceView = (SurfaceView) findViewById(R.id.surface_scan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		busy = false;
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceView.getHolder());
		} catch (IOException | RuntimeException e) {
			showToast("相机打开失败");
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (busy || camera == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			return;
		}
		busy = true;
		Matcher ticket = TICKET.matcher(text);
		if (ticket.matches()) {
			ConnectionManager.getInstance().requestVertifyTicket(ticket.group(2), ticket.group(1),
					LyhApplication.getInstance().getCurrentUserID(), true, this);
		} else {
			showToast("这不是活动门票");
			startActivity(VertifyFailureActivity.class);
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 2010) {
			VertifyTicketResponse resp = (VertifyTicketResponse) response;
			if (resp.flag == 0) {
				Session.getSession().put("AppHeadEl", resp.applyHeadEl);
				startActivity(VertifySuccessActivity.class);
			} else {
				showToast(resp.msg);
				startActivity(VertifyFailureActivity.class);
			}
		}
	}

	@Override
	protected void onErrorAction(int id, HandlerException error) {
		super.onErrorAction(id, error);
		busy = false;
	}
}
