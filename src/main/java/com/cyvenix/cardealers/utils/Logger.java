package com.cyvenix.cardealers.utils;

import android.util.Log;

/** Log lines of the app; a null message is logged as "null". */
public class Logger {
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
