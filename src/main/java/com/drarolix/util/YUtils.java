package com.drarolix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.drarolix.application.MyApplication;
import com.drarolix.constants.Converts;
import com.drarolix.util.string.MD5;
import com.tencent.qcloud.suixinbo.utils.UIUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Toasts, image urls, number and date formatting, screen and file helpers used across the app.
 * Server times are "yyyy-MM-dd HH:mm:ss" (seconds may be left out).
 */
public class YUtils {
    /** getDateToString types: 0 full time, 1 date, 2 time of day, 3 what the time fields show. */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm", "yyyy-MM-dd HH:mm"};
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static long lastClickTime;

    public static void showToast(String msg) {
        showToast(MyApplication.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void debugToast(String msg) {
        if (Converts.ISDEBUG) {
            showToast(msg);
        }
    }

    /** True for a second click within 500 ms of the one before. */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null for an empty string. */
    public static String md5(String str) {
        return MD5.getStringMD5(str);
    }

    /**
     * A stored image key becomes a url on the image host; a size above 0 asks for a square
     * thumbnail of that size, -1 for the original. Full urls are returned as they are.
     */
    public static String getImgUrl(String url, int size) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return url;
        }
        String full = Converts.QINIU_BASE + (url.startsWith("/") ? url.substring(1) : url);
        return size > 0 ? full + "?imageView2/1/w/" + size + "/h/" + size : full;
    }

    /** Two decimals, padded with zeros: 3 gives "3.00". */
    public static String doubleToString(double num) {
        return new DecimalFormat("0.00").format(num);
    }

    /** Rounded half up to the given number of decimals: (0.125, 2) gives "0.13". */
    public static String formatFloatVal(double val, int decimals) {
        return new BigDecimal(Double.toString(val)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getDateToString(int type, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(DATE_FORMATS[type], Locale.getDefault()).format(date);
    }

    /** The current time as getString2Date reads it back. */
    public static String getCurrentTime() {
        return getDateToString(3, new Date());
    }

    /** Reads "yyyy-MM-dd HH:mm" (seconds may follow); null when the text is no such time. */
    public static Date getString2Date(String str) {
        return stringDateToDate(str, DATE_FORMATS[3]);
    }

    public static Date stringDateToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A server time in ms; 0 when it can't be read. */
    public static long stringDateToLong(String str) {
        Date date = stringDateToDate(str, DATE_FORMATS[0]);
        if (date == null) {
            date = getString2Date(str);
        }
        return date == null ? 0 : date.getTime();
    }

    /** A server time shown in the pattern, "MM-dd HH:mm" when it is null; unreadable text is returned as it is. */
    public static String stringDateToDateByAnotherFormat(String str, String pattern) {
        long time = stringDateToLong(str);
        if (time == 0) {
            return str;
        }
        return new SimpleDateFormat(pattern == null ? "MM-dd HH:mm" : pattern, Locale.getDefault()).format(new Date(time));
    }

    /** How long ago: "刚刚", "5分钟前", "3小时前", "2天前", and the date after 30 days. */
    public static String getDateAgo(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return getDateToString(1, new Date(millis));
    }

    /** Countdown to a start ms away: "1天2小时后开始", "2小时5分钟后开始", "5分钟后开始". */
    public static String lastTimeForStart(long ms) {
        long days = ms / DAY;
        long hours = ms % DAY / HOUR;
        long minutes = ms % HOUR / MINUTE;
        if (days > 0) {
            return days + "天" + hours + "小时后开始";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟后开始";
        }
        return Math.max(minutes, 1) + "分钟后开始";
    }

    public static String getYear(String str) {
        return getField(str, Calendar.YEAR, 0);
    }

    public static String getMonth(String str) {
        return getField(str, Calendar.MONTH, 1);
    }

    public static String getDay(String str) {
        return getField(str, Calendar.DAY_OF_MONTH, 0);
    }

    private static String getField(String str, int field, int add) {
        Date date = stringDateToDate(str, DATE_FORMATS[1]);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return String.valueOf(c.get(field) + add);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Size of the navigation bar: the part of the real screen the app can't use. */
    public static Point getNavigationBarSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point app = new Point();
        Point real = new Point();
        wm.getDefaultDisplay().getSize(app);
        wm.getDefaultDisplay().getRealSize(real);
        if (app.x < real.x) {
            return new Point(real.x - app.x, app.y);
        }
        if (app.y < real.y) {
            return new Point(app.x, real.y - app.y);
        }
        return new Point();
    }

    public static Bitmap getVideoThumb(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }

    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** Opens the file in an app that views its type. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = UIUtils.getUriFromFile(context, file);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        context.startActivity(intent);
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isApplicationBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
