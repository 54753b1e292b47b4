/*
 * Holds the id, picture, nickname, demand tags and company of a suggested person as read from the
 * reply; no setter changes them.
 */
package com.fz.louyouhui.ui4.elements;

/**
 * A person to know: wantToKnow and sameRegionPerson.
 */
public class NeedNowData {

    private String user_id;
    private String user_picture;
    private String user_nickname;
    /**
     * Demand tags arrive as one string, not a list; any splitting is left to the caller.
     */
    private String user_DemandTags;
    private String user_company;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_DemandTags() {
        return user_DemandTags;
    }

    public String getUser_company() {
        return user_company;
    }
}
