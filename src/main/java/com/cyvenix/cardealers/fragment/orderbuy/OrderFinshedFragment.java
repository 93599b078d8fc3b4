/*
 * Shows a paged, pull-to-refresh list of orders fetched with getOrderStatusLists using "4" as the
 * first argument, where rows only open the order details. onCreateView inflates the layout, findId
 * wires the pull-down and last-item gestures to req_data, and initData starts the first load when
 * the inherited isVisible flag and the prepared view allow it. req_data replaces the list and
 * adapter on page 1, appends on later pages, and installs a text view as the empty view when page
 * 1 comes back empty.
 */
package com.cyvenix.cardealers.fragment.orderbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.orderbuy.OrderBuyAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;
import com.cyvenix.cardealers.bean.myinfo.OrderBuyMo;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 已完成的订单
 */
public class OrderFinshedFragment extends BaseFragmnt {
    PullToRefreshListView list_order_all;//订单列表控件
    private View view;
    /**
     * Replaced by a non-empty page 1 and appended to by later pages; the item listener indexes it
     * at click time.
     */
    private List<OrderBuyMo> OrderBuyMos;//数据列表
    /**
     * Stays null until the first non-empty page 1, so the empty-page branch checks it before
     * calling refresh.
     */
    private OrderBuyAdapter adapter;

    private boolean isPrepared;

    /**
     * Set by the first response that reaches onSuccess, including a null body; only failures leave
     * it false for initData to retry.
     */
    private boolean mHasLoadedOnce;

    /**
     * Static, so every instance of this fragment shares one page counter. Any page-1 request resets
     * it to 1, the last-item listener advances it, and a failed later page takes it back.
     */
    static int pages = 1;// 第一页


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        findId();
        // Set after findId and before initData so the first load can start as soon as the fragment
        // is visible.
        isPrepared = true;
        initData();

        return view;
    }

    public void findId() {
        list_order_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);

        list_order_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success path replace the list instead of appending to
                // it.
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
            // Starts at page 1 unless a list is already held.
            req_data(OrderBuyMos == null ? 1 : pages);
        }
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    public void req_data(final int page) {
        // Covers direct page-1 calls that bypass the pull-down listener.
        if (page == 1) pages = 1;
        HttpUtils.getInstance().create(MyInfoService.class).getOrderStatusLists("4", "20", page + "")
                .enqueue(new RequestCallBack<List<OrderBuyMo>>() {
                    @Override
                    public void onSuccess(Call<List<OrderBuyMo>> call, Response<List<OrderBuyMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null body returns before any list update, so neither the adapter nor
                        // the refresh state is changed here.
                        if (response.body() == null) {
                            //暂无数据
                            return;
                        }
                        //设置空列表显示的view
                        if (response.body().size() == 0 && page == 1) {
                            // Only an empty first page installs this text view; empty later pages
                            // leave the current empty view in place.
                            TextView tv = new TextView(getContext());
                            tv.setText("暂无列表");
                            list_order_all.setEmptyView(tv);
                        }

                        // Non-empty pages fill the list; an empty one ends the refresh and, on
                        // page 1, clears the rows.
                        if (response.body().size() != 0) {
                            if (page == 1) {
                                OrderBuyMos = response.body();
                                // Page 1 builds a new adapter, dropping rows from earlier pages.
                                adapter = new OrderBuyAdapter(getContext(), OrderBuyMos);
                                // 设置适配器
                                list_order_all.setAdapter(adapter);
                            } else {
                                // Later pages grow the list the adapter already holds, and refresh
                                // redraws it.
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
                                    // The order id lets OrderDetailsActivity load that order; the
                                    // flag is passed along with it.
                                    intent.putExtra("id", OrderBuyMos.get(position).getId());
                                    intent.putExtra("searchlist_to_detail", true);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            if (page == 1 && adapter != null) adapter.refresh(null);
                            list_order_all.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OrderBuyMo>> call, Throwable t) {
                        // Base failure handling runs only for later pages, whose number the next
                        // scroll asks for again. Every failure shows the shared empty view and ends
                        // the refresh indicator.
                        if (page != 1) {
                            super.onFailure(call, t);
                            pages--;
                        }
                        list_order_all.setEmptyView(Utils.emptyView(getActivity()));
                        list_order_all.onRefreshComplete();
                    }

                });


    }

}
