/*
 * Shows car-search records fetched with the fixed first argument "2", page by page, in a
 * pull-to-refresh list, using the same load, refresh and paging flow as SearchCarInvalidFragment.
 * onCreateView wires the list's refresh and last-row listeners and then initData loads page 1 once
 * the view is ready and the fragment is visible. Responses replace SearchCarMos on page 1 and
 * extend it afterwards, and the adapter's click handlers read rows from it by position. The right
 * button either confirms and sends an update for a row or opens the search details screen with
 * that row's brand, type and car values.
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
import com.cyvenix.cardealers.avtivity.personal.SearchCarsDetailActivity;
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

public class SearchCarSuccessFragment extends BaseFragmnt {
    /**
     * Kept by each instance, so a new fragment pages from 1. Refresh sets it to 1 and the last-row
     * callback increments it.
     */
    int pages = 1;
    private View view;
    PullToRefreshListView list_source_all;
    private SearchCarAdapter adapter;
    private boolean isPrepared;
    /**
     * Becomes true on the first successful response, after which initData stops sending requests.
     */
    private boolean mHasLoadedOnce;
    /**
     * Holds every page received since the last page-1 response; click positions are looked up
     * here.
     */
    private List<SearchCarMo> SearchCarMos;
    @Override
    protected void lazyLoad() {
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        findId();
        // Must be set before initData, whose guard would otherwise skip the first load.
        isPrepared = true;
        initData();
        return view;
    }




    public void findId() {

        list_source_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        list_source_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh starts again from page 1 so the response replaces the rows instead of
                // appending.
                pages = 1;
                req_data(pages);
            }
        });
        list_source_all
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Incremented before the request; a failed later page decrements it again
                        // so the same page is retried on the next scroll to the end.
                        pages++;
                        req_data(pages);
                    }
                });
    }

    public void initData() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            // SearchCarMos is null until the first success, so the first load asks for page 1.
            req_data(SearchCarMos == null ? 1 : pages);
        }
    }

    public void req_data(final int page) {
        // The first argument is the only one besides the page that differs from
        // SearchCarInvalidFragment.
        HttpUtils.getInstance().create(MyInfoService.class).getSearchCarLists("2","20",page+"")
                .enqueue(new RequestCallBack<List<SearchCarMo>>() {
                    @Override
                    public void onSuccess(Call<List<SearchCarMo>> call, Response<List<SearchCarMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null or empty body on page 1 clears the rows.
                        if (response.body()!=null&&response.body().size() != 0) {
                            // Page 1 wraps the response list in a new adapter; later pages are
                            // added into that same list, e.g. 20 rows then 20 more gives 40 rows
                            // on screen.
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
                        // nothing has been loaded yet, so there is no adapter to attach listeners to
                        if (adapter == null) {
                            return;
                        }
                            // Re-attached after each success since a page-1 response makes a new
                            // adapter without listeners.
                            adapter.setOnItemClickListener(new SearchCarAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v,int position) {
                                    Intent intent = new Intent(getActivity(), CarSearchDetailActivity.class);
                                    intent.putExtra("searchlist_to_detail",SearchCarMos.get(position).getId());
                                    startActivity(intent);
                                }
                            });
                        adapter.setOnRightButtonClickListener(new SearchCarAdapter.OnRightButtonClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                // Status "1" opens a confirmation before the update; status "2"
                                // opens the details screen; other statuses do nothing.
                                if (SearchCarMos.get(position).getStatus().equals("1")){
                                    DialogUtil.ensure("确认删除订单", getContext(), new MyOnClickListener() {
                                        @Override
                                        public void OnClick() {
                                            req_source_cancle(position);
                                        }

                                        @Override
                                        public void ItemOnClick(int position) {

                                        }
                                    });
                                }
                                if (SearchCarMos.get(position).getStatus().equals("2")){
                                    SearchCarMo mo = SearchCarMos.get(position);
                                    source_resend(mo.getBrand_id(),mo.getBrand_name(),mo.getType_id(),mo.getCar_id());
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<List<SearchCarMo>> call, Throwable t) {
                        // Unlike SearchCarInvalidFragment, a failed page 1 leaves the current rows
                        // on screen; only a later page rolls back the counter and passes the error
                        // to the base callback.
                        if (page != 1) {
                            pages--;
                            super.onFailure(call, t);
                        }
                        list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                        // Called on every failure so the pull indicator stops.
                        list_source_all.onRefreshComplete();
                    }
                });
    }

    public void req_source_cancle(int position){
        // Sends the row's id with the fixed value "4"; success resets paging, reloads page 1 and
        // shows a toast, while a failure is left to RequestCallBack's own onFailure.
        HttpUtils.getInstance().create(MyInfoService.class).setSearchCarList(SearchCarMos.get(position).getId(),"4")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        pages = 1;
                        req_data(1);
                        ToastUtil.ToastMsgShort(getActivity(),"操作成功");
                    }
                });
    }
    public void source_resend(String brand_id,String brand_name,String type_id,String car_id){
        // Each value goes in its own string extra; the caller reads them from the clicked row.
        Intent intent = new Intent(getActivity(), SearchCarsDetailActivity.class);
        intent.putExtra("brandName",brand_name);
        intent.putExtra("brandId",brand_id);
        intent.putExtra("carId",car_id);
        intent.putExtra("typeId",type_id);
        startActivity(intent);
    }


}
