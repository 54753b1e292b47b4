/*
 * A building record filled by Gson, with getters only. Every field is a String, including the
 * member count region_joinNum, so a caller that needs a number has to parse it; the city and
 * province are kept as ids.
 */
package com.fz.louyouhui.ui4.elements;

/**
 * A building (region): picture, members, address and the ids of its city and province.
 */
public class CompanyDetailData {

    private String region_id;
    private String region_name;
    private String region_pic;
    private String region_joinNum;
    private String region_address;
    private String city_id;
    private String province_id;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getRegion_pic() {
        return region_pic;
    }

    public String getRegion_joinNum() {
        return region_joinNum;
    }

    public String getRegion_address() {
        return region_address;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getProvince_id() {
        return province_id;
    }
}
