/*
 * Base class for files in the app's private storage: writes a string to a named file and opens one
 * for reading, both through the Context passed to the constructor.
 */
package com.fz.louyouhui.records.frame;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class AppFileSystem {

	protected Context mContext;
	
	public AppFileSystem(Context context){
		this.mContext = context;
	}
	
	public boolean writeFileToApp(String fileName,String fileString) {
		FileOutputStream outputStream = null;
		boolean b = false;
		try {
			// MODE_PRIVATE replaces any existing contents of the file rather than appending.
			outputStream = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			outputStream.write(fileString.getBytes());
			outputStream.flush();
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
			}
		}
		return b;
	}
	
	/**
	 * FileNotFoundException is rethrown so callers can tell a missing file apart from other
	 * errors, which yield null; the caller owns and must close the stream.
	 */
	public InputStream readFileFromApp(String fileName) throws FileNotFoundException{
		FileInputStream inputStream = null;
		try {
			inputStream = mContext.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
