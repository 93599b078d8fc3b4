/*
 * Shows a paged, pull-to-refresh list of orders fetched with getOrderStatusLists using "2" as the
 * first argument. One button asks for confirmation before req_order_operate changes the order
 * status, and the other opens the order details for a result. An initData call that passes its
 * visibility and view checks registers the fragment with EventBus if it is not already registered,
 * and onDestroy unregisters it. Reloads from page 1 come from pull-down, a confirmed status
 * change, a RESULT_OK return for REQUEST_PAY, and onResume after a PayResultEvent reported
 * success. Paging follows the sibling fragments: page 1 replaces the list and adapter, later pages
 * append, and a failed later page rolls the counter back.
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
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;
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

/**
 * 待付款的订单
 */
public class OrderPayingFragment extends BaseFragmnt {
    PullToRefreshListView list_order_all;//订单列表控件
    private View view;
    /**
     * Replaced by a non-empty page 1 and appended to by later pages; the listeners read it at
     * click time.
     */
    private List<OrderBuyMo> OrderBuyMos;//数据列表
    /**
     * Null until the first non-empty page 1, which is why the clearing and failure paths check it
     * first.
     */
    private OrderBuyAdapter adapter;

    private boolean isPrepared;

    /**
     * Set by the first response that reaches onSuccess; while it is false, each initData call
     * retries the load.
     */
    private boolean mHasLoadedOnce;

    /**
     * Static, so every instance of this fragment shares one page counter. Any page-1 request resets
     * it to 1, the last-item listener advances it, and a failed later page takes it back.
     */
    static int pages = 1;// 第一页

    /**
     * Set from the latest PayResultEvent and cleared once onResume has reloaded; a false event
     * overwrites an earlier true.
     */
    private boolean isPaySuccess;

    /**
     * Request code that onActivityResult matches to trigger a reload.
     */
    private static final int REQUEST_PAY = 0x45;

    @Override
    public void onResume() {
        super.onResume();
        // Both must hold: if the fragment is not visible at resume the flag stays set, and the
        // reload happens on a later onResume when it is.
        if (isVisible && isPaySuccess) {
            req_data(1);
            isPaySuccess = false;
            Logger.v("OrderPayingFragment", "onResume-----req_data" + isVisible);
        }
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered, which begins in
     * initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayResultEvent payResultEvent) {

        // Only records the result; the reload waits for onResume.
        isPaySuccess = payResultEvent.isSuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because registration happens only once initData has passed its checks, so a
        // fragment that was never shown was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.v("OrderPayingFragment", "取消订阅事件-----");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        findId();
        isPrepared = true;
        // Runs after findId and isPrepared so the listeners and list exist before a load can
        // start.
        initData();

        return view;
    }

    //获取控件
    public void findId() {
        list_order_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);

        // 设置下拉刷新模式
        list_order_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success path replace the list and adapter instead of
                // appending.
                pages = 1;
                req_data(pages);
            }
        });

        // 设置滑动到最后一条的接口事件监听
        list_order_all.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With pages at 2 this requests page 3; a failed request rolls it back to 2 in
                // onFailure.
                pages++;
                req_data(pages);
            }
        });
    }

    public void initData() {
        if (!isVisible || !isPrepared) {
            return;
        }
        if (!mHasLoadedOnce) {
            // Inside the not-yet-loaded branch, so registration is attempted on each initData call
            // until a load succeeds; isRegistered keeps it from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            req_data(OrderBuyMos == null ? 1 : pages);
        }
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    public void req_data(final int page) {
        // Covers page-1 calls from onResume, onActivityResult and req_order_operate that bypass
        // the pull-down listener.
        if (page == 1) pages = 1;
        HttpUtils.getInstance().create(MyInfoService.class).getOrderStatusLists("2", "20", page + "")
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
                            // Appends to the list instance the adapter was built with, then
                            // refresh redraws it.
                            OrderBuyMos.addAll(response.body());
                            adapter.refresh(OrderBuyMos);
                        }
                        list_order_all.onRefreshComplete();

                        // 设置item监听事件
                        adapter.setOnItemClickListener(new OrderBuyAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Logger.v("retrofit_log", "点击了详情" + position);
                                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                intent.putExtra("id", OrderBuyMos.get(position).getId());
                                // Unlike the other fragments' item clicks, details opened from
                                // this list also get type "1".
                                intent.putExtra("type", "1");
                                intent.putExtra("searchlist_to_detail", true);
                                startActivity(intent);
                            }
                        });

                        // 设置取消订单监听事件
                        adapter.setOnLeftButtonClickListener(new OrderBuyAdapter.OnLeftButtonClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                // The left button opens the confirm dialog for any order state.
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

                        // 设置支付订单监听事件
                        adapter.setOnRightButtonClickListener(new OrderBuyAdapter.OnRightButtonClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                Logger.v("retrofit_log", "点击了left_button" + position);
                                // Read at click time, so it reflects the list as it stands after
                                // any refresh.
                                OrderBuyMo orderBuyMo = OrderBuyMos.get(position);
                                // State "2" with pay type "1" opens the detail screen for a
                                // result, and so do pay type "2" orders in state "14" or "2". Any
                                // other combination ignores the button.
                                if (orderBuyMo.getState().equals("2") && orderBuyMo.getPay_type().equals("1")) {
                                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                    intent.putExtra("id", orderBuyMo.getId());
                                    intent.putExtra("type", "1");
                                    // A RESULT_OK return from this screen reloads page 1 in
                                    // onActivityResult.
                                    startActivityForResult(intent, REQUEST_PAY);
                                } else if (orderBuyMo.getPay_type().equals("2") && (orderBuyMo.getState().equals("14") || orderBuyMo.getState().equals("2"))) {
                                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                    intent.putExtra("id", orderBuyMo.getId());
                                    intent.putExtra("type", "1");
                                    startActivityForResult(intent, REQUEST_PAY);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<List<OrderBuyMo>> call, Throwable t) {

                        // Base failure handling runs only for later pages, whose number the next
                        // scroll asks for again. A failed first page instead refreshes an existing
                        // adapter with null.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or another request code, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY:
                    req_data(1);
                    break;
            }
        }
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
