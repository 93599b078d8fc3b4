/*
 * Shows a paged, pull-to-refresh list of car-source entries fetched with status filter "1", twenty
 * per page, with actions to view, cancel or re-release an entry. The view is loaded lazily:
 * onCreateView sets isPrepared, and initData requests data only when the view is prepared, the
 * inherited isVisible flag is true and no request has succeeded yet. Every load goes through
 * req_data, whether it comes from the first display, pull-down, reaching the list end, a
 * successful cancel or an OK return from the release screen. Those paths share the pages counter
 * and the SourceCarMos list behind the adapter. Row clicks look up SourceCarMos by position, so it
 * has to stay the list the adapter shows.
 */
package com.cyvenix.cardealers.fragment.sourcecar;

import android.app.Activity;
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
import com.cyvenix.cardealers.avtivity.vehiclesource.VehicleSourceReleaseActivity;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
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

public class SourceCarComfirmFragment extends BaseFragmnt  {
    private View                view;
    /**
     * True only once findId has run, so initData does nothing if called before the list view
     * exists.
     */
    private boolean             isPrepared;
    /**
     * Set by the first successful response and never cleared, so the list loads once per fragment;
     * a failed first load leaves it false so a later initData retries.
     */
    private boolean             mHasLoadedOnce;
    PullToRefreshListView list_source_all;
    private SourceCarAdapter    adapter;
    /**
     * The adapter's data: replaced by each non-empty page-1 response and extended by later pages;
     * null until then.
     */
    private List<SourceCarMo> SourceCarMos;
    /**
     * The page counter, kept per fragment instance, so a new fragment pages from 1.
     */
    int pages = 1;
    /**
     * Inherited lazy-load hook; routing it through initData keeps a single set of guards.
     */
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
        // Handles the case where the fragment is already visible when its view is built.
        initData();
        return view;
    }

    /**
     * Must run before isPrepared is set; pull-down resets paging to 1 and reaching the last item
     * loads the next page.
     */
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
                // The counter is raised before the request, and a failure lowers it again, e.g. 2
                // becomes 3, page 3 fails, it returns to 2.
                pages++;
                req_data(pages);
            }
        });
    }

    public void initData() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            // Page 1 while there is no list yet, otherwise the current counter.
            req_data(SourceCarMos == null ? 1 : pages);
        }

    }

    /**
     * page is final so the callback can use it, and the callback tests this requested page rather
     * than the shared pages field.
     */
    public void req_data(final int page) {
        // Arguments are the status filter "1", page size "20" and the page number as a string.
        HttpUtils.getInstance().create(MyInfoService.class).getSourceCarLists("1", "20", page + "")
                .enqueue(new RequestCallBack<List<SourceCarMo>>() {
                    @Override
                    public void onSuccess(Call<List<SourceCarMo>> call, Response<List<SourceCarMo>> response) {
                        if (!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }
                        if (response.body() != null && response.body().size() != 0) {
                            // A page-1 result replaces the list and the adapter, dropping any
                            // appended pages.
                            if (page == 1) {
                                SourceCarMos = response.body();
                                adapter = new SourceCarAdapter(getActivity(), SourceCarMos);
                                list_source_all.setAdapter(adapter);
                            } else {
                                // A later page is appended to the list the adapter already holds,
                                // then the adapter is refreshed.
                                SourceCarMos.addAll(response.body());
                                adapter.refresh(SourceCarMos);
                            }
                        } else if (page == 1 && adapter != null) {
                            adapter.refresh(null);
                        }
                        list_source_all.onRefreshComplete();
                        // 首次加载无数据时还没有适配器
                        if (adapter == null) {
                            return;
                        }
                        // Rebound after each success because page 1 may have created a new adapter
                        // without listeners.
                        adapter.setOnItemClickListener(new SourceCarAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                source_detail(position);
                            }
                        });
                        adapter.setOnLeftButtonClickListener(new SourceCarAdapter.OnLeftButtonClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                // The cancel request is only sent from the dialog's OnClick;
                                // ItemOnClick does nothing.
                                DialogUtil.ensure("确认取消订单", getContext(), new MyOnClickListener() {
                                    @Override
                                    public void OnClick() {
                                        req_source_cancle(position);
                                    }

                                    @Override
                                    public void ItemOnClick(int position) {

                                    }
                                });
                            }
                        });
                        adapter.setOnRightButtonClickListener(new SourceCarAdapter.OnRightButtonClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                source_resend(position);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<List<SourceCarMo>> call, Throwable t) {
                        // A failed later page rolls the counter back and is passed to the base
                        // handler.
                        if (page != 1) {
                            pages--;
                            super.onFailure(call, t);
                        }else {
                            if (adapter!=null){
                                adapter.refresh(null);
                            }
                        }
                        // Every failure sets an empty view and stops the refresh indicator.
                        list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                        list_source_all.onRefreshComplete();
                    }
                });
    }
    /**
     * 取消
     *
     */
    public void req_source_cancle(int position) {
        // Sends status "4" for the id of the entry at this position.
        HttpUtils.getInstance().create(MyInfoService.class).setSourceCarStatus("4", SourceCarMos.get(position).getId())
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Reloads from page 1 to show the changed status, and paging starts over
                        // from there.
                        pages = 1;
                        req_data(1);
                        // The toast appears once the reload is queued, before its result arrives.
                        ToastUtil.ToastMsgShort(getActivity(), "操作成功");
                    }
                });
    }
    /**
     * 重新发盘
     * @param position
     */
    public void source_resend(int position) {
        Intent intent = new Intent(getActivity(), VehicleSourceReleaseActivity.class);
        intent.putExtra("sourcelist_release_to_detail", SourceCarMos.get(position));
        // Request code 81 is matched in onActivityResult to reload after the release screen
        // returns.
        startActivityForResult(intent, 81);
    }

    /**
     * 查看车源
     * @param position
     */
    public void source_detail(int position) {
        Intent intent = new Intent(getActivity(), ShowVehicleSourceReleaseActivity.class);
        // The chosen entry is passed under "sourcelist_to_detail", the key the detail screen
        // reads.
        intent.putExtra("sourcelist_to_detail", SourceCarMos.get(position));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only for RESULT_OK with request code 81; other results leave the
        // list unchanged.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 81:
                    pages = 1;
                    req_data(1);
                    break;
                default:
                    break;
            }
    }
}
