/*
 * Lists SearchCarMo records of every status in pages of 20 and gives each row one action, chosen
 * by its status. Loads start from onCreateView or lazyLoad. Pull-to-refresh asks for page 1 and
 * the last visible row asks for the next page, all through req_data. Its success callback replaces
 * or extends SearchCarMos and the adapter, then attaches the row listeners. Cancelling a record,
 * or a RESULT_OK from the resend screen, resets the counter and reloads page 1.
 */
package com.cyvenix.cardealers.fragment.searchcar;

import android.app.Activity;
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
import com.cyvenix.cardealers.avtivity.personal.SearchCarsDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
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
 * Description：求购状态，全部
 */
public class SearchCarAllFragment extends BaseFragmnt {

    private View view;
    PullToRefreshListView list_source_all;
    /**
     * Kept by each instance, so a new fragment pages from 1. A refresh sets it to 1 and each
     * last-item event adds 1.
     */
    int pages = 1;
    /**
     * Null until the first non-empty page 1 arrives. Each later page-1 success replaces it with a
     * new adapter.
     */
    private SearchCarAdapter adapter;
    /**
     * Rows shown. Page 1 replaces it and later pages append to it. The row handlers and
     * req_source_cancle index into it by position when they run.
     */
    private List<SearchCarMo> SearchCarMos;
    /**
     * Set after the list view is found, so initData cannot fetch before there is a view.
     */
    private boolean isPrepared;
    /**
     * Set by any successful response and never cleared. A failed first load leaves it false, so
     * lazyLoad retries.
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
     * Unlike the order list, this does not reset pages itself. Callers asking for page 1 set it
     * first: the refresh listener, req_source_cancle and onActivityResult.
     */
    public void req_data(final int page) {
        HttpUtils.getInstance().create(MyInfoService.class).getSearchCarALLLists("20", page + "")
                .enqueue(new RequestCallBack<List<SearchCarMo>>() {
                    @Override
                    public void onSuccess(Call<List<SearchCarMo>> call, Response<List<SearchCarMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null or empty body on page 1 clears the rows. The refresh indicator is
                        // stopped below either way.
                        if (response.body() != null && response.body().size() != 0) {
                            // For example, the first page gives 20 rows. A scroll raises pages to
                            // 2, and a page-2 response of 20 rows is appended, so the adapter then
                            // shows 40.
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
                        // Listeners are attached again after each success because a page-1
                        // response replaces the adapter.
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
                                // Status "1" asks for confirmation and then cancels. "2" opens a
                                // detail screen with the row's brand, type and car ids. "3" opens
                                // the release screen to resend. Any other status does nothing.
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
                                    SearchCarMo mo = SearchCarMos.get(position);
                                    source_resend(mo.getBrand_id(), mo.getBrand_name(), mo.getType_id(), mo.getCar_id());
                                } else if (SearchCarMos.get(position).getStatus().equals("3")) {
                                    search_car_resend(position);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<List<SearchCarMo>> call, Throwable t) {
                        // A failed later page rolls the counter back, e.g. from 3 to 2, so the
                        // next scroll asks for page 3 again. A failed page 1 leaves the current
                        // rows in place, unlike the other two lists here.
                        if (page != 1) {
                            pages--;
                            super.onFailure(call, t);
                        }
                        list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                        list_source_all.onRefreshComplete();
                    }
                });
    }

    /**
     * Sends status "4" for the row's id. The id is read when this runs, so position must still
     * index the current list. On success it reloads page 1.
     */
    public void req_source_cancle(int position) {
        HttpUtils.getInstance().create(MyInfoService.class).setSearchCarList(SearchCarMos.get(position).getId(), "4")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        pages = 1;
                        req_data(1);
                        ToastUtil.ToastMsgShort(getActivity(), "操作成功");
                    }
                });
    }

    /**
     * Passes the four values as string extras under their own keys. No result is awaited, so the
     * list is not reloaded on return.
     */
    public void source_resend(String brandId, String brandName, String typeId, String carId) {
        Intent intent = new Intent(getActivity(), SearchCarsDetailActivity.class);
        intent.putExtra("brandName", brandName);
        intent.putExtra("brandId", brandId);
        intent.putExtra("carId", carId);
        intent.putExtra("typeId", typeId);
        startActivity(intent);
    }

    /**
     * Passes the whole row object as an extra. The release screen's result comes back through
     * onActivityResult under REQUEST_REFRESH.
     */
    public void search_car_resend(int position) {
        Intent intent = new Intent(getActivity(), ReleaseCarActivity.class);
        intent.putExtra("searchlist_to_resend", SearchCarMos.get(position));
        startActivityForResult(intent, REQUEST_REFRESH);
    }

    private static final int REQUEST_REFRESH = 82;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH:
                    // The counter is reset here because req_data leaves it alone.
                    pages = 1;
                    req_data(1);
                    break;
            }
        }
    }
}
