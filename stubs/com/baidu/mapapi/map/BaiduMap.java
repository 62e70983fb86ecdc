// Stand-in for Baidu's BaiduMap (map renderer, not served). Plain: keeps its markers, draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = new Marker(this);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
