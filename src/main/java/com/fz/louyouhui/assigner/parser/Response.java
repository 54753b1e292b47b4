/*
 * Subclasses implement parseBody to read the raw reply bytes, together with the request that
 * produced them, into their own fields, and may use the protected content. cmdId and tag are set
 * from outside through the setters.
 */
package com.fz.louyouhui.assigner.parser;

import com.fz.louyouhui.assigner.request.RequestTask;

/** A parsed reply; status code 0 means the reply arrived and was read. */
public abstract class Response {

    protected String content;
    private int cmdId;
    private int statusCode;
    private Object tag;

    public abstract void parseBody(byte[] body, RequestTask request);

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
