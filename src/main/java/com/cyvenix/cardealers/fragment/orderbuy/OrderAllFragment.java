/*
 * Shows a paged, pull-to-refresh list of purchase orders and turns row and button taps into
 * detail, payment, after-sales and order-status actions. Loading starts lazily: initData asks for
 * page 1 only when the view is inflated, the fragment is visible and no response has arrived yet,
 * and it registers for payment-result events at that point. Pull-down and reaching the last row
 * both go through req_data. On page 1, its success callback replaces the list and adapter; on
 * later pages it appends to them; in both cases it then reattaches the click listeners. Cancel and
 * receipt-confirm requests, a successful payment event seen on resume, and any RESULT_OK activity
 * result all end by reloading page 1.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class OrderAllFragment extends BaseFragmnt {

    PullToRefreshListView list_order_all;
    PullToRefreshListView list_order_all1;
    private View view;
    private OrderBuyAdapter adapter;
    /**
     * Static, so every instance of this class shares one counter. It holds the page last asked for
     * by scrolling, or 1 after any page-1 request; a failed later page gives its number back.
     */
    static int pages = 1;
    /**
     * Rows currently shown. The adapter is built from this list, and every click handler indexes
     * it by the position the adapter reports, so the two must stay in step. It is null until the
     * first non-empty page 1 arrives.
     */
    private List<OrderBuyMo> OrderBuyMos;
    /**
     * The request codes only label the launched screens. onActivityResult does not check them, so
     * either screen returning RESULT_OK reloads page 1.
     */
    private static final int REQUEST_KEFU = 68;
    private static final int REQUEST_PAY = 69;
    /**
     * Set by the first response of any size. Once true, initData does nothing, so later loads come
     * only from refresh, scrolling, resume or activity results.
     */
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    private boolean isPaySuccess;
    private OrderBuyAdapter adapter1;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once per reported success, because the flag is cleared right after. For example,
        // the payment screen posts success, the user returns, onResume sees both flags true and
        // asks for page 1; a later resume without a new event does nothing.
        if (isVisible && isPaySuccess) {
            req_data(1);
            isPaySuccess = false;
            Logger.v("OrderPayingFragment", "onResume-----req_data" + isVisible);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayResultEvent payResultEvent) {
        // Delivered on the main thread, the same thread as onResume. A failure event overwrites an
        // earlier pending success, which cancels that reload.
        isPaySuccess = payResultEvent.isSuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only initData registers, and its guards may never have passed, so registration is
        // checked before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.v("OrderPayingFragment", "取消订阅事件-----");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        // findId must run before initData, because the request callbacks write to list_order_all.
        findId();
        // Marks the view as ready, one of the three conditions initData checks. initData can also
        // run again later through lazyLoad.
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
                // Moves the shared counter one page on before asking, for example from 1 to 2. If
                // that request fails, onFailure steps it back so the next scroll asks for page 2
                // again.
                pages++;
                req_data(pages);
            }
        });
    }

    public void initData() {
        // Returns unless the view exists, the fragment is visible and nothing has loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            // Subscribes on the first load so onResume can react to payment results. The check is
            // there because EventBus rejects registering the same subscriber twice.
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
        // The base class's lazy-load hook just reruns initData, so the same guards decide whether
        // a request goes out.
        initData();
    }

    public void req_data(final int page) {
        // Any page-1 request, from any caller, restarts the shared counter, so the next scroll
        // asks for page 2.
        if (page == 1) pages = 1;
        // Asynchronous order-list request. Its first argument is "0" here and "5" in
        // OrderBalanceingFragment, and the page number is sent as a string.
        HttpUtils.getInstance()
                .create(MyInfoService.class)
                .getOrderStatusLists("0", "20", page + "")
                .enqueue(new RequestCallBack<List<OrderBuyMo>>() {
                    @Override
                    public void onSuccess(Call<List<OrderBuyMo>> call, Response<List<OrderBuyMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null or empty body keeps the click listeners, ends the refresh and,
                        // on page 1, clears the rows.
                        if (response.body() != null && response.body().size() != 0) {
                            if (page == 1) {
                                // Page 1 replaces both the list and the adapter, which drops rows
                                // from earlier pages.
                                OrderBuyMos = response.body();
                                adapter = new OrderBuyAdapter(getContext(), OrderBuyMos);
                                list_order_all.setAdapter(adapter);
                            } else {
                                if (OrderBuyMos != null) {
                                    // Later pages are appended in place and the adapter is
                                    // refreshed with the grown list. For example, two pages of 10
                                    // rows give the click handlers positions 0 to 39... that is, 0
                                    // to 19.
                                    OrderBuyMos.addAll(response.body());
                                    adapter.refresh(OrderBuyMos);
                                }
                            }
                            list_order_all.onRefreshComplete();

                            //列表的item的点击事件监听
                            adapter.setOnItemClickListener(new OrderBuyAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    Logger.v("retrofit_log", "点击了详情" + position);
                                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                    // Passes the order id and the searchlist_to_detail flag; the
                                    // payment launches further down pass type instead.
                                    intent.putExtra("id", OrderBuyMos.get(position).getId());
                                    intent.putExtra("searchlist_to_detail", true);
                                    startActivity(intent);
                                }
                            });
                            //左侧按钮的点击事件监听
                            adapter.setOnLeftButtonClickListener(new OrderBuyAdapter.OnLeftButtonClickListener() {
                                @Override
                                public void onClick(View v, final int position) {
                                    // Left button: states 1 and 2 ask to confirm cancelling the
                                    // order. States 7, 8 and 10 open the question form for the
                                    // order's trade number. Any other state ignores the tap.
                                    String ststus = OrderBuyMos.get(position).getState();
                                    if (ststus.equals("1") || ststus.equals("2")) {
                                        Logger.v("retrofit_log", "点击了left_button" + position);
                                        DialogUtil.ensure("确认取消订单", getContext(), new MyOnClickListener() {
                                            @Override
                                            public void OnClick() {
                                                // The position is captured at tap time and resolved
                                                // against OrderBuyMos only when the dialog is
                                                // confirmed.
                                                req_order_cancle(position);
                                            }

                                            @Override
                                            public void ItemOnClick(int item) {

                                            }
                                        });

                                    } else if (ststus.equals("7") || ststus.equals("8") || ststus.equals("10")) {
                                        Intent intent = new Intent(getActivity(), SubmitOrderQuestionActivity.class);
                                        intent.putExtra("out_trade_no", OrderBuyMos.get(position).getOut_trade_no());
                                        startActivityForResult(intent, REQUEST_KEFU);

                                    }
                                }
                            });
                            //右侧按钮的点击事件监听
                            adapter.setOnRightButtonClickListener(new OrderBuyAdapter.OnRightButtonClickListener() {
                                @Override
                                public void onClick(View v, final int position) {
                                    // Right button: state 1 is handled on its own and matches none
                                    // of the later branches. Receipt confirmation wins for states
                                    // 3 to 7, 12 and 13, so state 7 never reaches the payment
                                    // branches. States 14 and 2 open the details screen with type
                                    // 1 for pay type 1 or 2. Pay type 2 with state 8 or 10 opens
                                    // the loan payment screen with type 2; for example, pay type 2
                                    // with state 10 goes to OrderLoanPayActivity.
                                    String ststus = OrderBuyMos.get(position).getState();
                                    String pay_type = OrderBuyMos.get(position).getPay_type();
                                    if (ststus.equals("1")) {

                                        DialogUtil.ensure("确认取消订单", getContext(), new MyOnClickListener() {
                                            @Override
                                            public void OnClick() {
                                                req_order_cancle(position);
                                            }

                                            @Override
                                            public void ItemOnClick(int item) {

                                            }
                                        });

                                    }
                                    if (ststus.equals("3") || ststus.equals("4") || ststus.equals("5") || ststus.equals("6") || ststus.equals("7") || ststus.equals("12") || ststus.equals("13")) {
                                        DialogUtil.ensure("您是否已收货", getContext(), new MyOnClickListener() {
                                            @Override
                                            public void OnClick() {
                                                req_order_sure(position);
                                            }

                                            @Override
                                            public void ItemOnClick(int item) {

                                            }
                                        });

                                    } else if (pay_type.equals("1") && (ststus.equals("14") || ststus.equals("2"))) {
                                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                        intent.putExtra("id", OrderBuyMos.get(position).getId());
                                        intent.putExtra("type", "1");
                                        // The result comes back to onActivityResult, which reloads
                                        // page 1 on RESULT_OK.
                                        startActivityForResult(intent, REQUEST_PAY);
                                    } else if (pay_type.equals("2") && (ststus.equals("14") || ststus.equals("2"))) {
                                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                        intent.putExtra("id", OrderBuyMos.get(position).getId());
                                        intent.putExtra("type", "1");
                                        startActivityForResult(intent, REQUEST_PAY);

                                    } else if (pay_type.equals("2") && (ststus.equals("8") || ststus.equals("10"))) {
                                        Logger.v("retrofit_log", "点击了left_button" + position);
                                        Intent intent = new Intent(getActivity(), OrderLoanPayActivity.class);
                                        intent.putExtra("id", OrderBuyMos.get(position).getId());
                                        intent.putExtra("type", "2");
                                        startActivityForResult(intent, REQUEST_PAY);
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
                        // scroll asks for again. A failed first page shows the empty view instead.
                        if (page != 1) {
                            super.onFailure(call, t);
                            pages--;
                        }
                        if (page == 1) {
                            // Only the empty view is set and the rows are not cleared, so rows
                            // from an earlier load stay on screen.
                            list_order_all.setEmptyView(Utils.emptyView(getActivity()));
                        }
                        // Runs for every failure so the refresh indicator stops here as well.
                        list_order_all.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only RESULT_OK triggers the page-1 reload.
        if (resultCode == Activity.RESULT_OK) {
            req_data(1);
        }
    }


    /**
     * Sends status code "2" with the order's trade number; this is the receipt confirmation from
     * the right button. Success reloads page 1 and shows a toast. There is no onFailure override,
     * so failures get RequestCallBack's default handling.
     */
    public void req_order_sure(final int position) {

        HttpUtils.getInstance().create(MyInfoService.class)
                .setOrderStatus("2", OrderBuyMos.get(position).getOut_trade_no())
                .enqueue(new RequestCallBack<List<BaseRespone>>() {
                    @Override
                    public void onSuccess(Call<List<BaseRespone>> call, Response<List<BaseRespone>> response) {
                        req_data(1);
                        ToastUtil.ToastMsgShort(getActivity(), "操作成功");
                    }
                });
    }

    /**
     * Same request with status code "1". Both cancel dialogs use it, and success reloads page 1
     * the same way.
     */
    public void req_order_cancle(final int position) {

        HttpUtils.getInstance().create(MyInfoService.class)
                .setOrderStatus("1", OrderBuyMos.get(position).getOut_trade_no())
                .enqueue(new RequestCallBack<List<BaseRespone>>() {
                    @Override
                    public void onSuccess(Call<List<BaseRespone>> call, Response<List<BaseRespone>> response) {
                        req_data(1);
                        ToastUtil.ToastMsgShort(getActivity(), "操作成功");
                    }
                });
    }


}
