/*
 * Shows a text message as an Android Toast, long or short depending on which of the two methods is
 * called.
 */
package com.cyvenix.cardealers.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 命名和封装Toast
 *
 */
public class ToastUtil {
    public static void ToastMsgLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void ToastMsgShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
