/*
 * Shows two tabs of favourites in a ViewPager, with a title bar whose right-hand text toggles edit
 * mode. Each toggle stores the new mode in a static flag and posts it as an EditEvent on the
 * default EventBus, so listeners and code that reads the flag see the same state.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.startcar.StarCarViewPagerAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.event.EditEvent;
import com.cyvenix.cardealers.view.tabLayout.XTabLayout;

import org.greenrobot.eventbus.EventBus;

public class StarCarManageActivity extends BaseActivity {
    @BindView(R.id.order_tab_layout)
    XTabLayout order_tab_layout;
    @BindView(R.id.order_pager)
    ViewPager order_pager;

    /**
     * Static and public, so it is shared by every instance and readable from other classes without
     * a reference to the activity.
     */
    public static boolean isEdit = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_buy);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The right-hand text starts as "管理", the label onClick compares against.
        initTitlebar(getResources().getString(R.string.my_star), R.drawable.icon_back_white, 0, "管理");
        String[] list_tabTitle = {"车源收藏", "寻车收藏"};
        order_pager.setAdapter(new StarCarViewPagerAdapter(getSupportFragmentManager(), list_tabTitle, this));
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // The label is the mode state. Flipping it and the flag together before posting
                // keeps subscribers in step with what the title shows.
                if (tvRight.getText().equals("管理")) {
                    tvRight.setText("完成");
                    isEdit = true;
                } else {
                    tvRight.setText("管理");
                    isEdit = false;
                }
                EventBus.getDefault().post(new EditEvent(isEdit));
                break;
        }
    }
}
