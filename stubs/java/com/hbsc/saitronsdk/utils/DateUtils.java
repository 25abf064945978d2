// Stand-in for the saitron base library's date helper: relative Chinese time text.
package com.hbsc.saitronsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** "yyyy-MM-dd'T'HH:mm:ss[.fff][zone]" or "yyyy-MM-dd HH:mm:ss" -> 刚刚 / n分钟前 / n小时前 / n天前 (under 30 days) / yyyy-MM-dd. */
    public static String getTimeFormatText(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        String s = date.trim().replace('T', ' ');
        Date time;
        try {
            time = s.length() >= 19
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s.substring(0, 19))
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s);
        } catch (ParseException e) {
            return date;
        }
        long diff = System.currentTimeMillis() - time.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
    }
}
