/*
 * Sets the shared contract for the element classes: each subclass fills its own fields from a
 * JSONObject in parseJson, and all of them are Serializable.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseElement implements Serializable {
    /**
     * json解析
     *
     * @param jsonObj
     */
    public abstract void parseJson(JSONObject jsonObj) throws Exception;
}
