/*
 * Shows car-search records fetched with the fixed first argument "3", one page at a time, in a
 * pull-to-refresh list. onCreateView finds the list and wires its refresh and last-row listeners,
 * then initData sends the first request once the view exists and the fragment is visible; lazyLoad
 * takes the same path. req_data fetches one page and either replaces or extends SearchCarMos,
 * which is both what the adapter shows and what the row click handlers index by position. A row's
 * right button either confirms and sends a status update for that row, which reloads page 1, or
 * opens the release screen with that row's data.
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

public class SearchCarInvalidFragment extends BaseFragmnt {
    /**
     * Kept by each instance, so a new fragment pages from 1. Pull-to-refresh resets it to 1 and
     * reaching the last row advances it.
     */
    int pages = 1;
    /**
     * Root inflated in onCreateView; findId reads the list from it, so it must be set before
     * findId runs.
     */
    private View view;
    PullToRefreshListView list_source_all;
    private SearchCarAdapter adapter;
    /**
     * Set only after findId has run, so initData never requests before list_source_all exists.
     */
    private boolean isPrepared;
    /**
     * Set by the first successful response; after that initData sends nothing, and later loads
     * come only from refresh, the last row or a status update.
     */
    private boolean mHasLoadedOnce;
    /**
     * Rows in display order: a page-1 response replaces this list, later pages are appended to it,
     * and click handlers look rows up here by position.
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
        // isPrepared must be true before initData runs, or its guard would skip this first load.
        isPrepared = true;
        initData();
        return view;
    }




    public void findId() {

        list_source_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        list_source_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at page 1, whose response replaces the rows instead of
                // appending.
                pages = 1;
                req_data(pages);
            }
        });
        list_source_all
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // The counter moves before the request; if that page fails, onFailure
                        // steps it back so the next last-row event asks for the same page again,
                        // e.g. 2 becomes 3, the request fails, it returns to 2, and the next
                        // scroll asks for 3 again.
                        pages++;
                        req_data(pages);
                    }
                });
    }

    public void initData() {
        // A first load passes 1 because SearchCarMos is still null.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            req_data(SearchCarMos == null ? 1 : pages);
        }
    }

    public void req_data(final int page) {
        // Only the page number changes between calls; the first two arguments are fixed, and
        // SearchCarSuccessFragment differs only in the first.
        HttpUtils.getInstance().create(MyInfoService.class).getSearchCarLists("3","20",page+"")
                .enqueue(new RequestCallBack<List<SearchCarMo>>() {
                    @Override
                    public void onSuccess(Call<List<SearchCarMo>> call, Response<List<SearchCarMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        // A null or empty body on page 1 clears the rows; on a later page it
                        // changes nothing.
                        if (response.body() != null && response.body().size() != 0) {
                            // Page 1 builds a new adapter over the response list itself, and later
                            // pages append into that same list, so 20 rows from page 1 plus 5 from
                            // page 2 leave the adapter showing 25.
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
                        // Listeners are set again after every success because a page-1 response
                        // creates a fresh adapter that has none; positions index SearchCarMos,
                        // which holds every appended page.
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
                            public void onClick(View v, final int position) {
                                // Status "1" asks for confirmation before sending the update,
                                // status "3" goes straight to resending, and any other status does
                                // nothing.
                                if (SearchCarMos.get(position).getStatus().equals("1")) {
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
                                if (SearchCarMos.get(position).getStatus().equals("3")) {
                                    search_car_resend(position);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<List<SearchCarMo>> call, Throwable t) {
                        // Only a later page rolls back the counter and passes the error to the
                        // base callback; a failed page 1 clears the shown rows instead.
                        if (page != 1) {
                            pages--;
                            super.onFailure(call, t);
                        }
                        if (page == 1) {
                            if (adapter != null) {
                                adapter.refresh(null);
                            }
                        }
                        list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                        // Finishing the refresh on every outcome stops the pull indicator even
                        // when the request failed.
                        list_source_all.onRefreshComplete();
                    }
                });
    }
    public void search_car_resend(int position){
        Intent intent = new Intent(getActivity(),ReleaseCarActivity.class);
        // The whole row object is passed, where the detail screen gets only the row's id.
        intent.putExtra("searchlist_to_resend",SearchCarMos.get(position));
        startActivityForResult(intent,82);
    }
    public void req_source_cancle(int position){
        // Sends the row's id with the fixed value "4"; on success it resets paging and reloads
        // page 1 so the list reflects the server, then shows a short toast, while a failure goes
        // to RequestCallBack's own onFailure.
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
        // Opens the search details screen with the brand, type and car values as separate string
        // extras.
        Intent intent = new Intent(getActivity(), SearchCarsDetailActivity.class);
        intent.putExtra("brandName",brand_name);
        intent.putExtra("brandId",brand_id);
        intent.putExtra("carId",car_id);
        intent.putExtra("typeId",type_id);
        startActivity(intent);
    }


}
