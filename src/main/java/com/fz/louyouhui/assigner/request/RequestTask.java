/*
 * Describes one network request's body. It collects trimmed string parameters and renders them as
 * a JSON object or a URL-encoded key=value string, chosen by the content type inherited from
 * NetworkTask, or it returns raw bytes. It also carries the response parser and the progress flag
 * for whatever code runs the request.
 */
package com.fz.louyouhui.assigner.request;

import com.fz.louyouhui.assigner.network.NetworkTask;
import com.fz.louyouhui.assigner.parser.IResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RequestTask extends NetworkTask {

    private HashMap<String, String> mParams = new HashMap<String, String>();
    private IResponseParser mParser;
    private boolean mProgress;
    private String content = "";

    /**
     * Null values are dropped, keys and values are trimmed, a repeated key replaces the earlier
     * value, and the key must be non-null.
     */
    public void addParams(String key, String value) {
        if (value != null) {
            mParams.put(key.trim(), value.trim());
        }
    }

    public HashMap<String, String> getmParams() {
        return mParams;
    }


    public IResponseParser getResponseParser() {
        return mParser;

    }

    public void setResponseParser(IResponseParser parser) {
        mParser = parser;
    }

    public void showProgress(boolean protress) {
        mProgress = protress;
    }

    public boolean isShowProgress() {
        return mProgress;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * For types 1001 and 1002 the body is rebuilt from mParams and stored in content, overwriting
     * anything given to setContent. For other types the setContent value, initially empty, is
     * returned.
     */
    public String getParamBody() {
        String param = "";

        // 1002: JSON body, 1001: key=value body
        if (getContentType() == 1002) {
            param = getJsonStr();
            content = param;
        } else if (getContentType() == 1001) {
            param = getKeyValueStr();
            content = param;
        }
        return content;
    }


    public byte[] getBodyData() throws Exception {
        // 1003: raw byte stream body
        if(getContentType() == 1003){
            // Returns exactly the array stored by setOutStream, or null if it was never set.
            return outStream;
        }
        // All other types are sent as the UTF-8 bytes of the string body.
        return getParamBody().getBytes("UTF-8");
    }

    private byte[] outStream;

    public void setOutStream(byte[] outStream) {
        this.outStream = outStream;
    }



    private String getKeyValueStr() {
        StringBuffer strBuffer = new StringBuffer();
        Iterator iter = mParams.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();

            // Empty values are skipped, and entry order follows HashMap iteration, not insertion
            // order.
            if (!((String) val).equals("")) {
                try {
                    strBuffer.append("&" + URLEncoder.encode(key, "UTF-8") + "="
                            + URLEncoder.encode((String) val, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        String ret = strBuffer.toString();
        // Strips the leading '&'. For example, entries a=1 and b=2 build '&a=1&b=2' and return
        // 'a=1&b=2'; no usable entries return an empty string.
        if (ret.length() > 1) {
            ret = ret.substring(1);
        } else {
            ret = "";
        }
        return ret;
    }

    private String getJsonStr() {
        String str = "";
        try {
            JSONObject jsonObj = new JSONObject();
            Iterator iter = mParams.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                // Every value is stored as a JSON string. Any exception leaves the body as an
                // empty string.
                jsonObj.put(key, val);
            }
            str = jsonObj.toString();
        } catch (Exception e) {

        }
        return str;
    }
}
