/*
 * Carries a nearby building's id, picture, name, address and position as read from a reply, and
 * offers getters only.
 */
package com.fz.louyouhui.ui4.elements;

/** An office building near this device (Company act nearbyRegion); filled by Gson. */
public class NearbyOfficeData {

    private String region_id;
    private String region_pic;
    private String region_name;
    private String region_address;
    /**
     * Latitude and longitude stay text; a caller needing numbers must parse them and handle null
     * or malformed values itself.
     */
    private String latitude;
    private String longitude;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_pic() {
        return region_pic;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getRegion_address() {
        return region_address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
