/*
 * Holds one delivery address read from a JSON object: parseJson copies five keys into the fields
 * and the getters return them. A missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A delivery address; is_default is "Y" or "N". */
public class AddressElement extends BaseElement {

    /**
     * is_default is compared as text, and an empty string, meaning the key was absent, is neither
     * "Y" nor "N".
     */
    private String id, name, mobile, address, is_default;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        id = jsonObj.optString("id", "");
        name = jsonObj.optString("name", "");
        mobile = jsonObj.optString("mobile", "");
        address = jsonObj.optString("address", "");
        is_default = jsonObj.optString("is_default", "");
    }
}
