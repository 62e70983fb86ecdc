package com.tencent.qcloud.suixinbo.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LocationView;

/**
 * Looks up the device's position once through the Baidu location client and hands it, with its
 * address, to a LocationView.
 */
public class LocationHelper {
    /** The permission request code; the callers' onRequestPermissionsResult handle it as case 1. */
    private static final int REQUEST_LOCATION = 1;
    private final Activity activity;
    private LocationClient client;
    private LocationView view;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when the location permission is granted; otherwise asks for it and returns false. */
    public boolean checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return false;
        }
        return true;
    }

    /** Starts one lookup; false when the device has no location provider switched on. */
    public boolean getMyLocation(Context context, LocationView locationView) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || manager.getProviders(true).isEmpty()) {
            return false;
        }
        onDestroy();
        view = locationView;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        client = new LocationClient(context);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LocationView target = view;
                onDestroy();
                if (target != null) {
                    target.onLocationChanged(0, location.getLatitude(), location.getLongitude(), location.getAddress().address);
                }
            }
        });
        client.start();
        return true;
    }

    public void onDestroy() {
        if (client != null) {
            client.stop();
            client = null;
        }
        view = null;
    }
}
