/*
 * Shows a paged coupon list in a pull-to-refresh list, requesting pages from
 * MyInfoService.getMyCouponList with the fixed third argument "2". The first load happens once,
 * through initData from onCreateView or the inherited lazyLoad hook, and only when the view is
 * bound and the inherited isVisible flag is set. A pull-down asks for page 1 again, and reaching
 * the last row asks for the next page. Page-1 results replace the rows, later results append, and
 * each outcome stops the refresh indicator.
 */
package com.cyvenix.cardealers.fragment.discount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.discount.DiscountUseAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.bean.myinfo.MyCouponMo;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Des：已使用
 */



public class DiscountUsedFragment extends BaseFragmnt {

    PullToRefreshListView list_no_used;
    private String deleteStarId = "";
    private View view;
    private List<MyCouponMo> MyCouponMos;
    private DiscountUseAdapter adapter;
    /**
     * Page number of the latest request; set to 1 on refresh and raised by 1 on each last-row
     * event before requesting.
     */
    static int pages = 1;
    private boolean mHasLoadedOnce;     //声明一个成员变量，表示第一次可见是否被执行的标识符，默认为false
    /**
     * Turned on once findId has bound the list, so initData cannot fire a request before
     * list_no_used is set.
     */
    private boolean isPrepared;

    /**
     * Calls the guarded initData, which does nothing unless the view is ready and visible and no
     * page has arrived yet.
     */
    @Override
    protected void lazyLoad() {
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_order_all,container,false);
        findId();
        // Needed before the initData call below, since its guard returns unless this is set.
        isPrepared = true;
        initData();
        return view;
    }

    public void findId(){
        list_no_used= (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        //下拉刷新
        list_no_used.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 means the response replaces every row rather than adding to
                // them.
                pages = 1;
                req_data(pages);

            }
        });
        //滑到底部加载更多
        list_no_used.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, the counter moves from 1 to 2, and the page-2 rows are appended
                // after the page-1 rows.
                pages++;
                req_data(pages);
            }
        });
    }


    public void initData(){
        // Holds off until the view is bound and visible, and stops after the first success;
        // refresh and scrolling call req_data directly, skipping this check.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        pages = 1;
        req_data(1);
    }

    public void req_data(final int page){
        final MyInfoService myInfoService= HttpUtils.getInstance().create(MyInfoService.class);
        // The page is sent as a string with the fixed arguments "20" and "2"; only the page
        // differs between calls.
        Call<List<MyCouponMo>> call=myInfoService.getMyCouponList(page + "","20","2") ;
        call.enqueue(new RequestCallBack<List<MyCouponMo>>() {

            @Override
            public void onSuccess(Call<List<MyCouponMo>> call, Response<List<MyCouponMo>> response) {
                // Any success, even with no rows, sets this and stops later initData calls from
                // loading.
                if(!mHasLoadedOnce){
                    mHasLoadedOnce=true;
                }
                // A null or empty body on page 1 clears the rows shown.
                if(response.body()!=null&&response.body().size()!=0){
                    // Page 1 creates a new adapter over the returned list, and later pages extend
                    // that list; for example, 20 rows then 3 more give 23 rows.
                    if(page==1){
                        MyCouponMos=response.body();
                        adapter=new DiscountUseAdapter(getActivity(),MyCouponMos);
                        list_no_used.setAdapter(adapter);

                    }else{
                        MyCouponMos.addAll(response.body());
                        adapter.refresh(MyCouponMos);
                    }
                }else if(page==1&&adapter!=null){
                    adapter.refresh(null);
                }
                // All success branches finish here, so an empty later page still stops the refresh
                // indicator.
                list_no_used.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<List<MyCouponMo>> call, Throwable t) {
                // Only failures after page 1 reach RequestCallBack's base failure handling.
                if (page!=1){
                    super.onFailure(call, t);
                }
                // In both cases the view from Utils.emptyView is set as the list's empty view and
                // the refresh indicator is stopped.
                list_no_used.setEmptyView(Utils.emptyView(getActivity()));
                list_no_used.onRefreshComplete();
            }

        });
    }



}
