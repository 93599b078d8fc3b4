/*
 * Shows a paged, pull-to-refresh list of orders fetched with getOrderStatusLists using "1" as the
 * first argument, and lets a row's status be changed through setOrderStatus after a confirm
 * dialog. onCreateView inflates the layout, findId wires the pull-down and last-item gestures to
 * req_data, and initData starts the first load once the inherited isVisible flag and the prepared
 * view allow it. req_data replaces the list and adapter on page 1, appends on later pages, and
 * sets the row listeners again after each non-empty result. A confirmed dialog calls
 * req_order_operate, which reloads from page 1 on success.
 */
package com.cyvenix.cardealers.fragment.orderbuy;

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

/**
 * 待确认的订单
 */
public class OrderConfirmingFragment extends BaseFragmnt {
    PullToRefreshListView list_order_all;//订单列表控件
    private View view;
    /**
     * Replaced by the page-1 body and grown by later pages; the row listeners read it when
     * clicked, so a position indexes whatever list it holds at that moment.
     */
    private List<OrderBuyMo> OrderBuyMos;//数据列表
    /**
     * Null until the first non-empty page 1 arrives, which is why the clearing and failure paths
     * check it before calling refresh; each later page-1 success builds a new one.
     */
    private OrderBuyAdapter adapter;

    /**
     * Becomes true only in onCreateView, so an initData or lazyLoad call made before the view
     * exists returns without loading.
     */
    private boolean isPrepared;

    /**
     * Set by the first response that reaches onSuccess, even an empty one, after which initData no
     * longer loads; a failure leaves it false so the next initData call tries again.
     */
    private boolean mHasLoadedOnce;

    /**
     * Static, so every instance of this fragment shares one page counter. Any page-1 request resets
     * it to 1, reaching the last item advances it before the request is sent, and a failed later
     * page takes it back.
     */
    static int pages = 1;// 第一页


