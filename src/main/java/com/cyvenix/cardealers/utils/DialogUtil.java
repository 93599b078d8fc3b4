/*
 * Builds and shows AlertDialogs for a notice, a confirmation, a text prompt and a phone call, each
 * handing the user's choice to a listener or to the dialer. Buttons given a null listener just
 * close the dialog.
 */
package com.cyvenix.cardealers.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvenix.cardealers.listener.MyCallbackListener;
import com.cyvenix.cardealers.listener.MyOnClickListener;

/** The app's small dialogs. */
public class DialogUtil {

    /**
     * Tells msg (e.g. that an authentication is missing or under review). With a button text the
     * dialog offers that action, which calls listener.OnClick(); without one it only closes.
     */
    public static void authenticationDialog(Context context, String msg, String btnText, final MyOnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg);
        // Either an empty button text or a missing listener falls back to a single 知道了 button that
        // only dismisses.
        if (TextUtils.isEmpty(btnText) || listener == null) {
            builder.setPositiveButton("知道了", null);
        } else {
            // 取消 takes the negative slot, so it sits apart from the action button.
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is called only from this button; 取消, back or a tap outside call
                    // nothing.
                    listener.OnClick();
                }
            });
        }
        builder.show();
    }

    /** Asks to confirm msg; 确定 calls listener.OnClick(). */
    public static void ensure(String msg, Context context, final MyOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so callers must pass one.
                        listener.OnClick();
                    }
                })
                .show();
    }

    /** Asks for a text; 确定 hands it to listener.Callback. */
    public static void getEditDialog(Context context, String title, String hint, final MyCallbackListener listener) {
        // The EditText is the dialog's whole body; its text is read only when 确定 is pressed.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands over the text as typed, possibly empty and without trimming.
                        listener.Callback(editText.getText().toString());
                    }
                })
                .show();
    }

    /** Shows the phone number; the call button opens the dialer with it. */
    public static void call(final Activity activity, String title, Context context, final String phone) {
        // The dialog is built on context but the dialer is started from activity, so both must be
        // given.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }
}
