/*
 * A Shape for a ShapeDrawable that fills up to four bands along its edges with the paint it is
 * given, so a view can have borders on chosen sides only.
 */
package com.cyvenix.cardealers.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/** Draws only the edges of its bounds, each as thick as the matching side of borderWidths. */
public class BorderShape extends Shape {
    private final RectF borderWidths;

    public BorderShape(RectF borderWidths) {
        this.borderWidths = borderWidths;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // These are the size given by resize, so the bands follow the drawable's bounds.
        float w = getWidth();
        float h = getHeight();
        // A side of 0 or less is skipped. Where two bands meet, the corner is painted twice, which
        // shows only with a translucent paint.
        if (borderWidths.left > 0) canvas.drawRect(0, 0, borderWidths.left, h, paint);
        if (borderWidths.top > 0) canvas.drawRect(0, 0, w, borderWidths.top, paint);
        if (borderWidths.right > 0) canvas.drawRect(w - borderWidths.right, 0, w, h, paint);
        if (borderWidths.bottom > 0) canvas.drawRect(0, h - borderWidths.bottom, w, h, paint);
    }
}
