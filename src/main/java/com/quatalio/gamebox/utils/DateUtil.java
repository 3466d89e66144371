/*
 * Static helpers that format timestamps as date strings, shorten large counts to one decimal with
 * a 万 suffix, and give the Unix seconds of a chosen hour today in local time.
 */
package com.quatalio.gamebox.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String timeStamp2Date(String timeStamp, String format) {
        // A 10-digit value is taken as seconds and padded to milliseconds. For example, 1500000000
        // becomes 1500000000000. Other lengths are used as milliseconds, and text that is not a
        // number makes parseLong throw.
        if (timeStamp != null && timeStamp.length() == 10) {
            timeStamp += "000";
        }
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.parseLong(timeStamp)));
    }

    public static String getCommentCount(String count) {
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        String countNew = count;
        if (!TextUtils.isEmpty(count)) {
            try {
                // Example: 12345 is over 9999, so it becomes 1.2345 and is formatted as 1.2
                // followed by 万. Values of 9999 or less, and text that is not a number, come back
                // unchanged.
                double countNum = Double.valueOf(count);
                if (countNum > 9999) {
                    countNum = countNum / 10000;
                    countNew = new DecimalFormat("#.0").format(countNum) + "万";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return countNew;
    }

    /**
     * 获取今天某时刻的时间戳
     */
    public static int getTodayTimeStamp(int hour) {
        // Starts from the current local date and time, sets the hour, zeroes the minutes and
        // seconds, and then divides the milliseconds by 1000 to get seconds as an int.
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);

        return (int) (date.getTime() / 1000);
    }

    /**
     * 时间戳转日期
     */
    public static String getStrDateFromTimeStamp(long lt, String strFomat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFomat);
        // lt is in seconds, so it is multiplied by 1000 to get the milliseconds that Date expects.
        Date date = new Date(lt * 1000);
        return simpleDateFormat.format(date);
    }
}
