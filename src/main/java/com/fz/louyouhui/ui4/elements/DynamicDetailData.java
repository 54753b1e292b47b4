package com.fz.louyouhui.ui4.elements;

/**
 * One moment with its likes and comments (momentsDetail): a feed moment, with its time as create_time.
 */
public class DynamicDetailData extends DynamicFeedData {

    private String create_time;
    private LikeListData likeList;
    private CommentListData commentList;

    public String getCreate_time() {
        return create_time;
    }

    public LikeListData getLikeList() {
        return likeList;
    }

    public CommentListData getCommentList() {
        return commentList;
    }
}
