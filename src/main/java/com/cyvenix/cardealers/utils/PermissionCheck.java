/*
 * A single shared instance checks permission answers. The first result in grantResults that is not
 * PERMISSION_GRANTED shows one short toast and stops, so several refusals still give only one
 * message.
 */
package com.cyvenix.cardealers.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Answers of the permission requests: a refusal is told to the user. */
public class PermissionCheck {
    private static PermissionCheck instance;

    /**
     * The method is synchronized, so two threads that call it first at the same time never create
     * two instances.
     */
    public static synchronized PermissionCheck getInstance() {
        if (instance == null) {
            instance = new PermissionCheck();
        }
        return instance;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults shows nothing. requestCode and permissions are not read.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.ToastMsgShort(activity, "权限被拒绝，该功能无法使用");
                return;
            }
        }
    }
}
