/*
 * Pairs a list of LikeDetailAll entries with a likeCont string; the setter keeps the caller's list
 * object, and both fields start as null.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

public class LikeListData {

    private List<LikeDetailAll> likeDetail;
    private String likeCont;

    public List<LikeDetailAll> getLikeDetail() {
        return likeDetail;
    }

    public void setLikeDetail(List<LikeDetailAll> likeDetail) {
        this.likeDetail = likeDetail;
    }

    public String getLikeCont() {
        return likeCont;
    }

    public void setLikeCont(String likeCont) {
        this.likeCont = likeCont;
    }
}
