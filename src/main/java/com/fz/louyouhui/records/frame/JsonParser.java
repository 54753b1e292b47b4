/*
 * Abstract JSON record format in which each saved document is an object with a single "body" key.
 * Subclasses fill that key in buildJsonBody and read it back in parserJsonBody. Errors in either
 * direction are printed and swallowed.
 */
package com.fz.louyouhui.records.frame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public abstract class JsonParser {

	protected abstract void buildJsonBody(JSONObject jsonBody) throws Exception;

	public abstract void parserJsonBody(JSONObject jsonBody)	throws Exception;

	public String buildJson(){
		JSONObject bodyJson = new JSONObject();
		try {
			JSONObject jsonBody = new JSONObject();
			buildJsonBody(jsonBody);
			bodyJson.put("body", jsonBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyJson.toString();
	}
	
	public void parseJson(InputStream inputStream){
		try {
			String jsonString = read(inputStream);
			System.out.println(jsonString);
			JSONObject bodyJson = new JSONObject(jsonString);
			// optJSONObject gives null when "body" is missing or not an object, and that null is
			// passed to the subclass.
			JSONObject jsonBody = bodyJson.optJSONObject("body");
			parserJsonBody(jsonBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String read(InputStream inputStream) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		while ((length = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, length);
		}
		outputStream.close();
		// Decodes with the default charset, the same one writeFileToApp uses to encode.
		return  new String(outputStream.toByteArray());
	}

	/**
	 * Hook that AppStoreManager calls when the file does not exist; it does nothing unless
	 * overridden.
	 */
	public void handleNoFound() {
	}
}
