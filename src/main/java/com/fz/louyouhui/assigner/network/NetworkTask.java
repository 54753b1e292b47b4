/*
 * Holds one request's settings as plain fields with getters and setters. The listener is attached
 * with registerResultListener and read back with getResultListener.
 */
package com.fz.louyouhui.assigner.network;

import com.fz.louyouhui.assigner.request.UploadFormat;

/**
 * A request as NetworkAction sends it: where to, which command, how its body is built (content type 1001
 * key=value, 1002 JSON, 1003 raw bytes) and, for transport method 1, the multipart upload.
 */
public class NetworkTask {

    private String url;
    private int cmdId;
    /**
     * Starts as 1001, the key=value form body.
     */
    private int contentType = 1001;
    /**
     * Defaults to 0; only 1 selects the multipart upload, and then uploadObj supplies the parts.
     */
    private int transportMethod;
    /**
     * An opaque value kept with the request for the caller's use.
     */
    private Object tag;
    private UploadFormat uploadObj;
    private NetworkResultListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getTransportMethod() {
        return transportMethod;
    }

    public void setTransportMethod(int transportMethod) {
        this.transportMethod = transportMethod;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public UploadFormat getUploadObj() {
        return uploadObj;
    }

    public void setUploadObj(UploadFormat uploadObj) {
        this.uploadObj = uploadObj;
    }

    public NetworkResultListener getResultListener() {
        return listener;
    }

    public void registerResultListener(NetworkResultListener listener) {
        this.listener = listener;
    }
}
