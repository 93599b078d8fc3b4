/*
 * Supplies four tabbed pages to a ViewPager for source-car lists. Titles come from the array
 * passed in, and positions 0 to 3 create, in order, the all, confirm, success and fail fragments.
 * FragmentStatePagerAdapter calls getItem only when it needs a new page instance and keeps the
 * saved state of removed pages.
 */
package com.cyvenix.cardealers.adapter.sourcecar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.fragment.sourcecar.SourceCarAllFragment;
import com.cyvenix.cardealers.fragment.sourcecar.SourceCarComfirmFragment;
import com.cyvenix.cardealers.fragment.sourcecar.SourceCarFailFragment;
import com.cyvenix.cardealers.fragment.sourcecar.SourceCarSuccessFragment;

/**
 * viewpager的适配器
 */

public class SourceCarViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The length of this array sets the page count, and fragments exist only for positions 0 to 3,
     * so it should hold at most four titles in the order of the getItem switch.
     */
    String[] mTitles;

    Context mContext;

    public SourceCarViewPagerAdapter(FragmentManager fm, String titles[], Context mContext) {
        super(fm);
        this.mTitles = titles;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created on every call; position 2 is the success list and 3 the fail
        // list, an order the titles must match.
        BaseFragmnt fg = null;
        switch (position) {
            case 0:
                fg = new SourceCarAllFragment();
                break;
            case 1:
                fg = new SourceCarComfirmFragment();
                break;
            case 2:
                fg = new SourceCarSuccessFragment();
                break;
            case 3:
                fg = new SourceCarFailFragment();
                break;
        }
        return fg;
    }
}
