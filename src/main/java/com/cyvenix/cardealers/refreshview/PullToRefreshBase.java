/*
 * Stacks a header TextView of zero height above a content view and grows the header as the user
 * drags down, turning the drag into a refresh. onInterceptTouchEvent watches the gesture and takes
 * it from the content once it passes the touch slop while isReadyForPull() holds; onTouchEvent
 * then sets the header height from the drag and, on release, either keeps it open and calls the
 * listener or closes it. The refreshing flag blocks new pulls until onRefreshComplete().
 * Subclasses supply the content view and the top-of-content test.
 */
package com.cyvenix.cardealers.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that can be pulled down to refresh: when its content is at the top, a downward drag opens
 * the header (下拉刷新 / 松开刷新); released past the header's height it stays open (正在刷新...)
 * and the OnRefreshListener is called, until onRefreshComplete() closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The header grows at half the finger's travel: a 400 px drag gives a 200 px header.
     */
    private static final float FRICTION = 2f;
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    protected final T mRefreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels, e.g. 180 px at density 3; it is both the release threshold and the
        // height the header keeps while refreshing.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        header.setText("下拉刷新");
        // The header starts at zero height, so it is hidden until a pull; the content gets weight
        // 1 and fills the rest.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from this constructor, so a subclass's override runs before the subclass's own
        // field initializers.
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(mRefreshableView);
    }

    /** The content view that is refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its top, so that a drag down pulls the header. */
    protected abstract boolean isReadyForPull();

    protected void addRefreshableView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Closes the header after a refresh. */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        header.setText("下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts un-dragged; downY is the origin the drag distance is
                // measured from.
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - downY > touchSlop && isReadyForPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the content, so its later events reach
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claims the down only when a pull could start, e.g. over an empty list, so the
                // moves that follow arrive here.
                return !refreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && event.getY() - downY > touchSlop && isReadyForPull()) {
                    dragging = true;
                }
                if (dragging) {
                    // The distance is negative when the finger moves back above downY and is
                    // clamped to 0; e.g. a 300 px drag gives 150 px, below a 180 px threshold, so
                    // the text stays 下拉刷新.
                    int height = (int) Math.max(0, (event.getY() - downY) / FRICTION);
                    setHeaderHeight(height);
                    header.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The height last set by the drag decides: at or past headerHeight the header
                    // snaps to exactly headerHeight and stays open.
                    if (header.getLayoutParams().height >= headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        header.setText("正在刷新...");
                        if (onRefreshListener != null) {
                            // Called synchronously; the header stays open and later pulls are
                            // refused until onRefreshComplete() is called.
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void setHeaderHeight(int height) {
        // The height is changed through the layout params so the LinearLayout lays out again and
        // the content moves down with the header.
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
