package com.fz.louyouhui.records.frame;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files on the shared storage and keeps the folder the camera writes its photos to.
 */
public class FileHandler extends SDCardStoreManager {

	private static final FileHandler instance = new FileHandler();

	public static FileHandler getInstance() {
		return instance;
	}

	/**
	 * Absolute, with a trailing slash, so a file name can follow.
	 */
	public String getCameraPath() {
		return file("/louyouhui/camera/").getAbsolutePath() + "/";
	}

	public boolean createCameraPath() {
		return checkParentExsit("/louyouhui/camera/x", true);
	}

	/**
	 * The file at that path under the storage root, or null when there is none.
	 */
	public InputStream read(String path) {
		try {
			return new FileInputStream(file(path));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * All the stream's bytes, then closes it; null for a null stream or a read error.
	 */
	public byte[] readBytes(InputStream in) {
		if (in == null) {
			return null;
		}
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
