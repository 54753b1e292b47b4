package com.fz.louyouhui.ui4.elements;

/**
 * A notice of a reply (comment_type "0") or a like on one of the user's moments, with who sent it and the moment's
 * first picture. Serializable, as a comment: the feed keeps the notices in the preferences.
 */
public class DynamicNoticeData extends ComDetailAll {

    private String comment_type;
    private String feed_img;

    public String getComment_type() {
        return comment_type;
    }

    public String getFeed_img() {
        return feed_img;
    }
}
