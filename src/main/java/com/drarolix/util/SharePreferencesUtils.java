/*
 * Reads and writes string values in one private preferences file shared by both methods.
 */
package com.drarolix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtils {
	private static final String PREFS_NAME = "hainuo_prefs";
	
	public static void setStringValue(Context context,String preKey,String preValue){
    	// commit writes synchronously before returning.
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(preKey, preValue);
    	editor.commit();
	}
	
	public static String getStringValue(Context context,String preKey){
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // A key never written returns an empty string rather than null, so callers can't tell an
	    // unset key from a stored empty value.
	    String preValue = settings.getString(preKey,"");
	    return preValue;
	}
}
