/*
 * Lists the coupons the server reports as usable for the id given in the "id" intent extra and
 * lets the user pick one. initData makes the first request and pulling the list down repeats it;
 * both go through req_data, which replaces the adapter when data arrives. Tapping a coupon returns
 * its amount and id to the caller as a result and closes the screen. The Intent built for the
 * result names an activity class but is only handed to setResult, so nothing is started from here.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.discount.DiscountUseAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.personal.AddressEditActivity;
import com.cyvenix.cardealers.bean.myinfo.MyCouponMo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DiscountActivity extends BaseActivity {
    /**
     * Looked up with findViewById in initView, not by annotation, so it is null until initView has
     * run.
     */
    PullToRefreshListView list_no_used;
    /**
     * Set to true on the first successful response and not reset.
     */
    private boolean mHasLoadedOnce;
    private DiscountUseAdapter adapter;
    /**
     * Coupons from the last non-empty response; null until one arrives, so item clicks depend on a
     * successful load.
     */
    private List<MyCouponMo> MyCouponMos;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_discount);
    }

    @Override
    protected void initView() {
        initTitlebar("优惠券", R.drawable.icon_back_white, 0, "");
        list_no_used = (PullToRefreshListView) findViewById(R.id.recycle_order_all);
        list_no_used.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                req_data();
            }
        });
        list_no_used.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(DiscountActivity.this, AddressEditActivity.class);
                Bundle bundle=new Bundle();
                // Click positions are one higher than list indexes, so position 1 maps to
                // MyCouponMos.get(0).
                bundle.putString("discount_value",MyCouponMos.get(position-1).getAmount());
                bundle.putString("discount_id",MyCouponMos.get(position-1).getId());
                // The caller reads the coupon from the Bundle stored under "discount", with keys
                // "discount_value" and "discount_id".
                intent.putExtra("discount",bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        req_data();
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
        }
    }

    public void req_data() {
        MyInfoService service = HttpUtils.getInstance().create(MyInfoService.class);
        // The request runs asynchronously; the list updates only in the callback below.
        service.getMineUsefulCoupon(getIntent().getStringExtra("id")).enqueue(new RequestCallBack<List<MyCouponMo>>() {
            @Override
            public void onSuccess(Call<List<MyCouponMo>> call, Response<List<MyCouponMo>> response) {
                if (!mHasLoadedOnce) {
                    mHasLoadedOnce = true;
                }
                // A null or empty body leaves the current adapter and list untouched; the empty
                // view is set only in onFailure.
                if (response.body() == null || response.body().size() == 0) {
                } else {
                    MyCouponMos = response.body();
                    adapter = new DiscountUseAdapter(mContext, MyCouponMos);
                    list_no_used.setAdapter(adapter);
                }
                // Called on both success and failure so the pull-to-refresh indicator always
                // stops.
                list_no_used.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<List<MyCouponMo>> call, Throwable t) {
                // On a network or parsing failure the list shows the shared empty view.
                list_no_used.setEmptyView(Utils.emptyView(mContext));
                list_no_used.onRefreshComplete();
            }
        });
    }

}
