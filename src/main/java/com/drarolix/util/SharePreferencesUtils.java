package com.drarolix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtils {
	private static final String PREFS_NAME = "hainuo_prefs";
	
	public static void setStringValue(Context context,String preKey,String preValue){
    	// Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(preKey, preValue);
    	editor.commit();
	}
	
	public static String getStringValue(Context context,String preKey){
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    // A missing key yields "", never null.
	    String preValue = settings.getString(preKey,"");
	    return preValue;
	}
}
