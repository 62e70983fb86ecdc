/*
 * Holds the screen width in pixels, read once when the class loads.
 */
package com.drarolix.util.sys;

import android.content.res.Resources;

public class ScreenUtil {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
