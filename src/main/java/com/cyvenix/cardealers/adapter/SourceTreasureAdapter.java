/*
 * Supplies the pages of a ViewPager: position 0 builds a new SourceFragment and position 1 a new
 * CarSearchFragment, while the page count comes from the constructor. As a
 * FragmentStatePagerAdapter it calls getItem only when a page's fragment has to be created, and it
 * may destroy off-screen pages while keeping their saved state.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvenix.cardealers.fragment.CarSearchFragment;
import com.cyvenix.cardealers.fragment.SourceFragment;

public class SourceTreasureAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    Context mContext;

    public SourceTreasureAdapter(FragmentManager fm, int NumOfTabs, Context mContext) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                SourceFragment sourceFragment = new SourceFragment();
                return sourceFragment;
            case 1:
                CarSearchFragment carSearchFragment = new CarSearchFragment();
                return carSearchFragment;

            // Any position other than 0 or 1 yields no fragment, so the tab count passed to the
            // constructor should not exceed 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
