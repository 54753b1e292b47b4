/*
 * Holds a building member's picture, nickname, demand tags and origin text as read from the reply;
 * unlike NeedNowData it carries no user id.
 */
package com.fz.louyouhui.ui4.elements;

/** One person of the building; filled by Gson. */
public class SameBuildingData {

    private String user_picture;
    private String user_nickname;
    private String user_DemandTags;
    private String user_From;

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_DemandTags() {
        return user_DemandTags;
    }

    public String getUser_From() {
        return user_From;
    }
}
