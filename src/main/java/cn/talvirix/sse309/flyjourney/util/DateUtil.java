/*
 * Turns times into display strings: relative labels such as minutes or hours ago, fixed date
 * patterns, the current time, and stopwatch-style durations. formatRelativeTimestamp and
 * formatDate take Unix seconds as decimal strings and return an empty string when parsing fails,
 * while formatTimeAgo takes epoch milliseconds. formatRelativeTimestamp compares against midnight
 * boundaries from getDayStartTimestamp, and formatDuration pads each field through padTwoDigits.
 */
package cn.talvirix.sse309.flyjourney.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is a utility class for providing method to format Date.
 *
 */
public class DateUtil {

    /**
     * The argument is epoch milliseconds and delta is whole seconds elapsed. Under 30 minutes the
     * minute count is raised by one, e.g. 125 s gives 2 + 1 = "3分钟前"; 1800 to 3599 s gives a fixed
     * half-hour label; under a day gives whole hours, e.g. 7200 s gives "2小时前"; anything older
     * shows the date in the default locale.
     */
    public static String formatTimeAgo(long time) {
        long delta = (new Date().getTime() - time) / 1000;
        String timeAgo = "";
        if (delta < 1800) {
            timeAgo = (int) delta / 60 + 1 + "分钟前";
        } else if (delta < 3600) {
            timeAgo = "半小时前";
        } else if (delta < 86400) {
            timeAgo = (int) delta / 3600 + "小时前";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            timeAgo = formatter.format(time);
        }
        return timeAgo;
    }

    /**
     * A null mode falls back to the compact yyyyMMddHHmmss pattern; any other mode is used as the
     * SimpleDateFormat pattern, so an invalid one throws IllegalArgumentException.
     */
    public static String formatNow(String mode) {
        SimpleDateFormat simpleDateFormat = null;
        if (mode != null) {
            simpleDateFormat = new SimpleDateFormat(mode, Locale.CHINA);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);
        }
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    public static String formatRelativeTimestamp(String timestamp) {
        String result = null;
        try {
            long curTimestamp = System.currentTimeMillis() / 1000;
            long timediff = (curTimestamp - Long.parseLong(timestamp)) / 60;
            // half is whole hours since today's midnight and day is whole hours since yesterday's
            // midnight, both in the device's default time zone.
            long half = (curTimestamp - getDayStartTimestamp(0)) / 3600;
            long day = (curTimestamp - getDayStartTimestamp(-1)) / 3600;
            // Example at 10:30 with a timestamp three hours old: timediff is 180, 180/60 = 3 is
            // below half = 10, so "3小时前"; an event at 20:00 yesterday is 14 hours old, not below
            // 10 but below day = 34, so "昨天". A timediff of 0 or less skips these branches and
            // gets the full date.
            if (timediff > 0) {
                if (timediff / 60 < 1) {
                    return timediff + "分钟前";
                } else if (timediff / 60 < half) {
                    return timediff / 60 + "小时前";
                } else if (timediff / 60 < day) {
                    return "昨天";
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.CHINA);
            // The string is parsed again as an int here, so values outside int range throw and end
            // in the empty-string result below.
            Date date = new Date(Integer.parseInt(timestamp) * 1000L);
            int minutes = date.getMinutes();
            result = dateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns the seconds timestamp as yyyy-MM-dd, or an empty string if it is not a number that
     * fits in an int.
     */
    public static String formatDate(String timestamp){
        String result = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.CHINA);
            Date date = new Date(Integer.parseInt(timestamp) * 1000L);
            result = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Acquire the time (in seconds) when the day starts.
     * 0 mean today.
     * -1 mean yesterday.
     */
    public static int getDayStartTimestamp(int daysFromToday) {
        // Shifts the calendar by whole days first, then zeroes every field below the day, so the
        // result is that day's local midnight in seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Formats a duration as minutes, seconds and hundredths of a second.
     * @param duration in milliseconds
     * @return formatted time text such as 09:15:02
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00:00";
        } else {
            // Example: 75230 ms gives minute 1, second 15 and a remainder of 230 ms, which becomes
            // 23 hundredths, so "01:15:23". Minutes are not capped, so 100 or more print with
            // three digits.
            int minute = (int) (duration / 60000);
            int second = (int) ((duration - minute * 60 * 1000) / 1000);
            int millisecond = (int) (duration - minute * 60 * 1000 - second * 1000) / 10;
            return padTwoDigits(minute) + ":" + padTwoDigits(second) + ":" + padTwoDigits(millisecond);
        }
    }
    /**
     * Pads only values 0 to 9 with a leading zero; negatives and values of 10 or more are appended
     * unchanged.
     */
    public static String padTwoDigits(int num){
        StringBuilder sb=new StringBuilder();
        if(num>=0&&num<10){
            sb.append("0");
        }
            sb.append(num);
        return sb.toString();
    }
}
