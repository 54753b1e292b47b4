package com.fz.louyouhui.records.frame;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files on the shared storage, named by paths under its root such as "/louyouhui/download/a.apk".
 */
public class SDCardStoreManager {

	private static final SDCardStoreManager instance = new SDCardStoreManager();

	public static SDCardStoreManager getInstance() {
		return instance;
	}

	File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * Whether the folder of the file exists, making it first when create is set.
	 */
	public boolean checkParentExsit(String path, boolean create) {
		File parent = file(path).getParentFile();
		return parent.isDirectory() || (create && parent.mkdirs());
	}

	/**
	 * A new empty file in place of any old one, or null when it can't be made.
	 */
	public File createNewFile(String path) {
		File f = file(path);
		try {
			if (f.exists()) {
				f.delete();
			}
			return f.createNewFile() ? f : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
