package com.fz.louyouhui.ui4.elements;

/**
 * The reply of getPersonDetail, read as another user's profile.
 */
public class UserDetails {

    private UserDetailsData data;

    public UserDetailsData getData() {
        return data;
    }
}
