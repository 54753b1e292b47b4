package com.fz.louyouhui.ui4.elements;

import java.util.List;

/**
 * The services tab's list, assets/service.json: its groups.
 */
public class DataAll {

    private List<DataItems> content;

    public List<DataItems> getContent() {
        return content;
    }
}
