/*
 * The bar is split into 27 equal rows, A–Z and #, and the same rows are used for drawing and for
 * hit-testing. choose marks the highlighted row. The optional bubble set by setTextView shows the
 * current letter while the finger moves and becomes INVISIBLE on UP or CANCEL. The listener is not
 * told when the finger lifts.
 */
package com.cyvenix.cardealers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter bar beside an A–Z list: touching a letter reports it to the listener and shows it in
 * the bubble TextView until the finger lifts.
 */
public class SideBar extends View {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Optional. With no bubble set, only the listener and the highlight change.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height: an 810 px bar gives 30 px rows and 24 px text, unless the bar is narrower
        // than 30 px.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed for every event but used only for actions other than UP and CANCEL. Y 400 in an
        // 810 px bar gives 13.3, cut to 13, which is N.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            // INVISIBLE keeps the bubble's layout space.
            if (textDialog != null) textDialog.setVisibility(View.INVISIBLE);
            invalidate();
            return true;
        }
        // Out-of-range rows and the row already chosen are skipped, so the listener hears each
        // letter once as the finger passes over it.
        if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true claims the gesture, so later MOVE and UP events come to this view.
        return true;
    }
}
