/*
 * Runtime-permission helper that routes results to annotated methods of the activity. request
 * filters out the permissions already granted, then either asks the system for the rest or, if
 * none remain, calls the granted handler at once. The activity must forward its
 * onRequestPermissionsResult here, where the combined outcome picks granted or denied handlers
 * whose annotation value equals the request code.
 */
package com.drarolix.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.drarolix.permission.annotation.OnMPermissionDenied;
import com.drarolix.permission.annotation.OnMPermissionGranted;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: with(activity).addRequestCode(code).permissions(...).request() asks for the
 * permissions not yet granted; the activity hands the answer to onRequestPermissionsResult, which
 * calls its method annotated {@link OnMPermissionGranted} or {@link OnMPermissionDenied} for the code.
 * When nothing is left to ask, the granted method is called at once.
 */
public class MPermission {
    private final Activity activity;
    /**
     * Defaults to 0 when addRequestCode is not called, so handlers annotated with 0 then match.
     */
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Called synchronously inside request, before it returns.
            call(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int result : grantResults) {
            // One denied result makes the whole request denied, while an empty grantResults array
            // leaves granted true.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        call(activity, requestCode, granted);
    }

    private static void call(Object target, int requestCode, boolean granted) {
        // getDeclaredMethods covers only the activity's own class, not its superclasses, and every
        // matching method is invoked, not just the first.
        for (Method method : target.getClass().getDeclaredMethods()) {
            OnMPermissionGranted onGranted = method.getAnnotation(OnMPermissionGranted.class);
            OnMPermissionDenied onDenied = method.getAnnotation(OnMPermissionDenied.class);
            if (granted ? onGranted != null && onGranted.value() == requestCode
                    : onDenied != null && onDenied.value() == requestCode) {
                try {
                    // Lets private handler methods be called. Handlers must take no arguments, and
                    // any exception they throw comes back wrapped in a RuntimeException.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
