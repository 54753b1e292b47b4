/*
 * Holds one comment read from a JSON object: the commenter's picture and nickname, the date, the
 * commenting user and the text. parseJson copies these five keys, and each missing key becomes an
 * empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A comment on a shop or goods. */
public class CommentElement extends BaseElement {

    /**
     * comment_date stays a string, so any date parsing or formatting is left to the caller.
     */
    private String user_picture, user_nickname, comment_date, comment_user, comment_content;

    public String getUser_picture() {
        return user_picture;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getComment_user() {
        return comment_user;
    }

    public String getComment_content() {
        return comment_content;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        user_picture = jsonObj.optString("user_picture", "");
        user_nickname = jsonObj.optString("user_nickname", "");
        comment_date = jsonObj.optString("comment_date", "");
        comment_user = jsonObj.optString("comment_user", "");
        comment_content = jsonObj.optString("comment_content", "");
    }
}
