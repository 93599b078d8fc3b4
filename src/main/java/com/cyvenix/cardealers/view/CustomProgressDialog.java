/*
 * The constructor is private, so createDialog is the only way to get a dialog. It builds the
 * layout in code: a dark rounded box holding a ProgressBar above a white message. It keeps the
 * message view so setMessage can change the text after creation.
 */
package com.cyvenix.cardealers.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The waiting dialog: a spinner and a message. */
public class CustomProgressDialog extends Dialog {
    private TextView message;

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // This is 16 dp in pixels: density 3.0 gives 48 px padding and a 24 px corner radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC makes the black box partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        dialog.message = new TextView(context);
        dialog.message.setTextColor(Color.WHITE);
        dialog.message.setText("加载中...");
        box.addView(dialog.message);
        // requestWindowFeature must come before setContentView, or the framework throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // The window's own background is made transparent so only the rounded box shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close the dialog. Back can still cancel it, because
        // setCancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }
}
