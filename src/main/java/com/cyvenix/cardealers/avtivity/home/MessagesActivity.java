/*
 * Shows a paged list of MessageBean items, fetched twenty at a time through
 * HomeService.getNewsList. initData loads page 1. Pulling to refresh resets the page counter to 1,
 * and reaching the last visible row advances it and asks for the next page. getNewsList shares the
 * pages, list and adapter fields with these listeners: a page "1" response replaces the list and
 * builds a new MessagesAdapter, while any other page appends to the list and calls
 * adapter.refresh. A later page therefore relies on an adapter already made by a page-1 response.
 */
package com.cyvenix.cardealers.avtivity.home;

import android.view.View;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.MessagesAdapter;
import com.cyvenix.cardealers.api.HomeService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.home.MessageBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MessagesActivity extends BaseActivity {
    /**
     * 页码
     */
    int pages = 1;
    PullToRefreshListView pullToRefreshListView;
    MessagesAdapter adapter;
    /**
     * Rows handed to the adapter. A page-1 response replaces this list and later pages add to it,
     * so it holds every page loaded since the last refresh.
     */
    List<MessageBean> list = new ArrayList<>();

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_messages);
    }

    @Override
    protected void initView() {
        initTitlebar("消息中心",R.drawable.icon_back_white,0,"");
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        pullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.white));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the response a replacement rather than an append,
                // which drops rows loaded before the refresh.
                pages = 1;
                getNewsList(pages+"");
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The counter advances before the request. For example, going from 1 to 2 calls
                // getNewsList("2"), whose twenty rows are appended below the first twenty.
                pages++;
                getNewsList(pages+"");
            }
        });
    }

    @Override
    protected void initData() {
        getNewsList(pages+"");
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * The string parameter shadows the pages field, so the callback checks the page this request
     * asked for, even if the field has moved on since.
     */
    void getNewsList(final String pages) {
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<MessageBean>> request = homeService.getNewsList(pages, "20");
        request.enqueue(new RequestCallBack<List<MessageBean>>() {
            @Override
            public void onSuccess(Call<List<MessageBean>> call, Response<List<MessageBean>> response) {
                if (pages.equals("1")){
                    // A null body becomes an empty list, so the new adapter and later appends
                    // still have a list to work on.
                    list = response.body() != null ? response.body() : new ArrayList<MessageBean>();
                    adapter = new MessagesAdapter(mContext, list);
                    pullToRefreshListView.setAdapter(adapter);
                }else {
                    // A null body on a later page leaves the list and adapter as they were.
                    if (response.body()!=null){
                        list.addAll(response.body());
                        adapter.refresh(list);
                    }
                }
                // Both the success and failure paths call this, so the pull-to-refresh indicator
                // stops whatever the outcome.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<List<MessageBean>> call, Throwable t) {
                Logger.v("HomeFragment", t.getMessage());
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
