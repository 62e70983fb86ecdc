// Stand-in for Baidu's Marker (map renderer, not served): a marker placed on a BaiduMap.
package com.baidu.mapapi.map;

public class Marker {
    private final BaiduMap map;

    Marker(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
