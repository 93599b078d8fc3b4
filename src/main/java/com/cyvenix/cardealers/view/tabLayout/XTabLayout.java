package com.cyvenix.cardealers.view.tabLayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab strip over a ViewPager: one tab per page titled by the pager's getPageTitle
 * (setupWithViewPager); setTabMode 0 scrolls, 1 shares the width among the tabs.
 */
public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
