/*
 * Holds the state of one download, shared by onStartCommand, the download thread and the progress
 * handler. The notification id is the given id plus 100, so 3 gives 103.
 */
package com.fz.louyouhui.service;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;

public class DownloadTask {
	public int notificationId;
	public Notification notification;
	public NotificationCompat.Builder builder;
	public RemoteViews views;
	public int percent;
	public File apkFile;
	public String url;

	public DownloadTask(int id) {
		this.notificationId = 0;
		this.percent = 0;
		this.apkFile = null;
		this.url = "";

		this.notificationId = id + 100;
	}
}
