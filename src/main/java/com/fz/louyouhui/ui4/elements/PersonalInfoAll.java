package com.fz.louyouhui.ui4.elements;

/**
 * The reply of getPersonDetail, read as the user's own profile.
 */
public class PersonalInfoAll {

    private PersonalInfoData data;

    public PersonalInfoData getData() {
        return data;
    }
}
