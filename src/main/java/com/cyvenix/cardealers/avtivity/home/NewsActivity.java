/*
 * Lists headline items from HomeService.getTopNewsList twenty per page and opens a tapped item in
 * WebViewActivity. The first page is requested at the end of initView, and initData is left empty.
 * Pull-to-refresh resets pages to 1 and replaces the list. Reaching the last row increments pages
 * and appends the next batch. The click listener reads from the same list field that each page-1
 * response replaces, so a tap is always looked up in the rows currently loaded.
 */
package com.cyvenix.cardealers.avtivity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.NewsAdapter;
import com.cyvenix.cardealers.api.HomeService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.WebViewActivity;
import com.cyvenix.cardealers.bean.home.NewBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewsActivity extends BaseActivity {
    /**
     * 页码
     */
    int pages = 1;
    PullToRefreshListView pullToRefreshListView;
    NewsAdapter adapter;
    /**
     * Backing rows for both the adapter and the click handler. A page-1 response swaps in a new
     * list object, and later pages add to it.
     */
    List<NewBean> list = new ArrayList<>();

    @Override
    protected void loadContentView() {
        // mContext is set here, before initView runs, because the request started there passes it
        // to NewsAdapter in its callback.
        mContext = this;
        setContentView(R.layout.activity_news);
    }

    @Override
    protected void initView() {
        initTitlebar("车商头条", R.drawable.icon_back_white, 0, "");
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        pullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.white));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh goes back to page 1 so getTopNewsList treats the answer as a fresh list.
                pages = 1;
                getTopNewsList(pages + "");
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, pages goes from 1 to 2 and the request for "2" appends its twenty
                // items after the first page.
                pages++;
                getTopNewsList(pages + "");
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing list, so a tap reported at
                // position 1 reads list index 0.
                position = position - 1;
                Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                // The chosen NewBean's title, id and img are passed to WebViewActivity as extras
                // under those same keys.
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("img", list.get(position).getImg());
                startActivity(intent);
            }
        });
        // The first page is loaded here once the listeners are in place, rather than in initData.
        getTopNewsList(pages + "");
    }

    @Override
    protected void initData() {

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
     * The parameter shadows the pages field, so the callback judges the response by the page this
     * request asked for.
     */
    void getTopNewsList(final String pages) {
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<NewBean>> request = homeService.getTopNewsList(pages, "20");
        request.enqueue(new RequestCallBack<List<NewBean>>() {
            @Override
            public void onSuccess(Call<List<NewBean>> call, Response<List<NewBean>> response) {
                if (pages.equals("1")) {
                    // A null body on page 1 gives an empty list, so the adapter is still built and
                    // later pages can append to it.
                    list = response.body() != null ? response.body() : new ArrayList<NewBean>();
                    adapter = new NewsAdapter(mContext, list);
                    pullToRefreshListView.setAdapter(adapter);
                } else {
                    if (response.body() != null) {
                        list.addAll(response.body());
                        adapter.refresh(list);
                    }
                }
                // Both callbacks end the refresh, so the spinner stops on failure as well.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<List<NewBean>> call, Throwable t) {
                Logger.v("HomeFragment", t.getMessage());
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
