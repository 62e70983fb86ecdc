/*
 * Compares timestamps given as strings: a gap test on second counts against a 30-day span, a
 * same-day test on date text, and a conversion from date text to a seconds string.
 */
package com.drarolix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeQuantumUtils {
    private static int timeQuantum=30;
    private static Calendar nextYear;
    private static Calendar lastYear;
    /**判断是否超出时间间距
     *
     * @param latter 后面的日期
     * @param early 前面的日期
     *
     */
    public static Boolean isOutTimeLine(String early,String latter){
        Boolean flag=false;
        if(early!=null&&latter!=null&&!"".equals(early)&&!"".equals(latter)) {
            // 30 days in seconds: 30 × 86400 = 2592000. E.g. early "1000000" and latter "3600000"
            // differ by 2600000, so the result is true; null or empty input gives false, and
            // non-numeric text makes parseInt throw.
            int t = timeQuantum * 60 * 60 * 24 ;
            int eT=Integer.parseInt(early);
            int lT=Integer.parseInt(latter);
            if (lT-eT>t){
                flag=true;
            }
        }

        return flag;
    }

    /**判断是否同一天
     *
     * @param latter 后面的日期
     * @param early 前面的日期
     *
     */
    public static Boolean isSameDay(String early,String latter){
        // Compares the first ten characters, the yyyy-MM-dd part of the format getTime parses;
        // inputs shorter than ten characters throw.
        String earlyDay=early.substring(0,10);
        String latterDay=latter.substring(0,10);
        if(earlyDay.equals(latterDay)){
            return true;
        }else
        return false;
    }

    /**
     * 将字符串转为时间戳
     * @param time
     * @return
     */
    public static String  getTime(String time) {
        if(time==null){
            return "";
        }else {
            String timeStamp = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d = sdf.parse(time);
                long l = d.getTime();
                // Parses in the device's default time zone, and the first ten digits of a 13-digit
                // millisecond value are its seconds. A parse failure returns null, while null
                // input returns an empty string.
                timeStamp = String.valueOf(l).substring(0,10);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timeStamp;
        }
    }
}
