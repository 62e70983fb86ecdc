// Stand-in for Baidu's LocationClient (location device, not served). Each start() hands the
// registered listeners, on the main thread, the device's last known position from Android's
// LocationManager; without one (or without the location permission) no fix arrives, and with every
// provider switched off they get a result typed TypeCriteriaException that has no position.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            Location fix = lastKnown();
            boolean off = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getProviders(true).isEmpty();
            if (fix == null && !off) {
                return;
            }
            BDLocation location = fix == null ? new BDLocation(BDLocation.TypeCriteriaException)
                    : new BDLocation(fix.getLatitude(), fix.getLongitude());
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return null;
    }
}
