/*
 * Shows the company name, city and type taken from the user info that the service returns. Views
 * are looked up in initView, and initData sends a single request whose callback fills them in.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.view.View;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;

import retrofit2.Call;
import retrofit2.Response;

public class MyCompanyActivity extends BaseActivity {

    /**
     * These are found in initView rather than by ButterKnife, so they stay null until initView has
     * run.
     */
    TextView tv_company_name;
    TextView tv_company_type;
    TextView tv_company_city;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_company);
    }

    @Override
    protected void initView() {
        initTitlebar("企业信息", R.drawable.icon_back_white, 0, "");
        // findViewById searches the layout set in loadContentView, so that layout must be in place
        // first.
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        tv_company_city = (TextView) findViewById(R.id.tv_company_city);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The callback writes into the views, so they must already have been found when the
        // response arrives.
        getUserInfonew();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    private void getUserInfonew() {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<UserInfo> call = myInfoService.getUserInfo();
        call.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                tv_company_name.setText(response.body().getUserInfo().getCheshangName());
                tv_company_city.setText(response.body().getUserInfo().getCheshangNameCity());
                // The type code picks a label; for example, code "3" shows 4S店. Any code other
                // than "1" to "4" leaves the view as the layout set it.
                if (response.body().getUserInfo().getCheshangNameType().equals("1")) {
                    tv_company_type.setText("资源公司");
                } else if (response.body().getUserInfo().getCheshangNameType().equals("2")) {
                    tv_company_type.setText("综合展厅");
                } else if (response.body().getUserInfo().getCheshangNameType().equals("3")) {
                    tv_company_type.setText("4S店");
                } else if (response.body().getUserInfo().getCheshangNameType().equals("4")) {
                    tv_company_type.setText("其它");
                }
            }

            // A failed request is ignored, so all three views keep their layout text.
            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {

            }
        });
    }
}
