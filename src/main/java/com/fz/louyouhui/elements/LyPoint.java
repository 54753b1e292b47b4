/*
 * Holds one building's heat-map data read from a JSON object: parseJson copies seven keys into the
 * fields and the getters hand them back unchanged. A missing key is stored as an empty string, so
 * after parsing no getter returns null. Before parseJson runs, every getter returns null.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

/** A building on the heat map; heat is "1" to "3". */
public class LyPoint extends BaseElement {

    /**
     * Every value is kept as text, even the coordinates, the heat level and the counts, so callers
     * must convert them to numbers themselves.
     */
    private String latitude, longitude, heat, region_name, sumnumber, building, number;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getHeat() {
        return heat;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getSumnumber() {
        return sumnumber;
    }

    public String getBuilding() {
        return building;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        latitude = jsonObj.optString("latitude", "");
        longitude = jsonObj.optString("longitude", "");
        heat = jsonObj.optString("heat", "");
        region_name = jsonObj.optString("region_name", "");
        sumnumber = jsonObj.optString("sumnumber", "");
        building = jsonObj.optString("building", "");
        number = jsonObj.optString("number", "");
    }
}
