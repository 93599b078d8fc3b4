package com.cyvenix.cardealers.utils;

import android.os.Handler;
import android.os.Looper;

import com.cyvenix.cardealers.listener.DiscountListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /** True for null, blank, "null", "{}" and "[]". */
    public static boolean isEmptyJson(String json) {
        if (json == null) {
            return true;
        }
        String s = json.trim();
        return s.isEmpty() || s.equals("null") || s.equals("{}") || s.equals("[]");
    }

    /**
     * A time (seconds since 1970, as text) told relative to now: 刚刚, N分钟前, N小时前, N天前,
     * or its date for times to come and times older than 30 days. Text that is not a number is
     * returned as it is.
     */
    public static String friendly_time(String time) {
        long seconds;
        try {
            seconds = Long.parseLong(time.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return time;
        }
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 0 || ago >= 30 * 86400L) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
        } else if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return ago / 86400 + "天前";
    }

    /**
     * Counts down to the given time (seconds since 1970): every second, on the main thread, tells
     * the listener the hours, minutes and seconds left, two digits each, down to 00 00 00.
     */
    public static void daojishi(final long endSeconds, final DiscountListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                long left = Math.max(0, endSeconds - System.currentTimeMillis() / 1000);
                listener.discount(two(left / 3600), two(left % 3600 / 60), two(left % 60));
                if (left > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    private static String two(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
