package com.fz.louyouhui.ui4.elements;

import com.fz.louyouhui.elements.elements3.UserJobElement;

import java.util.List;

/**
 * The reply of getislandlord: the user's role in the building (member_name).
 */
public class UserJobAll {

    private List<UserJobElement> data;

    public List<UserJobElement> getData() {
        return data;
    }
}
