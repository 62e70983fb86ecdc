// Stand-in for Baidu's BDLocation (location device, not served): one fix, taken from Android's own
// location service (typed a network fix), or a result with an error type and no position; no address
// and no places.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    private final double latitude;
    private final double longitude;
    private int locType = TypeNetWorkLocation;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A result without a position, as the SDK answers one it could not locate: its type and 4.9E-324 for both. */
    public BDLocation(int locType) {
        this(4.9E-324, 4.9E-324);
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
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
