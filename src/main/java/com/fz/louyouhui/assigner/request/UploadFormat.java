package com.fz.louyouhui.assigner.request;

import java.util.ArrayList;
import java.util.List;

/** The parts of a multipart upload: text fields, and files given by their local paths. */
public class UploadFormat {

    public static class Item {
        public final String name;
        public final String value;
        public final boolean isFile;

        Item(String name, String value, boolean isFile) {
            this.name = name;
            this.value = value;
            this.isFile = isFile;
        }
    }

    private final List<Item> items = new ArrayList<Item>();

    public void addItem(String name, String value, boolean isFile) {
        items.add(new Item(name, value, isFile));
    }

    public List<Item> getItems() {
        return items;
    }
}
