/*
 * Holds another user's profile as parsed: building, picture, name, company, sex, phone, counts,
 * tags as text, constellation, birthday, sign-up date and photos. Unlike PersonalInfoData it has
 * no user_id, no tag lists and no setters, so it cannot be changed after parsing.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * Another user's profile (getPersonDetail).
 */
public class UserDetailsData {

    private String region_id;
    private String building_name;
    private String user_picture;
    private String user_nickname;
    private String user_company;
    private String user_sex;
    private String user_phone;
    /**
     * Counts are text as in the reply, so parse them before comparing or adding.
     */
    private String user_PhotosCount;
    private String user_MomentsCount;
    private String user_lastMoments;
    private String user_MakeFriendsTags;
    private String user_DemandTags;
    private String user_Constellation;
    private String user_Birthday;
    private String regist_date;
    /**
     * Photos are read into Photos, a PersonalInfoItem subtype, so img_url is read just as for the
     * user's own photos; the list is null when the key is absent.
     */
    private List<Photos> user_Photos;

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

    public String getUser_company() {
        return user_company;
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

    public List<Photos> getUser_Photos() {
        return user_Photos;
    }
}
