/*
 * Hosts the bought-car order list as six tabs over a ViewPager, with pages supplied by
 * OderBuyViewPagerAdapter from a title array. ButterKnife fills the two view fields in
 * loadContentView, after setContentView, and initView then sets the adapter and links the tab
 * strip to the pager.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.orderbuy.OderBuyViewPagerAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.view.tabLayout.XTabLayout;

public class OrderBuyActivity extends BaseActivity {
    @BindView(R.id.order_tab_layout)
    XTabLayout order_tab_layout;
    @BindView(R.id.order_pager)
    ViewPager order_pager;
    private OderBuyViewPagerAdapter adapter;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_buy);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.order_buy_car), R.drawable.icon_back_white, 0, "");
        // The six titles are handed to the adapter. Scrollable mode lets the strip scroll when the
        // six labels do not fit the screen width.
        String[] titles = {"全部", "待处理", "待付款", "待收货", "待结算", "已完成"};
        // 可滚动的标签模式
        order_tab_layout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        adapter = new OderBuyViewPagerAdapter(getSupportFragmentManager(), titles, this);
        order_pager.setAdapter(adapter);
        // Runs after setAdapter, so the pager already has its adapter when the tabs are linked to
        // it.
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
