/*
 * Shows a paged, pull-to-refresh list of purchase orders requested with first argument "5", using
 * the same lazy loading, paging and payment-event flow as OrderAllFragment but with fewer row
 * actions. initData loads page 1 once the view is ready and visible and nothing has loaded yet,
 * registering for payment-result events at that point. Pull-down and reaching the last row go
 * through req_data, which replaces or appends the list and then attaches item, right-button and
 * left-button listeners. The right button always opens the loan payment screen and the left one
 * only the question form. An OK result from either screen, or a successful payment seen on resume,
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
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderLoanPayActivity;
import com.cyvenix.cardealers.bean.myinfo.OrderBuyMo;
import com.cyvenix.cardealers.event.PayResultEvent;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class OrderBalanceingFragment extends BaseFragmnt {

    PullToRefreshListView list_order_all;
    private View view;
    private OrderBuyAdapter adapter;
    /**
     * Static, so it is shared by all instances of this class and kept apart from
     * OrderAllFragment's counter. Any page-1 request sets it to 1; a failed later page gives its
     * number back.
     */
    static int pages = 1;
    /**
     * Rows shown and indexed by every click handler. It is null until the first non-empty page 1
     * arrives.
     */
    private List<OrderBuyMo> OrderBuyMos;
    /**
     * These codes only label the launched screens; onActivityResult reloads on RESULT_OK whatever
     * the code.
     */
    private static final int REQUEST_PAY = 69;
    private static final int REQUEST_KEFU = 70;
    /**
     * True after the first response of any size; from then on initData never requests again.
     */
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    private boolean isPaySuccess;

    @Override
    public void onResume() {
        super.onResume();
        // A reported payment success triggers one page-1 reload on the next resume, then the flag
        // is cleared.
        if (isVisible && isPaySuccess) {
            req_data(1);
            isPaySuccess = false;
            Logger.v("OrderPayingFragment", "onResume-----req_data" + isVisible);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayResultEvent payResultEvent) {
        // Delivered on the main thread. A failure event overwrites an earlier pending success.
        isPaySuccess = payResultEvent.isSuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initData is the only place that registers, so the fragment may not be registered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.v("OrderPayingFragment", "取消订阅事件-----");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        // The list must exist before initData can start a request whose callbacks use it.
        findId();
        isPrepared = true;
        initData();
        return view;
    }

    /**
     * 初始化控件id
     */
    public void findId() {
        list_order_all = view.findViewById(R.id.recycle_order_all);
        list_order_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging at page 1.
                pages = 1;
                req_data(pages);
            }
        });
        list_order_all.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Moves the shared counter forward before asking, for example from 2 to 3; a
                // failure moves it back.
                pages++;
                req_data(pages);
            }
        });
    }

    public void initData() {
        // Same three guards as OrderAllFragment: view inflated, fragment visible, nothing loaded
        // yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            int page = 1;
            if (OrderBuyMos == null) {
                page = 1;
            } else {
                page = pages;
            }
            req_data(page);

        }
    }

    @Override
    protected void lazyLoad() {
        // The lazy-load hook defers to initData and its guards.
        initData();
    }

    public void req_data(final int page) {
        // Every page-1 request resets the shared counter, so the next scroll asks for page 2.
        if (page == 1) pages = 1;
        HttpUtils.getInstance()
                .create(MyInfoService.class)
                .getOrderStatusLists("5", "20", page + "")
                .enqueue(new RequestCallBack<List<OrderBuyMo>>() {
                    @Override
                    public void onSuccess(Call<List<OrderBuyMo>> call, Response<List<OrderBuyMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null or empty body ends the refresh and, on page 1, clears the rows.
                        if (response.body() != null && response.body().size() != 0) {
                            if (page == 1) {
                                OrderBuyMos = response.body();
                                adapter = new OrderBuyAdapter(getContext(), OrderBuyMos);
                                list_order_all.setAdapter(adapter);
                            } else {
                                // Appends to the list that page 1 created. The adapter refresh
                                // makes the new rows clickable at their positions.
                                OrderBuyMos.addAll(response.body());
                                adapter.refresh(OrderBuyMos);
                            }
                            list_order_all.onRefreshComplete();

                            //列表的item的点击事件监听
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

                            adapter.setOnRightButtonClickListener(new OrderBuyAdapter.OnRightButtonClickListener() {
                                @Override
                                public void onClick(View v, int position) {
                                    Logger.v("retrofit_log", "点击了left_button" + position);
                                    Intent intent = new Intent(getActivity(), OrderLoanPayActivity.class);
                                    intent.putExtra("id", OrderBuyMos.get(position).getId());
                                    intent.putExtra("type", "2");
                                    startActivityForResult(intent, REQUEST_PAY);
                                }
                            });

                            adapter.setOnLeftButtonClickListener(new OrderBuyAdapter.OnLeftButtonClickListener() {
                                @Override
                                public void onClick(View v, int position) {
                                    // Only states 7, 8 and 10 lead anywhere: the question form for
                                    // the order's trade number. Other states ignore the tap.
                                    String ststus = OrderBuyMos.get(position).getState();
                                    if (ststus.equals("7") || ststus.equals("8") || ststus.equals("10")) {
                                        Intent intent = new Intent(getActivity(), SubmitOrderQuestionActivity.class);
                                        intent.putExtra("out_trade_no", OrderBuyMos.get(position).getOut_trade_no());
                                        startActivityForResult(intent, REQUEST_KEFU);
                                    }
                                }
                            });

                        } else {
                            if (page == 1 && adapter != null) adapter.refresh(null);
                            list_order_all.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OrderBuyMo>> call, Throwable t) {
                        // Base error handling runs only for later pages, whose number the next
                        // scroll asks for again.
                        if (page != 1) {
                            super.onFailure(call, t);
                            pages--;
                        }
                        if (page == 1) {
                            // A failed page 1 clears the shown rows, unlike OrderAllFragment,
                            // which keeps them.
                            if (adapter != null) {
                                adapter.refresh(null);
                            }
                        }

                        // The empty view is set after every failure, whatever the page.
                        list_order_all.setEmptyView(Utils.emptyView(getActivity()));
                        list_order_all.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both request codes; the reload happens only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            req_data(1);
        }
    }
}
