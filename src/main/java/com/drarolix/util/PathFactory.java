/*
 * Builds absolute path strings under a hidden folder named after the app package on external
 * storage. The paths are for downloads, temporary upload pictures, and a timeline folder whose
 * name is kept in shared preferences. Every path ends with a separator so callers can append a
 * file name, as getCurrentVersionJsonFilePath does. The methods only build strings and create no
 * directories.
 */
package com.drarolix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathFactory {
    private final static String POINT = ".";
    private final static String DOWNLOAD_DIR = "download";
    private static final String TEMP_UPLOAD_PIC_DIR = "tempUploadPic";
    public static final String VERSION_JSON_NAME = "version_android.json";
    public static final String CAD_APK_URL = "http://cdn-bucket.example/download/cad2.apk";
    /**
     * Preference key, not a path: its stored value is the timeline folder name read by
     * getVerCurrentTimeling.
     */
    public static final String WWW_PATH="www_path5";//本地保存路径
    public static String getVerCurrentTimeling(Context ctx){
        return SharePreferencesUtils.getStringValue(ctx,WWW_PATH);
    }
    /**
     * 获取扩展行目录（以.包名）
     *
     * @return
     */
    public static String getExtraRootPathName(Context ctx) {
        // A leading dot plus the package name; e.g. package a.b gives ".a.b".
        return POINT + ctx.getPackageName();
    }

    /**
     * 绝对路劲根路径的判断扩展路径
     *
     * @return
     */
    public static String getExtraRootPath(Context ctx) {
        // For package a.b this yields the external storage root followed by /.a.b/ with a trailing
        // separator.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getExtraRootPathName(ctx) + File.separator;
    }

    /**
     * 图片保存的路径（扩展路径下的download目录）
     *
     * @return
     */
    public static String getExtraDownloadPath(Context ctx) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getExtraRootPathName(ctx) + File.separator
                + DOWNLOAD_DIR + File.separator;
    }
    /**
     * 临时图片保存的路径（扩展路径下的tempUploadPic目录）
     *
     * @return
     */
    public static String getExtraUploadPicPath(Context ctx) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getExtraRootPathName(ctx) + File.separator
                + TEMP_UPLOAD_PIC_DIR + File.separator;
    }

    public static String getCurrentTimelinePath(Context ctx){
        // When no timeline name has been stored, the preference reads as empty, and the result
        // ends in two separators directly under the package folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getExtraRootPathName(ctx) + File.separator
                + getVerCurrentTimeling(ctx) + File.separator;
    }
    /**
     * 获取目标时间线的路径
     * @return
     */
    public static String getCurrentPathByTimeline(Context ctx, String path){
        // Same layout as getCurrentTimelinePath, but with the folder name passed in instead of
        // read from preferences.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getExtraRootPathName(ctx) + File.separator
                + path + File.separator;
    }

    public static String getCurrentVersionJsonFilePath(Context ctx){
		return getCurrentTimelinePath(ctx)+ VERSION_JSON_NAME;
    }


}
