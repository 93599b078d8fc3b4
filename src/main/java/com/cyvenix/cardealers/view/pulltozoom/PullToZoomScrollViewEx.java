package com.cyvenix.cardealers.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView whose top part (a zoom view behind a header view) grows while the user pulls down at
 * the top, and shrinks back on release. A release after a pull of at least a quarter of the header's
 * height is reported as a pull-down refresh. The content view follows below the header.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    private PullDownToRefresh pullDownToRefresh;
    private float startY = -1;
    private int baseHeight;

    public interface PullDownToRefresh {
        void onPullDownToRefresh();
    }

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentView(View contentView) {
        contentContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullDownToRefresh(PullDownToRefresh pullDownToRefresh) {
        this.pullDownToRefresh = pullDownToRefresh;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = getScrollY() == 0 ? ev.getY() : -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0 && getScrollY() == 0) startY = ev.getY();
                float pulled = startY < 0 ? 0 : ev.getY() - startY;
                if (pulled > 0) {
                    if (baseHeight == 0) baseHeight = headerContainer.getHeight();
                    setHeaderHeight(baseHeight + (int) (pulled / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (baseHeight > 0) {
                    boolean refresh = headerContainer.getLayoutParams().height - baseHeight >= baseHeight / 4;
                    setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    baseHeight = 0;
                    startY = -1;
                    if (refresh && ev.getAction() == MotionEvent.ACTION_UP && pullDownToRefresh != null) {
                        pullDownToRefresh.onPullDownToRefresh();
                    }
                    return true;
                }
                startY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }
}
