/*
 * Shows discounts in a ViewPager with three fixed tabs, titled unused, used and expired, whose
 * pages come from DiscountViewPagerAdapter. It reuses the activity_order_buy layout and binds the
 * pager and tab layout through ButterKnife.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.discount.DiscountViewPagerAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.view.tabLayout.XTabLayout;

public class MyDiscountActivity extends BaseActivity {
    @BindView(R.id.order_pager)
    ViewPager order_pager;
    @BindView(R.id.order_tab_layout)
    XTabLayout order_tab_layout;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_buy);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.my_discount),R.drawable.icon_back_white,0,"");
        // The order of these titles is the order in which the adapter receives them for its three
        // pages.
        String[] titles = {"未使用", "已使用","已失效"};
        order_pager.setAdapter(new DiscountViewPagerAdapter(getSupportFragmentManager(), titles, this));
        // fixed tab mode
        order_tab_layout.setTabMode(XTabLayout.MODE_FIXED);
        // Linked after setAdapter, so the tab layout can take its tabs from the pager's adapter.
        order_tab_layout.setupWithViewPager(order_pager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

}
