package com.fz.louyouhui.ui4.elements;

import com.fz.louyouhui.elements.UserElement;

/**
 * The reply of getuserinfo: the user's profile.
 */
public class UserAll {

    private UserElement data;

    public UserElement getData() {
        return data;
    }
}
