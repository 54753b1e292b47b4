/*
 * Holds one comment's author picture, nickname, sex, date and text, all filled by Gson. Every
 * field is a String, so the class serializes with no extra work, and that lets subclasses be saved
 * as well.
 */
package com.fz.louyouhui.ui4.elements;

import java.io.Serializable;

/**
 * One comment of a moment. Serializable, as the notices built on it.
 */
public class ComDetailAll implements Serializable {

    private String user_picture;
    private String user_nickname;
    private String user_sex;
    private String comment_date;
    private String content;

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getContent() {
        return content;
    }
}
