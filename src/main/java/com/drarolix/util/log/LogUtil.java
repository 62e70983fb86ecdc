package com.drarolix.util.log;

import android.util.Log;

import com.drarolix.constants.Converts;

/** Logs only when Converts.ISDEBUG is on, errors always. */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Converts.ISDEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
