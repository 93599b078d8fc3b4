/*
 * Shows the user's car-search requests as four fixed tabs over a ViewPager, with pages from
 * SearchCarViewPagerAdapter. It reuses activity_order_buy and its view ids, so its binding has the
 * same shape as OrderBuyActivity's.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.searchcar.SearchCarViewPagerAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.view.tabLayout.XTabLayout;

public class SearchCarManageActivity extends BaseActivity {
    @BindView(R.id.order_tab_layout)
    XTabLayout order_tab_layout;
    @BindView(R.id.order_pager)
    ViewPager order_pager;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_buy);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.my_sale_car_search), R.drawable.icon_back_white, 0, "");

        // Four titles are given to the adapter. Fixed mode spreads the tabs across the width
        // instead of scrolling, and the adapter is set before setupWithViewPager links the strip.
        String[] titles = {"全部", "寻车中", "已成功", "已失效"};
        order_pager.setAdapter(new SearchCarViewPagerAdapter(getSupportFragmentManager(), titles, this));
        // 固定的标签模式
        order_tab_layout.setTabMode(XTabLayout.MODE_FIXED);
        order_tab_layout.setupWithViewPager(order_pager);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

}
