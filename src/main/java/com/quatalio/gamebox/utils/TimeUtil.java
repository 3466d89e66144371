/*
 * Turns Unix timestamps in seconds into short Chinese display strings: days left until a deadline,
 * relative times such as "刚刚" or "N小时前", and dates with SimpleDateFormat. Each method reads the
 * clock itself as System.currentTimeMillis()/1000, so results depend on the moment of the call.
 * Formatting uses the default time zone and locale.
 */
package com.quatalio.gamebox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String converTime(long time) {
        long currentTime = System.currentTimeMillis() / 1000;
        String timeStr;
        long second = time - currentTime;
        // A day that has started counts as a whole day, so 90000 seconds left gives "2天". A past
        // time that is not an exact number of days has a negative remainder and reaches "已过期".
        if (second % 86400 > 0) {
            timeStr = second / 86400 + 1 + "天";
        } else if (second % 86400 == 0) {
            timeStr = second / 86400 + "天";
        } else if (second > 0) {
            timeStr = "1天";
        } else {
            timeStr = "已过期";
        }
        return timeStr;
    }

    public static String converTime2(String timesamp) {
        String timeStr = "未知";
        try {
            long time = Long.valueOf(timesamp);
            long currentTime = System.currentTimeMillis() / 1000;

            // 一个小时以内
            long second = currentTime - time;
            // Ages of exactly 3600 or 86400 seconds match neither strict range and get the date
            // format. 7300 seconds gives 7300/3600 = "2小时前".
            if (second < 3600) {
                timeStr = "刚刚";
            } else if (3600 < second && second < 86400) {
                timeStr = second / 3600 + "小时前";
            } else if (86400 < second && second < 172800) {
                timeStr = "昨天";
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(time * 1000);
                timeStr = format.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStr;
    }

    /**
     * @param time 时间戳（秒）
     * @return 转化的时间 （yyyy/MM/dd HH:mm:ss）
     */
    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The input is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
        // takes.
        Date date = new Date(time*1000);
        format.format(date);
        return format.format(date);
    }
    
    /**
     * @param time 时间戳（秒）
     * @return 转化的时间 （yyyy-MM-dd）
     */
    public static String getStandardTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time*1000);
        format.format(date);
        return format.format(date);
    }

    public static long compareTime(long time) {
        long currentTime = System.currentTimeMillis() / 1000;
        // Positive while time is still in the future, negative after it has passed.
        return time - currentTime;
    }

    public static String beyoundTime(long time) {
        long currentTime = System.currentTimeMillis() / 1000;
        long second = currentTime - time;
        String timeStr = "";
        // Gives "30天" only once more than 30 days (2592000 seconds) have passed since time;
        // otherwise "".
        if (second > 30 * 24 * 60 * 60) {
            timeStr = "30天";
        }
        return timeStr;
    }

    public static String showTimeFormat(long time) {
        // A 0 timestamp is shown as "刚刚" instead of a 1970 date.
        if (time == 0) {
            return "刚刚";
        }
        long currentTime = System.currentTimeMillis() / 1000;
        String timeStr = "刚刚";
        long second = (currentTime - time);
        if (second <= 23 * 60 * 60) {
            int hour = 1;
            // Finds the smallest whole hour that is not below the age. 5000 seconds gives hour 2,
            // shown as "2小时前". Ages up to one hour, including future times with a negative age,
            // stay at hour 1 and show "刚刚".
            for (int i = 1; i < 24; i++) {
                if (second <= i * 60 * 60) {
                    hour = i;
                    break;
                }
            }
            if (hour == 1) {
                timeStr = "刚刚";
            } else {
                timeStr = hour + "小时前";
            }

        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(time * 1000);
            timeStr = format.format(date);
        }
        return timeStr;
    }
}
