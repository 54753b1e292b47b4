// Stand-in for the NetEase IM UI kit's picked photo.
package com.netease.nim.uikit.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private final String path;

    public PhotoInfo(String path) {
        this.path = path;
    }

    public String getAbsolutePath() {
        return path;
    }
}
