package com.cyvenix.cardealers.view.pulltozoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The background of the 我的 header: the theme colour with two white waves along its bottom edge.
 * It fills whatever height the pull-to-zoom header gives it, so the waves stretch with the pull.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float amplitude = h / 16f;
        drawWave(canvas, w, h, amplitude, 0f, 0x66FFFFFF);
        drawWave(canvas, w, h, amplitude, (float) Math.PI / 2, 0xFFFFFFFF);
    }

    private void drawWave(Canvas canvas, int w, int h, float amplitude, float phase, int color) {
        path.reset();
        float base = h - amplitude * 1.5f;
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, base + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
