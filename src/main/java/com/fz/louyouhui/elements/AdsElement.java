/*
 * Holds one advertisement record parsed from JSON into twelve String fields, with plain getters
 * and setters. parseJson maps each "ad_"-prefixed key, plus "is_Limit" and "is_show", onto its
 * field, defaulting every missing key to "". Unlike ActElement it has no nested lists, so parsing
 * again simply overwrites each field.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class AdsElement extends BaseElement {
    private String adsId;
    private String adsType;
    private String adsName;
    private String adsUrl;
    private String adsLink;
    private String adsLinkId;
    private String adsIsLimit;
    private String adsStartDate;
    private String adsEndDate;
    private String adsIsShow;
    private String adsOrder;
    private String adsLinkUrl;

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public String getAdsLink() {
        return adsLink;
    }

    public void setAdsLink(String adsLink) {
        this.adsLink = adsLink;
    }

    public String getAdsLinkId() {
        return adsLinkId;
    }

    public void setAdsLinkId(String adsLinkId) {
        this.adsLinkId = adsLinkId;
    }

    public String getAdsIsLimit() {
        return adsIsLimit;
    }

    public void setAdsIsLimit(String adsIsLimit) {
        this.adsIsLimit = adsIsLimit;
    }

    public String getAdsStartDate() {
        return adsStartDate;
    }

    public void setAdsStartDate(String adsStartDate) {
        this.adsStartDate = adsStartDate;
    }

    public String getAdsEndDate() {
        return adsEndDate;
    }

    public void setAdsEndDate(String adsEndDate) {
        this.adsEndDate = adsEndDate;
    }

    public String getAdsIsShow() {
        return adsIsShow;
    }

    public void setAdsIsShow(String adsIsShow) {
        this.adsIsShow = adsIsShow;
    }

    public String getAdsOrder() {
        return adsOrder;
    }

    public void setAdsOrder(String adsOrder) {
        this.adsOrder = adsOrder;
    }

    public String getAdsLinkUrl() {
        return adsLinkUrl;
    }

    public void setAdsLinkUrl(String adsLinkUrl) {
        this.adsLinkUrl = adsLinkUrl;
    }

    /**
     * A null argument changes nothing. A numeric JSON value such as 3 under "ad_order" is stored
     * as "3", so any ordering by this field compares text unless the caller converts it.
     */
    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        if (jsonObj != null) {
            adsId = jsonObj.optString("ad_id", "");
            adsType = jsonObj.optString("ad_type", "");
            adsName = jsonObj.optString("ad_name", "");
            adsUrl = jsonObj.optString("ad_url", "");
            adsLink = jsonObj.optString("ad_link", "");
            adsLinkId = jsonObj.optString("ad_link_id", "");
            // The key is "is_Limit" with a capital L; because lookups are case-sensitive,
            // "is_limit" would not match and the field would be "".
            adsIsLimit = jsonObj.optString("is_Limit", "");
            // The key is "ad_stardate", matching the spelling ActElement uses for
            // "activity_stardate".
            adsStartDate = jsonObj.optString("ad_stardate", "");
            adsEndDate = jsonObj.optString("ad_enddate", "");
            adsIsShow = jsonObj.optString("is_show", "");
            adsOrder = jsonObj.optString("ad_order", "");
            adsLinkUrl = jsonObj.optString("ad_link_url", "");
        }
    }
}
