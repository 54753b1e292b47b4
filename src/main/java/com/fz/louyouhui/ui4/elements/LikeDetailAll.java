/*
 * Holds a comment_id and a user_picture string with plain getters and setters; both start as null
 * and are stored exactly as passed.
 */
package com.fz.louyouhui.ui4.elements;

public class LikeDetailAll {

    private String comment_id;
    private String user_picture;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_picture() {
        return user_picture;
    }

    public void setUser_picture(String user_picture) {
        this.user_picture = user_picture;
    }
}
