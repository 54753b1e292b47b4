/*
 * Lazily created singleton that loads and saves parser objects to private files by name, with one
 * overload each for XmlParser and JsonParser. load hands the opened stream to the parser and
 * closes it afterwards, even if parsing throws. A missing file calls the parser's handleNoFound
 * hook instead. save asks the parser for its text and returns whether the write succeeded.
 */
package com.fz.louyouhui.records.frame;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AppStoreManager extends AppFileSystem {

	private static AppStoreManager instance;
	
	public AppStoreManager(Context mContext) {
		super(mContext);
	}

	/**
	 * The first caller's context is kept for all later calls; contexts passed afterwards are
	 * ignored.
	 */
	public static AppStoreManager getInstance(Context applicationContext){
		if (instance == null) {
			instance = new AppStoreManager(applicationContext);
		}
		return instance;
	}
	
	public void load(String fileName, XmlParser parser) {
		try {
			InputStream inputStream = readFileFromApp(fileName);
			// A null stream comes from errors other than a missing file; then nothing is parsed
			// and handleNoFound is not called.
			if (inputStream != null) {
				try {
					parser.loadXml(inputStream);
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (FileNotFoundException e) {
			parser.handleNoFound();
		}
	}

	public void load(String fileName, JsonParser parser) {
		try {
			InputStream inputStream = readFileFromApp(fileName);
			if (inputStream != null) {
				try {
					parser.parseJson(inputStream);
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (FileNotFoundException e) {
			parser.handleNoFound();
		}
	}

	/**
	 * 保存数据到APP文件中
	 */
	public boolean save(String fileName, XmlParser parser) {
		// If getXmlBody returns null, the write fails inside writeFileToApp and false comes back.
		String outString = parser.getXmlBody();
		return writeFileToApp(fileName, outString);
	}

	/**
	 * 保存数据到APP文件中
	 */
	public boolean save(String fileName, JsonParser parser) {
		String outString = parser.buildJson();
		return writeFileToApp(fileName, outString);
	}
}
