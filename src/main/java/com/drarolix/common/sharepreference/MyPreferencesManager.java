package com.drarolix.common.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings kept in SharedPreferences: the protocol consent, the first start, the user id. */
public class MyPreferencesManager {
    private static final String PREFS = "my_preferences";
    private static final String AGREE_PROTOCOL = "agree_protocol";
    private static final String FIRST_START = "first_start";
    private static final String UID = "uid";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getAgreeProtocol(Context context) {
        return getSp(context).getBoolean(AGREE_PROTOCOL, false);
    }

    public static void setAgreeProtocol(Context context, boolean agree) {
        getSp(context).edit().putBoolean(AGREE_PROTOCOL, agree).apply();
    }

    /** Marks the guide as seen, so later starts skip it. */
    public static void setFirstStartFlag(Context context) {
        getSp(context).edit().putBoolean(FIRST_START, false).apply();
    }

    /** True until the guide has been seen. */
    public static boolean getFirstStartFlag(Context context) {
        return getSp(context).getBoolean(FIRST_START, true);
    }

    public static int getUid(Context context) {
        return getSp(context).getInt(UID, -1);
    }

    public static void setUid(Context context, int uid) {
        getSp(context).edit().putInt(UID, uid).apply();
    }
}
