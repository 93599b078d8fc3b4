/*
 * countDown saves the current text, disables the view and starts a 60-second CountDownTimer that
 * writes the seconds left on each tick. onFinish puts the saved text back and enables the view.
 * Detaching from the window cancels the timer.
 */
package com.cyvenix.cardealers.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "send code" text: countDown() disables it and counts 60 seconds down on it, after which it
 * shows its first text again and can be tapped again.
 */
public class CountDownTextView extends TextView {
    private static final long SECONDS = 60;
    private CharSequence idleText;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void countDown() {
        // While a timer runs, further calls do nothing, so a double tap neither restarts the count
        // nor replaces idleText with countdown text.
        if (timer != null) {
            return;
        }
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows 60, not 59: 59,980 ms left gives (59980 + 999)
                // / 1000 = 60.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling skips onFinish, so the view keeps its countdown text and stays disabled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
