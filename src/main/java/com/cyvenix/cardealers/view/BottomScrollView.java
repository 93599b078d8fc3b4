/*
 * Each scroll step compares the new and old vertical offsets with the farthest offset the single
 * child allows. The listener hears one event each time a limit is crossed, not one for every pixel
 * scrolled.
 */
package com.cyvenix.cardealers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when a scroll reaches the bottom or the top, once each time
 * it gets there.
 */
public class BottomScrollView extends ScrollView {

    public interface IScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private IScrollChangedListener listener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(IScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // Without a listener or a child, nothing is reported.
        if (listener == null || child == null) {
            return;
        }
        // This is the farthest offset. A 2000 px child in an 800 px view gives 1200, so going from
        // 1150 to 1200 reports bottom once, and staying at 1200 reports nothing more.
        int bottom = child.getMeasuredHeight() - getHeight();
        if (t >= bottom && oldt < bottom) {
            listener.onScrolledToBottom();
        } else if (t == 0 && oldt > 0) {
            listener.onScrolledToTop();
        }
    }
}
