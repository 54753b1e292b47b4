/*
 * Groups a list of DynamicFeedData with nearbyRegion, nearbyPeople and three counters:
 * friendFeedNums, regionFeedNums and allFeedNums. The counters are Strings, so any numeric use
 * needs parsing by the caller, and a missing or non-numeric value is passed on unchanged. Nothing
 * here keeps the counters consistent with each other or with the size of feedDetail. Every field
 * stays null until its setter is called.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

public class DynamicData {

    private List<DynamicFeedData> feedDetail;
    private String nearbyRegion;
    private String nearbyPeople;
    /**
     * A String rather than a number, so an empty or null value is stored as given.
     */
    private String friendFeedNums;
    private String regionFeedNums;
    private String allFeedNums;

    public List<DynamicFeedData> getFeedDetail() {
        return feedDetail;
    }

    public void setFeedDetail(List<DynamicFeedData> feedDetail) {
        this.feedDetail = feedDetail;
    }

    public String getNearbyRegion() {
        return nearbyRegion;
    }

    public void setNearbyRegion(String nearbyRegion) {
        this.nearbyRegion = nearbyRegion;
    }

    public String getNearbyPeople() {
        return nearbyPeople;
    }

    public void setNearbyPeople(String nearbyPeople) {
        this.nearbyPeople = nearbyPeople;
    }

    public String getFriendFeedNums() {
        return friendFeedNums;
    }

    public void setFriendFeedNums(String friendFeedNums) {
        this.friendFeedNums = friendFeedNums;
    }

    public String getRegionFeedNums() {
        return regionFeedNums;
    }

    public void setRegionFeedNums(String regionFeedNums) {
        this.regionFeedNums = regionFeedNums;
    }

    public String getAllFeedNums() {
        return allFeedNums;
    }

    public void setAllFeedNums(String allFeedNums) {
        this.allFeedNums = allFeedNums;
    }
}
