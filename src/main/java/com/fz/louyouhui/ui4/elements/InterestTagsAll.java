package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * 交友兴趣标签 (Feed makeFriendsTag) 的回复的 data: [{type_id, type_name}].
 */
public class InterestTagsAll {

    private List<InterestTagsData> data;

    public List<InterestTagsData> getData() {
        return data;
    }
}
