/*
 * Shows the SearchCarMo records fetched with status "1", 20 per page, using the same load, refresh
 * and paging flow as the all-status list. req_data replaces the list and adapter on page 1 or
 * appends on later pages. It then attaches a row click that opens the detail screen with the row's
 * id, and a handler for the right button. For a row whose status is "1", that button cancels the
 * record after confirmation, then resets the counter and reloads page 1.
 */
package com.cyvenix.cardealers.fragment.searchcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.searchcar.SearchCarAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.bean.myinfo.SearchCarMo;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description：求购状态，待确认
 */
public class SearchCarComfirmFragment extends BaseFragmnt {

    private View view;
    PullToRefreshListView list_source_all;
    /**
     * Kept by each instance, so a new fragment pages from 1. A refresh sets it to 1 and each
     * last-item event adds 1.
     */
    int pages = 1;
    /**
     * Null until the first non-empty page 1 arrives. Each page-1 success replaces it.
     */
    private SearchCarAdapter adapter;
    /**
     * Rows shown. Page 1 replaces it and later pages append to it. Handlers read it by position
     * when clicked.
     */
    private List<SearchCarMo> SearchCarMos;
    private boolean isPrepared;
    /**
     * Set by any successful response and never cleared, so initData fetches only until one request
     * succeeds.
     */
    private boolean mHasLoadedOnce;


    @Override
    protected void lazyLoad() {
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        findId();
        isPrepared = true;
        initData();
        return view;
    }

    public void findId() {
        list_source_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        list_source_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pages = 1;
                req_data(pages);
            }
        });
        list_source_all.setOnLastItemVisibleListener(() -> {
            pages++;
            req_data(pages);
        });
    }

    public void initData() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            // Before any list has been received, this asks for page 1.
            req_data(SearchCarMos == null ? 1 : pages);
        }
    }

    /**
     * Does not reset pages. Callers asking for page 1 set it first, as the refresh listener and
     * req_source_cancle do.
     */
    public void req_data(final int page) {
        HttpUtils.getInstance().create(MyInfoService.class).getSearchCarLists("1", "20", page + "").enqueue(new RequestCallBack<List<SearchCarMo>>() {
            @Override
            public void onSuccess(Call<List<SearchCarMo>> call, Response<List<SearchCarMo>> response) {
                if (!mHasLoadedOnce) {
                    mHasLoadedOnce = true;
                }
                // A null or empty body on page 1 clears the rows. The refresh indicator is
                // stopped below either way.
                if (response.body() != null && response.body().size() != 0) {
                    // For example, after pages 1 and 2 of 20 rows each, the list holds 40. A
                    // refresh then drops back to page 1's rows alone.
                    if (page == 1) {
                        SearchCarMos = response.body();
                        adapter = new SearchCarAdapter(getActivity(), SearchCarMos);
                        list_source_all.setAdapter(adapter);
                    } else {
                        SearchCarMos.addAll(response.body());
                        adapter.refresh(SearchCarMos);
                    }
                } else if (page == 1 && adapter != null) {
                    adapter.refresh(null);
                }
                list_source_all.onRefreshComplete();
                // 首次加载无数据时还没有适配器
                if (adapter == null) {
                    return;
                }
                // Listeners are attached again after each success because a page-1 response
                // creates a new adapter.
                adapter.setOnItemClickListener(new SearchCarAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent(getActivity(), CarSearchDetailActivity.class);
                        intent.putExtra("searchlist_to_detail", SearchCarMos.get(position).getId());
                        startActivity(intent);
                    }
                });

                adapter.setOnRightButtonClickListener(new SearchCarAdapter.OnRightButtonClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // The status is read when the button is clicked. Statuses other than "1"
                        // and "2" do nothing.
                        if (SearchCarMos.get(position).getStatus().equals("1")) {
                            DialogUtil.ensure("确认取消订单", getContext(), new MyOnClickListener() {
                                @Override
                                public void ItemOnClick(int i) {

                                }

                                @Override
                                public void OnClick() {
                                    req_source_cancle(position);
                                }
                            });
                        } else if (SearchCarMos.get(position).getStatus().equals("2")) {
                            source_resend(SearchCarMos.get(position).getCar_id(), SearchCarMos.get(position).getName());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<List<SearchCarMo>> call, Throwable t) {
                // A failed later page rolls the counter back, e.g. from 2 to 1, so the next scroll
                // asks for page 2 again. A failed page 1 empties the rows instead.
                if (page != 1) {
                    pages--;
                    super.onFailure(call, t);
                }
                if (page == 1 && adapter != null)
                    adapter.refresh(null);
                list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                list_source_all.onRefreshComplete();
            }
        });
    }

    public void req_source_cancle(int position) {
        // Sends status "4" for the row's id, read when this runs. On success it resets the
        // counter, reloads page 1 and shows a toast.
        HttpUtils.getInstance().create(MyInfoService.class).setSearchCarList(SearchCarMos.get(position).getId(), "4").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                pages = 1;
                req_data(1);
                ToastUtil.ToastMsgShort(getActivity(), "操作成功");
            }
        });
    }

    public void source_resend(String car_id, String name) {
    }

}
