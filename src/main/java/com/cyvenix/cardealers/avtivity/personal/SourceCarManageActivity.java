/*
 * Hosts the seller's car-source management screen as a four-tab pager: all, under review,
 * successful and expired. The title array is passed to SourceCarViewPagerAdapter along with the
 * support fragment manager. The tab layout, set to fixed mode, is then linked to the pager, so
 * switching tabs and swiping pages stay in step. The back icon closes the screen.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.sourcecar.SourceCarViewPagerAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.view.tabLayout.XTabLayout;

public class SourceCarManageActivity extends BaseActivity {

    @BindView(R.id.order_tab_layout)
    XTabLayout order_tab_layout;
    @BindView(R.id.order_pager)
    ViewPager order_pager;

    @Override
    protected void loadContentView() {
        mContext = this;
        // Reuses the activity_order_buy layout, which supplies the tab layout and pager ids bound
        // below.
        setContentView(R.layout.activity_order_buy);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.my_sale_car_source), R.drawable.icon_back_white, 0, "");
        String[] title = new String[]{"全部", "审核中", "已成功", "已失效"};
        // The adapter is set before linking, so the pager already has its pages when the tab
        // layout connects to it.
        order_pager.setAdapter(new SourceCarViewPagerAdapter(getSupportFragmentManager(), title, this));

        //将tablayout与viewPager关联起来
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
            case R.id.img_left://返回键
                finish();
                break;
        }
    }
}
