// Stand-in for Baidu's BDLocation (location device, not served): one fix, taken from Android's own
// location service; no address and no places.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }

    public Address getAddress() {
        return new Address("");
    }
}
