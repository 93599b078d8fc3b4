/*
 * The start screen sets its layout, gives its tab fragment the fragment manager and the container
 * it fills, and then asks the server for the app's settings. initView needs the layout set in
 * loadContentView, because it finds the tab fragment inside it. The settings call runs in the
 * background; on success it stores the service phone under SERVICEPHONE for other screens to read,
 * and a failure is only logged.
 */
package com.cyvenix.cardealers;

import android.view.View;

import com.cyvenix.cardealers.api.LoginService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.ConfigInfo;
import com.cyvenix.cardealers.fragment.NavFragment;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.view.NavigationButton;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The start screen: the four tabs (首页 / 车源 / 客服 / 我的) of NavFragment over the tab container.
 * At start it fetches the app's settings and keeps the service phone (Sputils "SERVICEPHONE").
 */
public class MainActivity extends BaseActivity implements NavFragment.OnNavigationListener {
    /** The selected tab (NavFragment writes it). */
    public static int index;
    private NavFragment navFragment;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.fag_nav);
        // Passes this activity both as host and as the OnNavigationListener, so tab taps come back
        // to onClick(NavigationButton) and onReselect, which do nothing here.
        navFragment.setup(this, getSupportFragmentManager(), R.id.main_container, this);
    }

    @Override
    protected void initData() {
        getAndroidVersion();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClick(NavigationButton navigationButton) {
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
    }

    private void getAndroidVersion() {
        LoginService loginService = HttpUtils.getInstance().create(LoginService.class);
        // enqueue returns at once and the callback runs later, so nothing waits for it, and the
        // stored phone may still be the old value or unset right after start.
        loginService.getAndroidVersion().enqueue(new RequestCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(Call<ConfigInfo> call, Response<ConfigInfo> response) {
                // Overwrites any phone kept from an earlier start, so the latest setting wins.
                Sputils.setValue("SERVICEPHONE", response.body().getServicePhone());
            }

            @Override
            public void onFailure(Call<ConfigInfo> call, Throwable t) {
                Logger.v("MainActivity", t.getMessage());
            }
        });
    }
}