    /**
     * Only logs the inherited visibility flag; loading is driven by lazyLoad and the list
     * gestures.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.v("OrderPayingFragment", "OrderConfirmingFragment-----onResume-----" + isVisible);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        // Set before initData so its guard lets the first load through when the fragment is
        // already visible.
        isPrepared = true;
        findId();

        initData();

        return view;
    }

    public void findId() {
        // Must run after the inflate above; every network callback later uses this view to end the
        // refresh or swap the adapter.
        list_order_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);

        // 设置下拉刷新模式
        list_order_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting from page 1 makes the success path replace the list and build a new
                // adapter rather than append.
                pages = 1;
                req_data(pages);

            }
        });
        // 设置滑动到最后一条的接口事件监听
        list_order_all.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With pages at 3 this asks for page 4; if that request fails, onFailure brings
                // the counter back to 3.
                pages++;
                req_data(pages);
            }
        });
    }

    public void initData() {
        // Both flags are needed because the request callbacks touch list_order_all, which exists
        // only after onCreateView.
        if (!isVisible || !isPrepared) {
            return;
        }
        if (!mHasLoadedOnce) {
            // Uses the shared page counter only when a list is already held; otherwise starts from
            // page 1.
            req_data(OrderBuyMos == null ? 1 : pages);
        }
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    /**
     * The page number is captured as final so each callback knows which page it handles, even if
     * the static counter changes before the response arrives.
     */
    public void req_data(final int page) {

        // Covers callers such as req_order_operate that pass 1 directly instead of going through
        // the pull-down listener.
        if (page == 1) pages = 1;
        // The sibling fragments make the same call with "4" and "2" as the first argument; the
        // page is sent as a string.
        HttpUtils.getInstance().create(MyInfoService.class).getOrderStatusLists("1", "20", page + "")
                .enqueue(new RequestCallBack<List<OrderBuyMo>>() {
                    @Override
                    public void onSuccess(Call<List<OrderBuyMo>> call, Response<List<OrderBuyMo>> response) {

                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null or empty page ends the refresh and, on page 1, clears the rows.
                        if (response.body() == null || response.body().size() == 0) {
                            //TODO 暂无数据
                            if (page == 1 && adapter != null) adapter.refresh(null);
                            list_order_all.onRefreshComplete();
                            return;
                        }
                        // Page 1 replaces both the list and the adapter, so rows from earlier
                        // pages are dropped.
                        if (page == 1) {
                            OrderBuyMos = response.body();
                            adapter = new OrderBuyAdapter(getContext(), OrderBuyMos);
                            // 设置适配器
                            list_order_all.setAdapter(adapter);
                        } else {
                            // Appends to the same list instance the adapter was built with, then
                            // refresh redraws it.
                            OrderBuyMos.addAll(response.body());
                            adapter.refresh(OrderBuyMos);
                        }
                        list_order_all.onRefreshComplete();

                        // 设置取消订单监听事件
                        adapter.setOnLeftButtonClickListener(new OrderBuyAdapter.OnLeftButtonClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                String ststus = OrderBuyMos.get(position).getState();
                                // Only states "1" and "2" open the confirm dialog; any other state
                                // ignores the left button.
                                if (ststus.equals("1")||ststus.equals("2")){
                                    DialogUtil.ensure("确认取消订单", getContext(), new MyOnClickListener() {
                                        @Override
                                        public void OnClick() {
                                            // position is the row index at click time;
                                            // req_order_operate looks it up in OrderBuyMos only
                                            // when the dialog is confirmed.
                                            req_order_operate(position);
                                        }

                                        @Override
                                        public void ItemOnClick(int index) {

                                        }
                                    });
                                }
                                }
                        });

                        // 设置item监听事件
                        adapter.setOnItemClickListener(new OrderBuyAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Logger.v("retrofit_log", "点击了详情" + position);
                                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                // Passes the order id for OrderDetailsActivity to load, plus the
                                // searchlist_to_detail flag.
                                intent.putExtra("id", OrderBuyMos.get(position).getId());
                                intent.putExtra("searchlist_to_detail", true);
                                startActivity(intent);
                            }
                        });
                        // 设置右侧按钮监听事件
                        adapter.setOnRightButtonClickListener(new OrderBuyAdapter.OnRightButtonClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                // Unlike the left button, the right one opens the same confirm
                                // dialog without checking the order state.
                                DialogUtil.ensure("确认取消订单", getContext(), new MyOnClickListener() {
                                    @Override
                                    public void OnClick() {
                                        req_order_operate(position);
                                    }

                                    @Override
                                    public void ItemOnClick(int index) {

                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<List<OrderBuyMo>> call, Throwable t) {
                        // Base failure handling runs only for later pages, whose number the next
                        // scroll asks for again. A failed first page instead refreshes an existing
                        // adapter with null, and every failure shows the empty view.
                        if (page != 1) {
                            super.onFailure(call, t);
                            pages--;
                        }
                        if (page == 1 && adapter != null) {
                            adapter.refresh(null);
                        }
                        list_order_all.setEmptyView(Utils.emptyView(getActivity()));
                        list_order_all.onRefreshComplete();
                    }

                });


    }

    /**
     * 修改订单状态
     */
    public void req_order_operate(int position) {

        // Sends setOrderStatus with "1" and the out_trade_no of the row at position. Only
        // onSuccess is overridden, so a failed call goes to RequestCallBack's own handling and the
        // list is not reloaded.
        HttpUtils.getInstance().create(MyInfoService.class).setOrderStatus("1", OrderBuyMos.get(position).getOut_trade_no()).enqueue(new RequestCallBack<List<BaseRespone>>() {
            @Override
            public void onSuccess(Call<List<BaseRespone>> call, Response<List<BaseRespone>> response) {
                // Reloading from page 1 resets the page counter and rebuilds the list so the
                // changed order shows with fresh data.
                req_data(1);
                ToastUtil.ToastMsgShort(getActivity(), "操作成功");
            }

        });
    }


}
