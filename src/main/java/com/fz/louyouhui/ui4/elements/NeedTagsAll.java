package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * 近期需求标签 (Feed demandTag) 的回复的 data: [{type_id, type_name}].
 */
public class NeedTagsAll {

    private List<NeedTagsData> data;

    public List<NeedTagsData> getData() {
        return data;
    }
}
