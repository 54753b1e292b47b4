/*
 * Holds one nearby building read from a JSON object: parseJson copies six keys into the fields,
 * and the getters return them as they are. A missing key becomes an empty string, while an element
 * never parsed returns null from every getter.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** A nearby building on the building map. */
public class PointElement extends BaseElement {

    /**
     * The ids and the coordinates stay text; a numeric JSON value is kept in its string form.
     */
    private String region_name, region_id, province_id, city_id, latitude, longitude;

    public String getRegion_name() {
        return region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        region_name = jsonObj.optString("region_name", "");
        region_id = jsonObj.optString("region_id", "");
        province_id = jsonObj.optString("province_id", "");
        city_id = jsonObj.optString("city_id", "");
        latitude = jsonObj.optString("latitude", "");
        longitude = jsonObj.optString("longitude", "");
    }
}
