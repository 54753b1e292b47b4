/*
 * Reads region_id and region_name from one JSON object; each falls back to the empty string when
 * its key is missing.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** A city or building in the A-Z pickers. */
public class Citys extends BaseElement {

    private String region_id, region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        region_id = jsonObj.optString("region_id", "");
        region_name = jsonObj.optString("region_name", "");
    }
}
