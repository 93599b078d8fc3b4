/*
 * The bar is split into 27 equal rows, one for each entry of LETTERS. Drawing and touch handling
 * use the same rows, so the highlighted letter is the one under the finger. A touch sets
 * touchIndex and redraws; any other action clears it to -1.
 */
package com.cyvenix.cardealers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar of the brand index: "热" (hot brands) and A–Z. Touching a letter reports it;
 * lifting the finger reports a reset.
 */
public class QuickIndexBar extends View {
    static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    private OnLetterChangeListener listener;
    private int touchIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height: a 540 px bar gives 20 px rows and 16 px text, unless the bar is narrower
        // than 20 px.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchIndex ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
            // The baseline sits 20% of a row above the row's bottom edge. With 20 px rows, A
            // (index 1) has its baseline at 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Y 250 in a 540 px bar gives 250 / 540 × 27 = 12.5, cut to 12, which is L.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // An index outside 0–26 is ignored, and staying on the same row reports nothing. A
                // Y just above the top truncates to 0 and still picks 热.
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) listener.onLetterChange(LETTERS[index]);
                    invalidate();
                }
                break;
            // Every other action, UP and CANCEL included, clears the highlight and calls onReset.
            default:
                touchIndex = -1;
                if (listener != null) listener.onReset();
                invalidate();
                break;
        }
        // Returning true keeps later MOVE and UP events coming to this view after DOWN.
        return true;
    }
}
