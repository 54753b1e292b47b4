/*
 * A plain Gson target for one moment; DynamicDetailData extends it to add the creation time and
 * the lists of likes and comments.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * One moment of a feed (Gson, feedMoments and userMoments). The counts are numeric strings; likeState "1" when the user likes it.
 */
public class DynamicFeedData {

    private String id;
    private String user_id;
    private String user_picture;
    private String user_nickname;
    private String cTime;
    private String region_id;
    private String region_name;
    private String content;
    /**
     * imgList stays null when the reply has no imgList, because Gson leaves missing fields null.
     */
    private List<ImageItem> imgList;
    private TypeText typeText;
    /**
     * The like count, like state and comment count are the only fields with setters, so a shown
     * moment can be updated after a like or comment without fetching it again.
     */
    private String likeCont;
    private String likeState;
    /**
     * comCont is a numeric string like likeCont, so arithmetic on it needs parsing, for example
     * "3" to 3 and back to "4".
     */
    private String comCont;
    private String type_id;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getcTime() {
        return cTime;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getContent() {
        return content;
    }

    public List<ImageItem> getImgList() {
        return imgList;
    }

    public TypeText getTypeText() {
        return typeText;
    }

    public String getLikeCont() {
        return likeCont;
    }

    public void setLikeCont(String likeCont) {
        this.likeCont = likeCont;
    }

    public String getLikeState() {
        return likeState;
    }

    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }

    public String getComCont() {
        return comCont;
    }

    public void setComCont(String comCont) {
        this.comCont = comCont;
    }

    public String getType_id() {
        return type_id;
    }
}
