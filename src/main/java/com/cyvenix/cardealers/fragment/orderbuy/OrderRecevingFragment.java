/*
 * Shows a paged list of orders fetched with status "3" and lets the user open an order, ask a
 * question about it or confirm that it was received. The first load, pull-to-refresh and reaching
 * the last row all go through req_data. Its success callback either replaces or extends the list
 * and its adapter, then attaches the row listeners. The page counter is static, so all instances
 * of this class share it. Confirming receipt, or a RESULT_OK back from the question screen,
 * reloads page 1.
 */
package com.cyvenix.cardealers.fragment.orderbuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.orderbuy.OrderBuyAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.personal.SubmitOrderQuestionActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;
import com.cyvenix.cardealers.bean.myinfo.OrderBuyMo;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderRecevingFragment extends BaseFragmnt {

    private View view;
    PullToRefreshListView list_order_all;
    /**
     * Static, so every instance of this fragment class shares one page counter. Any page-1 request
     * sets it to 1, each last-item event adds 1 and a failed later page takes it back.
     */
    static int pages = 1;
    private OrderBuyAdapter adapter;
    /**
     * Rows currently shown. A page-1 success replaces it with the response body and later pages
     * append to it. The click listeners read it by position at click time, so they see whatever
     * list is current then.
     */
    private List<OrderBuyMo> OrderBuyMos;
    /**
     * Set once onCreateView has found the list view, so initData never fetches before there is a
     * view to fill.
     */
    private boolean isPrepared;
    /**
     * Set by the first successful response, even an empty one, and never cleared here. A failed
     * first load leaves it false, so the next lazyLoad tries again.
     */
    private boolean mHasLoadedOnce;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        findId();
        isPrepared = true;
        // Fetches here only if the inherited visibility flag is already set; otherwise lazyLoad
        // triggers the first request later.
        initData();

        return view;
    }

    public void findId() {
        list_order_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        list_order_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pages = 1;
                req_data(pages);
            }
        });
        list_order_all.setOnLastItemVisibleListener(() -> {
            pages++;
            req_data(pages);
        });
    }


    public void initData() {
        if (isVisible && isPrepared && !mHasLoadedOnce) {
            // Before any list has been received, this asks for page 1.
            req_data(OrderBuyMos == null ? 1 : pages);
        }
    }

    @Override
    protected void lazyLoad() {
        initData();
    }


    public void req_data(final int page) {
        // Resetting here keeps the shared counter in step when a caller asks for page 1 directly,
        // as onActivityResult and req_order_operate do.
        if (page == 1) pages = 1;
        HttpUtils.getInstance().create(MyInfoService.class).
                getOrderStatusLists("3", "20", page + "").enqueue(new RequestCallBack<List<OrderBuyMo>>() {
            @Override
            public void onSuccess(Call<List<OrderBuyMo>> call, Response<List<OrderBuyMo>> response) {
                if (!mHasLoadedOnce) {
                    mHasLoadedOnce = true;
                }
                // On a later page, a missing or empty body changes nothing, and pages keeps the
                // value the scroll listener already raised.
                if (response.body() == null || response.body().size() == 0) {
                    if (page == 1 && adapter != null) adapter.refresh(null);
                    list_order_all.onRefreshComplete();
                    return;
                }
                // Page 1 builds a new adapter around the fresh list instead of refreshing the old
                // one.
                if (page == 1) {
                    OrderBuyMos = response.body();
                    adapter = new OrderBuyAdapter(getContext(), OrderBuyMos);
                    list_order_all.setAdapter(adapter);
                } else {
                    OrderBuyMos.addAll(response.body());
                    adapter.refresh(OrderBuyMos);
                }
                list_order_all.onRefreshComplete();
                // The listeners are set again after each success because a page-1 response creates
                // a new adapter that has none.
                adapter.setOnItemClickListener(new OrderBuyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Logger.v("retrofit_log", "点击了详情" + position);
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("id", OrderBuyMos.get(position).getId());
                        intent.putExtra("searchlist_to_detail", true);
                        startActivity(intent);
                    }
                });

                adapter.setOnLeftButtonClickListener(new OrderBuyAdapter.OnLeftButtonClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        Intent intent = new Intent(getActivity(), SubmitOrderQuestionActivity.class);
                        intent.putExtra("out_trade_no", OrderBuyMos.get(position).getOut_trade_no());
                        startActivityForResult(intent, REQUEST_KEFU);
                    }
                });

                adapter.setOnRightButtonClickListener(new OrderBuyAdapter.OnRightButtonClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // The receipt request is sent only from the dialog's confirm callback; the
                        // item callback is left empty.
                        DialogUtil.ensure("您是否已收货", getContext(), new MyOnClickListener() {
                            @Override
                            public void ItemOnClick(int i) {

                            }

                            @Override
                            public void OnClick() {
                                req_order_operate(OrderBuyMos.get(position).getOut_trade_no());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Call<List<OrderBuyMo>> call, Throwable t) {
                // Only later pages pass the failure to RequestCallBack's own handling, and the
                // next scroll asks for their number again. A failed page 1 clears the rows and
                // shows the empty view instead.
                if (page != 1) {
                    super.onFailure(call, t);
                    pages--;
                }
                if (page == 1 && adapter != null)
                    adapter.refresh(null);
                // The empty view is installed on every failure, whatever the page.
                list_order_all.setEmptyView(Utils.emptyView(getActivity()));
                list_order_all.onRefreshComplete();
            }
        });
    }

    /**
     * Request code for the question screen. onActivityResult reloads page 1 only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_KEFU = 69;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_KEFU:
                    req_data(1);
                    break;
            }
        }
    }

    /**
     * 确认收货后刷新列表
     */
    public void req_order_operate(String out_trade_no) {
        // Sends status "2" for the given trade number and reloads page 1 on success. No onFailure
        // override is given, so failures get RequestCallBack's own handling and the list stays as
        // it is.
        HttpUtils.getInstance().create(MyInfoService.class).setOrderStatus("2", out_trade_no).
                enqueue(new RequestCallBack<List<BaseRespone>>() {
                    @Override
                    public void onSuccess(Call<List<BaseRespone>> call, Response<List<BaseRespone>> response) {
                        req_data(1);
                        ToastUtil.ToastMsgShort(getActivity(), "操作成功");
                    }
                });
    }


}
