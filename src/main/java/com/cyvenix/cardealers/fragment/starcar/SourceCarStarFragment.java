/*
 * Shows a paged, pull-to-refresh list of collected car sources and lets the user check rows and
 * delete them on the server. onCreateView or lazyLoad calls initData, which calls req_data. Its
 * callback either builds a new list and adapter or appends to them, then wires the adapter's
 * listeners. Checkbox taps are recorded by position in map_ck. The delete button turns them into a
 * comma-joined id string for delete_source_star, which removes the same rows locally on success.
 * EditEvent messages arriving over EventBus switch edit mode on the adapter and the manage bar.
 */
package com.cyvenix.cardealers.fragment.starcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.startcar.SourceCarStarAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.bean.myinfo.SourceCarStarMo;
import com.cyvenix.cardealers.event.EditEvent;
import com.cyvenix.cardealers.fragment.BaseFragmnt;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class SourceCarStarFragment extends BaseFragmnt {
    private View view;
    /**
     * Last edit mode received from EditEvent; it is passed to every new or refreshed adapter so a
     * rebuilt adapter keeps the mode.
     */
    private boolean isEdit;
    private CheckBox checkbox_all;
    private Button bt_delete;
    private RelativeLayout rl_manage;
    private SourceCarStarAdapter adapter;
    private List<SourceCarStarMo> SourceCarMos;
    /**
     * Set once views are bound in onCreateView; until then initData returns without requesting.
     */
    private boolean isPrepared;
    /**
     * Set on the first successful response; after that initData never requests again, so later
     * loads come only from pull-to-refresh or scrolling.
     */
    private boolean mHasLoadedOnce;
    /**
     * Static, so every instance of this fragment shares one page counter; any page-1 request sets
     * it to 1 and a failed later page takes it back. Page 1 replaces the list and any other page
     * appends to it.
     */
    static int pages = 1;

    PullToRefreshListView list_source_all;
    /**
     * Keys are adapter positions as decimal strings and values are whether that row is checked; it
     * is cleared whenever a page or delete response arrives, because the positions belong to the
     * list shown before it.
     */
    private Map<String, Boolean> map_ck = new HashMap<>();
    /**
     * Scratch list filled and cleared inside the delete success callback.
     */
    List<SourceCarStarMo> list_delete = new ArrayList<>();
    /**
     * Comma-joined collect ids of the checked rows, for example "7,9", built by
     * getClickCheckStstus.
     */
    private String deleteStarId ="";
    /**
     * Goes through the same guards as the call in onCreateView, so nothing loads before views
     * exist, while hidden, or after a first success.
     */
    @Override
    protected void lazyLoad() {
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isRegistered check is needed because EventBus throws when an already registered
        // subscriber registers again; unregistering here stops edit events while paused.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already registered by the first onResume, so this guard skips the
        // duplicate there and only re-registers after a pause.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_source_star, container, false);
        // Views must be bound before initData, because the request callback uses list_source_all
        // and checkbox_all.
        findId();
        isPrepared = true;
        initData();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 获取" 车源界面 "状态,改变当前界面是否可以编辑
     * @param editEvent
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void event(EditEvent editEvent) {
        isEdit = editEvent.isEdit();
        // The manage bar appears only in edit mode with at least one row; otherwise it is hidden.
        if(isEdit && SourceCarMos != null &&  SourceCarMos.size() != 0) {
            rl_manage.setVisibility(View.VISIBLE);
            rl_manage.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rl_manage.setVisibility(View.GONE);
        }

        // Before the first successful page there is no adapter; the mode is applied when one is
        // created.
        if(adapter != null) {
            adapter.setEditMode(isEdit);
        }
    }

    /** 绑定ID*/
    public void findId(){
        list_source_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        rl_manage = (RelativeLayout) view.findViewById(R.id.rl_manage);
        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        bt_delete = (Button) view.findViewById(R.id.bt_delete);
        // 下拉刷新
        list_source_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, which replaces the list rather than
                // appending.
                pages = 1;

                req_data(pages);
            }
        });

        list_source_all.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The counter moves forward before the request; a failed later page moves it back,
                // e.g. 2 becomes 3 and then 2 again, so the next scroll asks for page 3 once more.
                pages++;
                req_data(pages);
            }
        });

        // 全选点击事件
        checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rows exist only after a page-1 success, which also creates the adapter, so
                // adapter is non-null here.
                if(SourceCarMos != null && SourceCarMos.size() != 0) {
                    adapter.setCheck(isChecked, true);
                }

            }
        });

        // 删除按钮监听
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // map_ck can hold only false entries, which leave deleteStarId empty, so the
                // second check below is still needed.
                if(map_ck.size()!=0){
                    deleteStarId = "";
                    getClickCheckStstus();
                    if(!deleteStarId.equals("")) {
                        delete_source_star(deleteStarId);
                    } else {
                        ToastUtil.ToastMsgShort(getActivity(), "请选择收藏");
                    }

                }else{
                    ToastUtil.ToastMsgShort(getActivity(), "请选择收藏");
                }
            }
        });

    }

    /** 获得当前选择状态*/
    public void getClickCheckStstus() {
        Set<String> set = map_ck.keySet();
        for(String s : set) {
            Logger.v("选择了position", s +"-----" + map_ck.get(s));
            if(map_ck.get(s)){
                // 选择了卡片！
                int pos =  Integer.valueOf(s);
                deleteStarId += SourceCarMos.get(pos).getCollect_id() + ",";
            }
        }
        if(deleteStarId.length() != 0) {
            deleteStarId = deleteStarId.substring(0,deleteStarId.length()-1);
            Logger.v("选择了Id", "-----" + deleteStarId);
        }
    }

    /** 控制是否进行数据加载 请求*/
    public void initData(){
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
            // With no list yet it asks for page 1; otherwise it asks for the current page counter.
            req_data(SourceCarMos ==null?1:pages);
    }
    /** 网络请求--获取车源收藏列表*/
    public void req_data(final int page) {
        // Calls that do not come from pull-down, such as initData, also reset the counter when
        // asking for page 1.
        if(page == 1) pages = 1;
        HttpUtils.getInstance()
                .create(MyInfoService.class)
                .getSouceCarStarLists("20",page+"")
                .enqueue(new RequestCallBack<List<SourceCarStarMo>>() {

                    @Override
                    public void onSuccess(Call<List<SourceCarStarMo>> call, Response<List<SourceCarStarMo>> response) {
                        /** 数据加载成功 */
                        if(!mHasLoadedOnce) {
                            mHasLoadedOnce = true;
                        }

                        // An empty page 1 clears the rows; an empty later page changes nothing, so
                        // scrolling past the last page just leaves the list as it is.
                        if(response.body() != null && response.body().size() != 0) {
                            if(page == 1){
                                SourceCarMos = response.body();
                                // Page 1 gets a fresh adapter over the new list; later pages
                                // append to the same list object and refresh the existing adapter.
                                adapter = new SourceCarStarAdapter(getActivity(),SourceCarMos);
                                adapter.setEditMode(isEdit);
                                list_source_all.setAdapter(adapter);
                            } else {
                                SourceCarMos.addAll(response.body());
                                adapter.refresh(SourceCarMos,isEdit);
                            }
                            // New rows start unchecked; if select-all was checked, its listener
                            // fires and passes false to adapter.setCheck.
                            checkbox_all.setChecked(false);
                        } else if(page == 1 && adapter != null) {
                            adapter.refresh(null,isEdit);
                        }
                        list_source_all.onRefreshComplete();

                        // Listeners are attached again after every response because a page-1
                        // success may have replaced the adapter.
                        if(adapter != null) {
                            /** item点击*/
                            adapter.setOnCkClickListener(new SourceCarStarAdapter.OnItemCkClickListener() {
                                @Override
                                public void onItemClick(View v, int position, boolean isChoose) {
                                    // Unchecking stores false instead of removing the key; false
                                    // entries are skipped when building ids and deleting.
                                    map_ck.put("" + position,isChoose);
                                }
                            });

                            // 点击事件
                            adapter.setOnItemClickListener(new SourceCarStarAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                                    // The row's collect id goes out under "id" with request code
                                    // 80; onActivityResult only calls super, so the result is not
                                    // handled here.
                                    intent.putExtra("id",SourceCarMos.get(position).getCollect_id());
                                    startActivityForResult(intent,80);
                                }
                            });
                        }

                        list_delete.clear();

                        /** 清空所有对号 */
                        map_ck.clear();
                    }
                    @Override
                    public void onFailure(Call<List<SourceCarStarMo>> call, Throwable t) {
                        // Base failure handling runs only for later pages, whose number the next
                        // scroll asks for again. Page 1 just shows the empty view.
                        if(page != 1) {
                            super.onFailure(call, t);
                            pages--;
                        }
                        // Both a failed page 1 and a failed later page install the empty view.
                        list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                        list_source_all.onRefreshComplete();

                        list_delete.clear();
                        map_ck.clear();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除车源收藏
     */
    public void delete_source_star(String delete_id) {
        HttpUtils.getInstance()
                .create(MyInfoService.class)
                .deleteSouceCarStarLists(delete_id,"1")
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if(map_ck.size()!=0){
                            // 有选择需要进行删除：先获取当前的状态，再删除数据
                            Set<String> set = map_ck.keySet();
                            for(String s : set) {
                                // 如果选择了！
                                if(map_ck.get(s)){
                                    int pos =  Integer.valueOf(s);
                                    list_delete.add(SourceCarMos.get(pos));
                                }
                            }

                            SourceCarMos.removeAll(list_delete);
                            adapter.refresh(SourceCarMos,isEdit);
                            checkbox_all.setChecked(false);
                            // Called directly as well, because if select-all was already
                            // unchecked, setChecked(false) fires no listener and the rows would
                            // stay checked.
                            adapter.setCheck(false, true);

                            list_delete.clear();
                            map_ck.clear();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        super.onFailure(call, t);

                        // After a failed delete the recorded selection is dropped, so the user has
                        // to check rows again.
                        list_delete.clear();
                        map_ck.clear();

                    }
                });
    }
}
