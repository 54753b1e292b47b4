/*
 * Shows the device's photos in a grid so the user can pick exactly one image, or take a new one
 * from grid position 0. Either way, the result goes back through onBackAction as a one-element
 * list under the "images" extra. A worker thread asks AlbumHelper for the folder list and posts it
 * to handler on the main thread. The handler picks a Camera or Photo folder as the first grid
 * source and keeps the list for the album popup. The camera target path lives in tempFile and
 * survives activity recreation through the saved-instance Bundle.
 */
package com.fz.louyouhui.photos.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.AlbumHelper;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.records.frame.FileHandler;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.utils.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单独选取一张照片
 */
public class PhotoSingleActivity extends YNavigationActivity {

	private PhotoAdapter adapter;
	private View viewCatalog;
	private TextView tvCatalog;

	/**
	 * Request code checked in onActivityResult to recognise the camera's reply.
	 */
	private static final int RESULT_CAMERA = 1;
	/**
	 * Target file for the camera capture; onActivityResult reads it, so it must outlive a
	 * recreation of this activity while the camera app is in front.
	 */
	private File tempFile;

	private PopupWindow mPopupWindow;
	private AlbumAdapter mAlbumAdapter;
	private List<AlbumBean> mAlbumBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path written by onSaveInstanceState so a camera result delivered after
		// recreation still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.screen_photo_grid);
		registerHeadComponent();
		setHeadTitle("选择图片");
		registeComponent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	private void registeComponent() {
		GridView grid = (GridView) findViewById(R.id.child_grid);
		grid.setOnItemClickListener(itemListener);
		adapter = new PhotoAdapter(this, grid, true);
		grid.setAdapter(adapter);

		viewCatalog = findViewById(R.id.layout_catalog);
		tvCatalog = (TextView) findViewById(R.id.tv_catalog);
		viewCatalog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectedPopup(viewCatalog);
			}
		});

		// Started after the views exist, because the handler writes into adapter and tvCatalog
		// when the folder list arrives.
		loadPictrueList();
	}

	private OnItemClickListener itemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the camera entry; every other position is a photo looked up through
			// adapter.getItem.
			if (position == 0) {
				onTakeCamera();
			} else {
				// The caller receives a List of PhotoBean under "images", here always holding one
				// element; ArrayList itself is Serializable.
				List<PhotoBean> selecteds = new ArrayList<PhotoBean>();
				selecteds.add((PhotoBean) adapter.getItem(position));
				Intent intent = new Intent();
				intent.putExtra("images", (Serializable) selecteds);
				onBackAction(RESULT_OK, intent);
			}
		}
	};

	private void onTakeCamera() {
		FileHandler fileHandler = FileHandler.getInstance();

		String pathFile = fileHandler.getCameraPath() + "SM_"
				+ System.currentTimeMillis() + ".jpg";

		// If the folder cannot be made, tempFile keeps its previous value, which is null on a
		// first attempt and leads to the toast below.
		if (fileHandler.createCameraPath()) {
			tempFile = new File(pathFile);
		}

		if (tempFile != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera app writes the full image to the URI from
			// CameraUtlis.uri instead of returning it in the result Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtlis.uri(this, tempFile));
			startActivityForResult(intent, RESULT_CAMERA);
		} else {
			showToast("照相机初始化失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures and other request codes are ignored, leaving the grid open.
		if (requestCode == RESULT_CAMERA && resultCode == RESULT_OK) {
			// The capture is copied into the shared gallery first, but the returned PhotoBean
			// points at tempFile's own path, not at the MediaStore entry.
			insertToMediaStore(tempFile);
			List<PhotoBean> selecteds = new ArrayList<PhotoBean>();
			selecteds.add(new PhotoBean(null, 0L, null, tempFile
					.getAbsolutePath(), false));
			Intent intent = new Intent();
			intent.putExtra("images", (Serializable) selecteds);
			onBackAction(resultCode, intent);
		}
	}

	private void insertToMediaStore(File source) {
		ContentValues newValues = new ContentValues(6);
		String title = source.getName();
		newValues.put(Media.TITLE, title);
		newValues.put(Media.DISPLAY_NAME, source.getName());
		// Apps may not name the media store's file (_data); it keeps its own copy in DCIM/Camera.
		newValues.put(Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
		// MediaStore dates are in seconds, hence the division of the millisecond clock by 1000.
		newValues.put(Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
		newValues.put(Media.SIZE, source.length());
		newValues.put(Media.MIME_TYPE, "image/jpeg");
		// insert only creates the row; the image bytes are written to the returned URI next
		// through openOutputStream.
		Uri uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, newValues);
		try (OutputStream out = getContentResolver().openOutputStream(uri)) {
			out.write(FileHandler.getInstance().readBytes(new FileInputStream(source)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the folder list built on the loader thread; it is kept so a popup opened
			// later can fill itself.
			mAlbumBean = (List<AlbumBean>) msg.obj;
			// mAlbumAdapter stays null until the popup is first opened, and in that case the popup
			// copies mAlbumBean itself.
			if (mAlbumAdapter != null && mAlbumBean != null) {
				mAlbumAdapter.addItems(mAlbumBean);
			}
			if (mAlbumBean != null && mAlbumBean.size() != 0) {
				AlbumBean b = null;
				// The loop keeps the last match. For folders [Photo, Download, Camera], b ends as
				// Camera.
				for (int i = 0; i < mAlbumBean.size(); i++) {
					if (mAlbumBean.get(i).folderName.equals("Camera")
							|| mAlbumBean.get(i).folderName.equals("Photo")) {
						b = mAlbumBean.get(i);
					}
				}
				// b stays null when no folder is named exactly Camera or Photo, and it is still
				// handed to the adapter; only the label update below is skipped.
				adapter.setDataSource(b);
				// no Camera/Photo folder found
				if (b != null) {
					tvCatalog.setText(b.folderName);
				}
			}
		}
	};

	private void loadPictrueList() {
		new Thread(new Runnable() {
			public void run() {
				// obtainMessage binds the message to handler, so sendToTarget delivers it on the
				// main thread where handler was created.
				Message msg = handler.obtainMessage();
				AlbumHelper helper = AlbumHelper.newInstance(PhotoSingleActivity.this);
				// The folder query runs on this worker thread; its result reaches the UI only
				// through the message.
				msg.obj = helper.getFolders();
				msg.sendToTarget();
			}
		}).start();
	}

	private void showSelectedPopup(View parentView) {
		// The popup is built on first open and then reused. Its album list is filled from
		// mAlbumBean, or when the folder scan delivers it if that comes later.
		if (mPopupWindow == null) {
			View view = inflate(R.layout.popup_photo_selected);
			// Height is two thirds of the inherited mHeight in integer math, e.g. 1920 gives 1280;
			// the final true makes the popup focusable.
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mHeight*2/3, true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.photo_catalog_show);
			// A non-null background is set together with setOutsideTouchable so touches outside
			// the popup dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Undoes the dimming applied when the popup was shown.
					DeviceUtil.setWindonwAlpha(PhotoSingleActivity.this,1.0f);
				}
			});
			ListView listView = (ListView) view.findViewById(R.id.list_catalog);
			listView.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					AlbumBean bean = (AlbumBean) adapterView.getItemAtPosition(i);
					// Picking an album swaps the grid's source and the catalog label, then closes
					// the popup.
					adapter.setDataSource(bean);
					tvCatalog.setText(bean.folderName);
					mPopupWindow.dismiss();
				}
			});
			mAlbumAdapter = new AlbumAdapter(PhotoSingleActivity.this, listView);
			listView.setAdapter(mAlbumAdapter);
			if (mAlbumBean != null) {
				mAlbumAdapter.addItems(mAlbumBean);
			}
		}
		// Tapping the catalog while the popup is open does nothing, so the dim and show happen
		// once per opening.
		if (!mPopupWindow.isShowing()) {
			DeviceUtil.setWindonwAlpha(PhotoSingleActivity.this,0.6f);
			// Anchored to the window bottom and lifted by the anchor view's height.
			mPopupWindow.showAtLocation(parentView,Gravity.BOTTOM,0,parentView.getHeight());
		}
	}
}
