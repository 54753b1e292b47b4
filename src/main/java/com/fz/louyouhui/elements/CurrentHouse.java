/*
 * Reads the city, district and building, each as an id and a name, from one JSON object into six
 * strings; a missing key becomes an empty string.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** The located city, district and building. */
public class CurrentHouse extends BaseElement {

    private String city_id, city_name, district_id, district_name, building_id, building_name;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        // Ids stay strings even when the JSON holds numbers, since optString returns the value's
        // text form.
        city_id = jsonObj.optString("city_id", "");
        city_name = jsonObj.optString("city_name", "");
        district_id = jsonObj.optString("district_id", "");
        district_name = jsonObj.optString("district_name", "");
        building_id = jsonObj.optString("building_id", "");
        building_name = jsonObj.optString("building_name", "");
    }
}
