/*
 * Multi-select photo picker. It scans image folders on a background thread, shows one folder in a
 * PhotoAdapter grid, and lets the user pick up to maxSize photos (intent extra "MAXSIZE", default
 * 9). The selection lives in the isChecked flags of the PhotoBean objects inside mAlbumBean. The
 * grid, the preview screen and the counting methods all read those same objects, so counts are
 * recomputed by walking every album. Grid cell 0 opens the camera, and any other cell opens
 * PhotoBrowerActivity on the shown album through Session. Leaving returns the checked photos as a
 * list under "images"; a successful camera shot returns only the new file.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.AlbumHelper;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.records.frame.FileHandler;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片多选
 */
public class PhotoMultipleActivity extends YNavigationActivity {
	private View viewCatalog;
	private TextView tvCatalog;
	private PopupWindow mPopupWindow;
	private AlbumAdapter mAlbumAdapter;
	private List<AlbumBean> mAlbumBean;
	/**
	 * Target of the pending camera shot; onActivityResult needs it after the camera returns.
	 */
	private File tempFile;
	private PhotoAdapter adapter;
	private static final int RESULT_CAMERA = 1;
	private static final int RESULT_BROWER = 2;
	private int maxSize = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app may outlive this activity, so the path saved in onSaveInstanceState
		// rebuilds tempFile after recreation.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.screen_photo_grid);
		maxSize = getIntent().getIntExtra("MAXSIZE", 9);
		registerHeadComponent();
		setHeadTitle("选择图片");
		setRightButtonName(0);
		registeComponent();
		getRightNextPannel().setVisibility(View.GONE);
		getRightPanel().setVisibility(View.GONE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	public void onBackAction(int resultCode) {
		Intent intent = new Intent();
		// Every exit through this method carries the checked photos, which may be an empty list.
		intent.putExtra("images", (Serializable) getSelectedItem());
		super.onBackAction(resultCode, intent);
	}

	@Override
	protected void onOtherRightAction() {
		onBackAction(RESULT_OK);
	}

	private void setRightButtonName(int count) {
		if (count > 0) {
			getRightOtherLabel().setText("完成(" + count + "/" + maxSize + ")");
		} else {
			getRightOtherLabel().setText("完成");
		}
	}

	private void registeComponent() {
		GridView grid = (GridView) findViewById(R.id.child_grid);
		grid.setOnItemClickListener(itemListener);
		// false means multi-select, so cell checkboxes are shown; the listener is set before
		// setAdapter so the first cells built get it.
		adapter = new PhotoAdapter(this, grid, false);
		adapter.setOnClickListener(checkClickListener);
		grid.setAdapter(adapter);
		viewCatalog = findViewById(R.id.layout_catalog);
		tvCatalog = (TextView) findViewById(R.id.tv_catalog);
		viewCatalog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showSelectedPopup(viewCatalog);
			}
		});
		loadPictrueList();
	}

	private void onBrowerImage(int position) {
		Intent intent = new Intent(this, PhotoBrowerActivity.class);
		intent.putExtra("index", position);
		intent.putExtra("count", getSelectedCount());
		intent.putExtra("max", maxSize);
		// The preview flips isChecked on these same PhotoBean objects, which is how its picks
		// reach this screen.
		Session.getSession().put("album", adapter.getDataSource());
		startActivityForResult(intent, RESULT_BROWER);
	}

	/**
	 * 调用拍照
	 */
	private void onTakeCamera() {
		FileHandler fileHandler = FileHandler.getInstance();
		// Timestamped name, SM_ plus the current milliseconds plus .jpg, under the camera
		// directory.
		final String path = fileHandler.getCameraPath() + "SM_" + System.currentTimeMillis() + ".jpg";
		// tempFile is replaced only when the camera directory exists or is created; otherwise it
		// keeps its previous value, which may be null.
		if (fileHandler.createCameraPath()) {
			tempFile = new File(path);
		}
		if (tempFile != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtlis.uri(this, tempFile));
			startActivityForResult(intent, RESULT_CAMERA);
		} else {
			showToast("照相机初始化失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful shot ends the picker with just the new photo, wrapped in a PhotoBean built
		// from its absolute path; grid selections are not included.
		if (requestCode == RESULT_CAMERA && resultCode == RESULT_OK) {
			// 把文件插入到系统图库
			insertToMediaStore(tempFile);
			List<PhotoBean> selecteds = new ArrayList<PhotoBean>();
			selecteds.add(new PhotoBean(null, 0L, null, tempFile.getAbsolutePath(), false));
			Intent intent = new Intent();
			intent.putExtra("images", (Serializable) selecteds);
			onBackAction(resultCode, intent);
		}
		// A successful preview finishes with whatever is checked now. Any other return, including
		// a cancelled preview, refreshes the grid and the button, because the preview may have
		// changed checks.
		if (requestCode == RESULT_BROWER && resultCode == RESULT_OK) {
			onBackAction(RESULT_OK);
		} else {
			adapter.notifyDataSetChanged();
			setRightButtonName(getSelectedCount());
		}
	}

	/**
	 * 保存图片后，插入到系统媒体库
	 */
	private void insertToMediaStore(File sourceFile) {
		// Creates a MediaStore image row, then copies the file's bytes into the output stream the
		// resolver opens for that row.
		ContentValues newValues = new ContentValues(6);
		String title = sourceFile.getName();
		newValues.put(MediaStore.Images.ImageColumns.TITLE, title);
		newValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, sourceFile.getName());
		// Apps may not name the media store's file (_data); it keeps its own copy in DCIM/Camera.
		newValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
		// DATE_MODIFIED is in seconds, hence milliseconds divided by 1000.
		newValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
		newValues.put(MediaStore.Images.ImageColumns.SIZE, sourceFile.length());
		newValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");// 保存为jpeg格式
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
		try (OutputStream out = getContentResolver().openOutputStream(uri)) {
			out.write(FileHandler.getInstance().readBytes(new FileInputStream(sourceFile)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadPictrueList() {
		// Folder scanning runs off the main thread; the result travels as msg.obj to handler,
		// which does all UI updates.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				AlbumHelper helper = AlbumHelper.newInstance(PhotoMultipleActivity.this);
				msg.obj = helper.getFolders();
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAlbumBean = (List<AlbumBean>) msg.obj;
			// The popup may already exist if the user opened it before the scan finished; its list
			// is filled here in that case.
			if (mAlbumAdapter != null && mAlbumBean != null) {
				mAlbumAdapter.addItems(mAlbumBean);
			}
			if (mAlbumBean != null && mAlbumBean.size() != 0) {
				AlbumBean b = null;
				// The last folder whose name matches one of the four wins; with no match, b stays
				// null and the grid shows nothing.
				for (int i = 0; i < mAlbumBean.size(); i++) {
					if (mAlbumBean.get(i).folderName.equals("Camera") || mAlbumBean.get(i).folderName.equals("Photo")
							|| mAlbumBean.get(i).folderName.equals("Pictures")
							|| mAlbumBean.get(i).folderName.equals("MagazineUnlock")) {
						b = mAlbumBean.get(i);
					}
				}
				adapter.setDataSource(b);
				if (b != null) {
					tvCatalog.setText(b.folderName);
				}
			}
		}

	};

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			if (position == 0) {
				onTakeCamera();
			} else {
				onBrowerImage(position);
			}
		}
	};

	private View.OnClickListener checkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox checkBox = (CheckBox) v;
			PhotoBean bean = (PhotoBean) v.getTag();
			if (checkBox.isChecked()) {
				// The count is taken before this photo is flagged. With max 9, a ninth pick sees 8
				// and succeeds; a tenth sees 9 and is undone.
				if (getSelectedCount() < maxSize) {
					bean.isChecked = true;

				} else {
					checkBox.setChecked(false);
				}
			} else {
				bean.isChecked = false;
			}
			setRightButtonName(getSelectedCount());
		}
	};

	/**
	 * Counts across all albums, not only the one shown. mAlbumBean stays null until the folder
	 * scan delivers; until then nothing is selected.
	 */
	private int getSelectedCount() {
		int count = 0;
		if (mAlbumBean == null) {
			return count;
		}
		for (AlbumBean albumBean : mAlbumBean) {
			for (PhotoBean b : albumBean.sets) {
				if (b.isChecked) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Same walk as getSelectedCount, returning the photos in album order, then photo order.
	 */
	private List<PhotoBean> getSelectedItem() {
		List<PhotoBean> beans = new ArrayList<PhotoBean>();
		if (mAlbumBean == null) {
			return beans;
		}
		for (AlbumBean albumBean : mAlbumBean) {
			for (PhotoBean b : albumBean.sets) {
				if (b.isChecked) {
					beans.add(b);
				}
			}
		}
		return beans;
	}

	private void showSelectedPopup(View parentView) {
		// The popup is built once. Its list is filled from mAlbumBean, or when the folder scan
		// delivers it if that comes later.
		if (mPopupWindow == null) {
			View view = inflate(R.layout.popup_photo_selected);
			// Full width and two thirds of mHeight tall; focusable so it takes touches while
			// shown.
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mHeight * 2 / 3, true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.photo_catalog_show);// 显示和隐藏的动画
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					DeviceUtil.setWindonwAlpha(PhotoMultipleActivity.this, 1.0f);
				}
			});
			ListView listView = (ListView) view.findViewById(R.id.list_catalog);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking a folder points the grid at that album; checks made in other albums
					// stay set and still count.
					AlbumBean b = (AlbumBean) parent.getItemAtPosition(position);
					adapter.setDataSource(b);
					tvCatalog.setText(b.folderName);
					mPopupWindow.dismiss();
				}
			});
			mAlbumAdapter = new AlbumAdapter(this, listView);
			listView.setAdapter(mAlbumAdapter);
			// mAlbumBean may still be null here if the scan has not finished; handler fills the
			// list later.
			mAlbumAdapter.addItems(mAlbumBean);
		}
		if (!mPopupWindow.isShowing()) {
			// Dims the window while the popup is open; the dismiss listener restores full alpha.
			DeviceUtil.setWindonwAlpha(this, 0.6f);
			mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, parentView.getHeight());
		}
	}

}
