/*
 * Thin wrappers that pass a tag and message straight to android.util.Log at the verbose, debug,
 * info and warning levels.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.util.Log;

/** The live module's log, written through android.util.Log. */
public class SxbLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
