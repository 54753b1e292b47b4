/*
 * Holds a user's profile as parsed: ids, building, picture, name, company, sex, phone, counts,
 * tags, constellation, birthday, sign-up date, and lists of tags and photos. Only nickname and
 * company have setters, so just those two can be changed in place after parsing.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

/** A user's profile for the feed and the personal page; filled by Gson, so the fields are named like the keys. */
public class PersonalInfoData {

    /**
     * Every scalar value, counts included, is kept as text; user_PhotosCount, for one, must be
     * parsed before any arithmetic, and each value stays null when its key is absent.
     */
    private String user_id, region_id, building_name, user_picture, user_nickname, user_company, user_sex, user_phone, user_PhotosCount, user_MomentsCount, user_lastMoments, user_MakeFriendsTags, user_DemandTags, user_Constellation, user_Birthday, regist_date;
    /**
     * Tags come twice, as one string (user_MakeFriendsTags) and as a list of PITagsData, each
     * filled from its own key, so the two may differ.
     */
    private List<PITagsData> user_MakeFriendsTagsList;
    private List<PITagsData> user_DemandTagsList;
    private List<PersonalInfoItem> user_Photos;

    public String getUser_id() {
        return user_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    /**
     * Changes only this object; nothing here sends the new nickname to the server.
     */
    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_company() {
        return user_company;
    }

    public void setUser_company(String user_company) {
        this.user_company = user_company;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_PhotosCount() {
        return user_PhotosCount;
    }

    public String getUser_MomentsCount() {
        return user_MomentsCount;
    }

    public String getUser_lastMoments() {
        return user_lastMoments;
    }

    public String getUser_MakeFriendsTags() {
        return user_MakeFriendsTags;
    }

    public String getUser_DemandTags() {
        return user_DemandTags;
    }

    public String getUser_Constellation() {
        return user_Constellation;
    }

    public String getUser_Birthday() {
        return user_Birthday;
    }

    public String getRegist_date() {
        return regist_date;
    }

    public List<PITagsData> getUser_MakeFriendsTagsList() {
        return user_MakeFriendsTagsList;
    }

    public List<PITagsData> getUser_DemandTagsList() {
        return user_DemandTagsList;
    }

    public List<PersonalInfoItem> getUser_Photos() {
        return user_Photos;
    }
}
