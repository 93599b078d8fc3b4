/*
 * Supplies the pages of a ViewPager. Page 0 is a new SourceCarStarFragment and page 1 a new
 * SearchCarStarFragment, built whenever the FragmentStatePagerAdapter asks getItem for one. The
 * page count and tab titles both come from the titles array, so the title order must match the
 * fragment order.
 */
package com.cyvenix.cardealers.adapter.startcar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.fragment.starcar.SearchCarStarFragment;
import com.cyvenix.cardealers.fragment.starcar.SourceCarStarFragment;

public class StarCarViewPagerAdapter extends FragmentStatePagerAdapter {

    String[] mTitles;
    Context mContext;

    public StarCarViewPagerAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        mTitles = titles;
        mContext=context;
    }

    @Override
    public int getCount() {
        // The count comes only from the titles array, not from the number of fragment types in
        // getItem.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 match no case in the switch, so getItem returns null for
        // them.
        BaseFragmnt fragment = null;
        switch (position) {
            case 0:
                fragment = new SourceCarStarFragment();
                break;
            case 1:
                fragment = new SearchCarStarFragment();
                break;
        }
        return fragment;
    }
}
