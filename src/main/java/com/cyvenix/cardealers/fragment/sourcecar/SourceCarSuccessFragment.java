/*
 * Shows a paged, pull-to-refresh list of SourceCarMo rows from MyInfoService.getSourceCarLists.
 * onCreateView binds the list and its listeners, marks the view prepared and tries the first load.
 * lazyLoad repeats that attempt, so page 1 is fetched once the fragment is both prepared and
 * visible. Pull-down reloads page 1 and replaces the rows; reaching the last row fetches the next
 * page and appends it.
 */
package com.cyvenix.cardealers.fragment.sourcecar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.sourcecar.SourceCarAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.vehiclesource.ShowVehicleSourceReleaseActivity;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SourceCarSuccessFragment extends BaseFragmnt {
    PullToRefreshListView list_source_all;
    private SourceCarAdapter adapter;
    private List<SourceCarMo> SourceCarMos;
    /**
     * Kept by each instance, so a new fragment pages from 1. Refresh resets it to 1, and reaching
     * the last item adds one.
     */
    int pages = 1;

    private boolean isPrepared;
    /**
     * Set by the first successful reply and never cleared, so initData stops requesting after
     * that; later loads come only from the list listeners.
     */
    private boolean mHasLoadedOnce;
    private View view;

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
        list_source_all.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                pages++;
                req_data(pages);
            }
        });


    }


    public void initData() {
        // isVisible comes from BaseFragmnt. A call from onCreateView while the fragment is hidden
        // does nothing, and lazyLoad makes the request later.
        if (isPrepared && isVisible && !mHasLoadedOnce) {


            // While no rows are loaded, page 1 is requested whatever the counter says.
            req_data(SourceCarMos == null ? 1 : pages);
        }
    }

    /**
     * The callbacks test page, not the shared counter, so a reply is handled as the page it was
     * sent for even if pages has changed meanwhile.
     */
    public void req_data(final int page) {
        Call<List<SourceCarMo>> listCall = HttpUtils.getInstance().create(MyInfoService.class).
                getSourceCarLists("2", "20", "" + page);
        listCall.enqueue(new RequestCallBack<List<SourceCarMo>>() {
            @Override
            public void onSuccess(Call<List<SourceCarMo>> call, Response<List<SourceCarMo>> response) {
                if (!mHasLoadedOnce) {
                    mHasLoadedOnce = true;
                }
                if (response.body() != null) {
                    if (response.body().size() != 0) {
                        // Page 1 replaces the list and builds a new adapter. Later pages append to
                        // the same list. An empty page 1 clears the rows; a null body or an empty
                        // later page changes nothing, though the page counter has already moved on.
                        if (page == 1) {
                            SourceCarMos = response.body();
                            adapter = new SourceCarAdapter(getActivity(), SourceCarMos);
                            list_source_all.setAdapter(adapter);
                        } else {
                            SourceCarMos.addAll(response.body());
                            adapter.refresh(SourceCarMos);
                        }
                    } else if (page == 1 && adapter != null) {
                        adapter.refresh(null);
                    }


                }

                // Stops the refresh spinner whether or not rows arrived.
                list_source_all.onRefreshComplete();

                if (adapter != null) {
                    // Set again after every success. Only rows whose status is "3" open the detail
                    // screen; other taps do nothing.
                    adapter.setOnItemClickListener(new SourceCarAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            if (SourceCarMos.get(position).getStatus().equals("3")) {
                                source_detail(position);
                            }

                        }
                    });
                }
            }


            @Override
            public void onFailure(Call<List<SourceCarMo>> call, Throwable t) {
                // A failed later page undoes the increment made before it was sent, so the next
                // scroll to the end retries it. A failed page 1 leaves the counter at 1 and skips
                // super.onFailure.
                if (page != 1) {
                    pages--;
                    super.onFailure(call, t);
                }
                list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                list_source_all.onRefreshComplete();

            }
        });
    }


    /***
     * 打开车源详情
     */
    public void source_detail(int position) {
        Intent intent = new Intent(getActivity(), ShowVehicleSourceReleaseActivity.class);
        // The whole row is passed as an extra, so SourceCarMo has to be Serializable or Parcelable
        // for this putExtra call to compile.
        intent.putExtra("sourcelist_to_detail", SourceCarMos.get(position));
        startActivity(intent);

    }


}
