/*
 * Supplies the three coupon tabs of a ViewPager. Titles come from the array given at construction,
 * and getItem builds a new fragment for each position: DiscountNoUsedFragment,
 * DiscountUsedFragment and DiscountInvalidFragment in that order. As a FragmentStatePagerAdapter
 * it may destroy off-screen fragments and call getItem again later.
 */
package com.cyvenix.cardealers.adapter.discount;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.fragment.discount.DiscountInvalidFragment;
import com.cyvenix.cardealers.fragment.discount.DiscountNoUsedFragment;
import com.cyvenix.cardealers.fragment.discount.DiscountUsedFragment;

public class DiscountViewPagerAdapter extends FragmentStatePagerAdapter {

    String[] mTitles;
    Context mContext;

    public DiscountViewPagerAdapter(FragmentManager fm, String[] titles, Context mContext) {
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

    /**
     * Positions 0 to 2 map to fragments; any other position returns null, so the titles array must
     * hold no more than three entries.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragmnt fragmnt = null;
        switch (position) {
            case 0:
                fragmnt = new DiscountNoUsedFragment();
                break;
            case 1:
                fragmnt = new DiscountUsedFragment();
                break;
            case 2:
                fragmnt = new DiscountInvalidFragment();
                break;
        }
        return fragmnt;
    }
}
