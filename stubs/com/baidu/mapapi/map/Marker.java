// Stand-in for the Baidu map SDK's marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    final MarkerOptions options;
    LatLng position;

    Marker(MarkerOptions options) {
        this.options = options;
        position = options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public int getZIndex() {
        return options.zIndex;
    }
}
