/*
 * Wraps a ListView in a FrameLayout under the pull-to-refresh header so an empty view can sit in
 * the same space, and adds an end-of-list notification. The constructor gives the list an
 * unselectable blank header row and a scroll listener that fires onLastItemVisible once each time
 * the end comes into view. isReadyForPull lets a pull start only when the first row is fully shown
 * or the list has nothing to show.
 */
package com.cyvenix.cardealers.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down and tells when its last row is scrolled into view (to
 * load more). The list has one header row, so item positions count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * Set by addRefreshableView during the super constructor; it has no initializer, so that value
     * is not overwritten afterwards.
     */
    private FrameLayout frame;
    private View emptyView;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A blank, unselectable header row, so the positions passed to item clicks are shifted by
        // one.
        mRefreshableView.addHeaderView(new View(context), null, false);
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // scrolled to the end of a list longer than the screen
                boolean visible = totalItemCount > 0 && firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                // Fires only on the change from not visible to visible; e.g. 20 rows plus the
                // header give total 21, and first 12 with visible 9 reaches 21 for one call, while
                // further scrolls at the end give none until the end leaves the screen.
                if (visible && !lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                lastItemVisible = visible;
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addRefreshableView(View view) {
        // The list fills the frame, and setEmptyView later adds the empty view over it at the same
        // size.
        frame = new FrameLayout(getContext());
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addRefreshableView(frame);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = mRefreshableView;
        if (list.getVisibility() != VISIBLE || list.getChildCount() == 0) {
            // A hidden list (the empty view showing) or one with no rows counts as at the top, so
            // an empty screen can still be pulled.
            return true;
        }
        // The first row must be fully shown: position 0 with its top not above the list's top
        // padding.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /** The view shown instead of the list while it has no rows. */
    public void setEmptyView(View view) {
        // Only one empty view is kept in the frame at a time.
        if (emptyView != null) {
            frame.removeView(emptyView);
        }
        emptyView = view;
        // A view can have only one parent, so it is detached before being added to the frame.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // ListView then switches visibility between itself and this view as the adapter becomes
        // empty or filled.
        mRefreshableView.setEmptyView(view);
    }
}
