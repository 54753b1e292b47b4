/*
 * Downloads files named by start intents on background threads, shows a progress notification for
 * each task, and opens the finished package for installation. onStartCommand builds a DownloadTask
 * and its notification for each new url, stores the task in taskHash keyed by that url, and starts
 * a thread that runs download. The thread streams the response body to external storage and posts
 * messages to updateHandler: what 1 for each higher whole percent, 0 on completion, and -1 on any
 * failure. The handler, bound to the looper of the thread that creates the service, updates the
 * notification, launches the installer on success, and removes the task once it ends.
 */
package com.fz.louyouhui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.fz.louyouhui.R;
import com.fz.louyouhui.records.frame.SDCardStoreManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {
	private NotificationManager nm;
	/**
	 * Holds the downloads in progress, keyed by url. A url already present is ignored until the
	 * handler removes it on success or failure.
	 */
	private HashMap<String, DownloadTask> taskHash = new HashMap<String, DownloadTask>();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (intent != null) {
			String urlStr = intent.getStringExtra("url");
			if (!this.taskHash.containsKey(urlStr)) {
				// appid only offsets the notification id, so appid 5 gives id 105, and two
				// downloads with the same appid share one notification.
				int appid = intent.getIntExtra("appid", 0);
				String appName = intent.getStringExtra("name");
				int iconResId = intent.getIntExtra("icon",
						R.mipmap.ic_launcher);
				String descrip = intent.getStringExtra("descrip");

				DownloadTask task = new DownloadTask(appid);
				task.notification = new Notification();
				task.notification.icon = android.R.drawable.stat_sys_download;
				task.notification.tickerText = appName + "正在下载";
				task.notification.when = System.currentTimeMillis();
				task.notification.defaults = Notification.DEFAULT_LIGHTS;
				task.views = new RemoteViews(getPackageName(),
						R.layout.download_status);
				task.url = urlStr;

				task.views.setTextViewText(R.id.app_name, appName);
				task.views.setTextViewText(R.id.app_descrip, descrip);
				task.views.setImageViewResource(R.id.app_icon, iconResId);
				task.views.setTextViewText(R.id.app_precent, "已下载 0%");
				task.notification.contentView = task.views;

				nm.notify(task.notificationId, task.notification);

				this.taskHash.put(urlStr, task);

				this.startThread(task);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startThread(final DownloadTask task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadService.this.download(task);
			}
		}).start();
	}

	private void download(DownloadTask task) {
		String url = task.url;
		long downed = 0;
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// getContentLength gives -1 when the size is unknown. That makes the computed rate
			// negative, so no progress messages are sent.
			long length = entity.getContentLength();
			is = entity.getContent();
			if (is == null) {
				throw new Exception();
			}

			SDCardStoreManager sc = SDCardStoreManager.getInstance();
			// The file name is the text after the last slash of the url, so a url ending in
			// app.apk is saved as /louyouhui/download/app.apk.
			String path = "/louyouhui/download/"
					+ url.substring(url.lastIndexOf("/") + 1);
			if (sc.checkParentExsit(path, true)) {
				task.apkFile = sc.createNewFile(path);
				if (task.apkFile == null) {
					throw new Exception();
				}
				fos = new FileOutputStream(task.apkFile);
				bos = new BufferedOutputStream(fos);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					downed += len;
					// The whole percent is truncated, so 512 of 2048 bytes gives 25. A message is
					// posted only when it rises, which keeps updates to about one per percent.
					int rate = (int) ((double) downed / (double) length * 100);
					if (rate > task.percent) {
						task.percent = rate;
						Message msg = new Message();
						msg.what = 1;
						msg.obj = task;
						this.updateHandler.sendMessage(msg);
					}
				}

				bos.flush();
				bos.close();
				fos.flush();
				fos.close();
				bis.close();

				// Completion is posted only after the streams are closed, so the installer sees
				// the whole file.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = task;
				this.updateHandler.sendMessage(msg);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			// Any failure is reported as what -1. This includes a null body stream, a missing
			// parent directory, or a file that cannot be created.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = -1;
			msg.obj = task;
			this.updateHandler.sendMessage(msg);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Opens the file with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is required
	 * because the context is a service, not an activity.
	 */
	private void instanll(File file, Context context) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setAction(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		context.startActivity(install);
	}

	private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DownloadTask task = (DownloadTask) msg.obj;
			switch (msg.what) {
			// On success the installer starts, the notification is cancelled, and the url is freed
			// for later requests.
			case 0: {
				DownloadService.this.instanll(task.apkFile,
						DownloadService.this);

				DownloadService.this.nm.cancel(task.notificationId);
				DownloadService.this.taskHash.remove(task.url);

				break;
			}
			case 1: {
				task.views.setTextViewText(R.id.app_precent, "已下载 "
						+ task.percent + "%");
				task.views.setProgressBar(R.id.app_progress, 100, task.percent,
						false);

				break;
			}
			// Any other code, in practice -1, frees the url so a new intent can retry, and
			// replaces the percent text with an error message.
			default: {
				DownloadService.this.taskHash.remove(task.url);
				task.views.setTextViewText(R.id.app_precent, "下载异常");
				break;
			}
			}

			// Every case ends here, the success case included, and re-posts the notification under
			// the same id with the updated views.
			task.notification.contentView = task.views;
			DownloadService.this.nm.notify(task.notificationId,
					task.notification);
		}
	};
}
