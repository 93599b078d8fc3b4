package com.cyvenix.cardealers.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a screen's bottom above the soft keyboard where the window is drawn under the status bar
 * (BaseActivity's LAYOUT_FULLSCREEN), which stops adjustResize: the content is cut to the visible
 * height while the keyboard shows. The given panel (the chat's emoji panel) is hidden when the
 * keyboard comes up, so the two never show together.
 */
public class SoftHideKeyBoardUtil {
    private final View content;
    private final View panel;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity, View panel) {
        new SoftHideKeyBoardUtil(activity, panel);
    }

    private SoftHideKeyBoardUtil(Activity activity, View panel) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        this.content = frame.getChildAt(0);
        this.panel = panel;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResize();
            }
        });
    }

    private void possiblyResize() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeight;
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (fullHeight - usableHeight > fullHeight / 4) {
            params.height = usableHeight;
            panel.setVisibility(View.GONE);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
    }
}
