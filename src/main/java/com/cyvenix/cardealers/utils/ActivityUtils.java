package com.cyvenix.cardealers.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyvenix.cardealers.MyApplication;

import java.util.Stack;

/** The stack of open activities, and starting a screen from the one on top. */
public class ActivityUtils {
    private static final Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        activities.push(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The activity on top, or null. */
    public static Activity peek() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public static void push(Class<?> cls) {
        push(cls, new Intent());
    }

    /** Starts cls with the given intent from the activity on top. */
    public static void push(Class<?> cls, Intent intent) {
        Activity top = peek();
        if (top != null) {
            intent.setClass(top, cls);
            top.startActivity(intent);
        } else {
            intent.setClass(MyApplication.getInstance(), cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }
    }
}
