/*
 * Supplies the six order tabs of a ViewPager. Page count and titles come from the array given at
 * construction, and getItem creates a new fragment for each position. FragmentStatePagerAdapter
 * may drop off-screen fragments and ask getItem for them again.
 */
package com.cyvenix.cardealers.adapter.orderbuy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.fragment.orderbuy.OrderAllFragment;
import com.cyvenix.cardealers.fragment.orderbuy.OrderBalanceingFragment;
import com.cyvenix.cardealers.fragment.orderbuy.OrderConfirmingFragment;
import com.cyvenix.cardealers.fragment.orderbuy.OrderFinshedFragment;
import com.cyvenix.cardealers.fragment.orderbuy.OrderPayingFragment;
import com.cyvenix.cardealers.fragment.orderbuy.OrderRecevingFragment;

public class OderBuyViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab titles; their count is what getCount returns and must not exceed the six positions
     * getItem handles.
     */
    String[] mTitles;
    Context mContext;

    public OderBuyViewPagerAdapter(FragmentManager fm, String[] titles, Context mContext) {
        super(fm);
        this.mTitles = titles;
        this.mContext = mContext;
    }

    public void refreshAdapter(int currentPage) {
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
     * Each call builds a new fragment, from 0 OrderAllFragment through 5 OrderFinshedFragment in
     * the order of the cases; a position above 5 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragmnt fragmnt = null;
        switch (position) {
            case 0:
                fragmnt = new OrderAllFragment();
                break;
            case 1:
                fragmnt = new OrderConfirmingFragment();
                break;
            case 2:
                fragmnt = new OrderPayingFragment();
                break;
            case 3:
                fragmnt = new OrderRecevingFragment();
                break;
            case 4:
                fragmnt = new OrderBalanceingFragment();
                break;
            case 5:
                fragmnt = new OrderFinshedFragment();
                break;
        }
        return fragmnt;
    }
}
