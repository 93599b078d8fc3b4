/*
 * Shows a paged, pull-to-refresh list of saved SearchCarStarMo entries and lets the user delete
 * several at once. An EditEvent from EventBus turns edit mode on or off; in edit mode, and when
 * rows exist, a manage bar with select-all and delete appears. Row checkbox taps are recorded in
 * map_ck by position. The delete button joins the chosen collect ids and req_star_delete sends
 * them; a successful reply removes those rows locally. Every finished list load clears map_ck,
 * since the stored positions may no longer match the rows.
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
import com.cyvenix.cardealers.adapter.startcar.SearchCarStarAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.bean.myinfo.SearchCarStarMo;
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

public class SearchCarStarFragment extends BaseFragmnt {
    PullToRefreshListView list_source_all;
    private SearchCarStarAdapter adapter;
    private List<SearchCarStarMo> SearchCarMos;
    /**
     * Static, so every instance of this fragment shares one page counter; any page-1 request sets
     * it to 1 and a failed later page takes it back.
     */
    static int pages = 1;
    private boolean isEdit;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private View view;
    /**
     * Keys are row positions as strings and values say whether that box is on. Unticked rows stay
     * in the map as false, so a non-empty map does not prove anything is selected.
     */
    private Map<String, Boolean> map_ck = new HashMap<>();

    private RelativeLayout rl_manage;
    private CheckBox checkbox_all;
    private Button bt_delete;
    List<SearchCarStarMo> list_delete = new ArrayList<>();
    /**
     * getClickCheckStstus appends to this, so the delete button resets it to "" before each build.
     */
    private String deleteStarId = "";

    @Override
    protected void lazyLoad() {
        initData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are missed; onResume registers again.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked because onCreateView has already registered the fragment before the first
        // resume, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_source_star, container, false);
        findId();
        isPrepared = true;
        initData();
        // Registered only after findId, because event() reads rl_manage as soon as an event
        // arrives.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Runs on the main thread since it changes views. The bar shows only in edit mode with at
     * least one row loaded, and an existing adapter is given the same mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EditEvent editEvent) {
        Logger.v("点击了", "" + editEvent.isEdit());
        isEdit = editEvent.isEdit();
        if (isEdit && SearchCarMos != null && SearchCarMos.size() != 0) {
            rl_manage.setVisibility(View.VISIBLE);
            rl_manage.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rl_manage.setVisibility(View.GONE);
        }
        if (adapter != null) adapter.setEditMode(isEdit);
    }

    public void findId() {

        list_source_all = (PullToRefreshListView) view.findViewById(R.id.recycle_order_all);
        rl_manage = (RelativeLayout) view.findViewById(R.id.rl_manage);
        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        bt_delete = (Button) view.findViewById(R.id.bt_delete);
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
        checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while no rows are loaded, when adapter may still be null.
                if (SearchCarMos != null && SearchCarMos.size() != 0) {
                    adapter.setCheck(isChecked, true);
                }

            }
        });
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty map means no box was touched. An empty id string after the build means
                // every touched box was turned off again.
                if (map_ck.size() != 0) {
                    deleteStarId = "";
                    getClickCheckStstus();
                    if (!deleteStarId.equals(""))
                        req_star_delete(deleteStarId);
                    else ToastUtil.ToastMsgShort(getActivity(), "请选择收藏");
                } else
                    ToastUtil.ToastMsgShort(getActivity(), "请选择收藏");


            }
        });


    }

    /**
     * 拼接所有选中项的收藏 id
     */
    public void getClickCheckStstus() {

        // Example: {"0"=true, "1"=false, "3"=true}, with collect id a at row 0 and d at row 3,
        // builds "a,d," and the trim below gives "a,d". The order follows HashMap iteration, not
        // row order.
        Set<String> set = map_ck.keySet();
        for (String key : set) {
            Logger.v("选择了position", key + "-----" + String.valueOf(map_ck.get(key)));
            if (map_ck.get(key)) {
                int pos = Integer.valueOf(key);
                deleteStarId += SearchCarMos.get(pos).getCollect_id() + ",";
            }

        }
        if (deleteStarId.length() != 0) {
            deleteStarId = deleteStarId.substring(0, deleteStarId.length() - 1);
            Logger.v("选择了Id", "-----" + deleteStarId);
        }

    }


    public void initData() {
        // Requests only when the view is bound and the fragment visible, and only until the first
        // success.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            req_data(SearchCarMos == null ? 1 : pages);
        }
    }

    public void req_data(final int page) {
        // Keeps the static counter at 1 when page 1 is requested from initData rather than from
        // the refresh listener.
        if (page == 1) pages = 1;
        Call<List<SearchCarStarMo>> listCall = HttpUtils.getInstance().create(MyInfoService.class).
                getSearchCarStarLists("20", "" + page);
        listCall.enqueue(new RequestCallBack<List<SearchCarStarMo>>() {
            @Override
            public void onSuccess(Call<List<SearchCarStarMo>> call, Response<List<SearchCarStarMo>> response) {
                if (!mHasLoadedOnce) {
                    mHasLoadedOnce = true;
                }
                if (response.body() != null) {
                    if (response.body().size() != 0) {
                        // Page 1 replaces the list with a new adapter set to the current edit
                        // mode; later pages append and refresh. An empty page 1 clears the rows,
                        // while an empty later page or a null body changes nothing.
                        if (page == 1) {
                            SearchCarMos = response.body();
                            adapter = new SearchCarStarAdapter(getActivity(), SearchCarMos);
                            adapter.setEditMode(isEdit);
                            list_source_all.setAdapter(adapter);
                        } else {
                            SearchCarMos.addAll(response.body());
                            adapter.refresh(SearchCarMos, isEdit);
                        }
                        // Unticks select-all after any page with rows, so it does not appear to
                        // cover rows just added.
                        checkbox_all.setChecked(false);
                    } else if (page == 1 && adapter != null) {
                        adapter.refresh(null, isEdit);
                    }
                }

                list_source_all.onRefreshComplete();

                if (adapter != null) {
                    // Set again after every success. Row checkbox taps go into map_ck, and row
                    // taps open the detail screen with that row's collect id.
                    adapter.setOnCkClickListener(new SearchCarStarAdapter.OnItemCkClickListener() {
                        @Override
                        public void onItemCk(View v, int position, boolean ischeck) {
                            map_ck.put("" + position, ischeck);

                        }
                    });


                    adapter.setOnItemClickListener(new SearchCarStarAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            Intent intent = new Intent(getActivity(), CarSearchDetailActivity.class);
                            intent.putExtra("id", SearchCarMos.get(position).getCollect_id());
                            startActivity(intent);
                        }
                    });
                }
                // Positions stored before this load may now point at other rows, so selections are
                // dropped.
                list_delete.clear();
                map_ck.clear();
            }


            @Override
            public void onFailure(Call<List<SearchCarStarMo>> call, Throwable t) {
                // A failed later page gets the base handling and undoes the increment, so the next
                // scroll retries it. A failed page 1 only shows the empty view and stops the
                // spinner.
                if (page != 1) {
                    super.onFailure(call, t);
                    pages--;
                }
                list_source_all.setEmptyView(Utils.emptyView(getActivity()));
                list_source_all.onRefreshComplete();
                list_delete.clear();
                map_ck.clear();

            }
        });
    }


    public void req_star_delete(String delete_id) {
        Call<BaseRespone> deleteCall = HttpUtils.getInstance().create(MyInfoService.class).
                deleteSouceCarStarLists(delete_id, "2");
        deleteCall.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Rows are read from map_ck when the reply arrives, gathered into list_delete and
                // removed together with removeAll. Removing by index one at a time would shift the
                // positions still to be read: dropping row 0 first would move row 3 to index 2.
                if (map_ck.size() != 0) {
                    Set<String> set = map_ck.keySet();
                    for (String key : set) {
                        if (map_ck.get(key)) {
                            int pos = Integer.valueOf(key);
                            list_delete.add(SearchCarMos.get(pos));
                        }

                    }
                    SearchCarMos.removeAll(list_delete);
                    adapter.refresh(SearchCarMos, isEdit);
                    checkbox_all.setChecked(false);
                    // setChecked(false) fires the select-all listener only if the box was ticked,
                    // and that listener skips an empty list. This direct call makes sure the
                    // adapter gets setCheck(false, true) in every case.
                    adapter.setCheck(false, true);
                    list_delete.clear();
                    map_ck.clear();
                }
                // Shown even when map_ck was empty and nothing was removed.
                ToastUtil.ToastMsgShort(getActivity(), "操作成功");
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // The rows stay but the selection is cleared, so boxes must be ticked again before
                // retrying.
                super.onFailure(call, t);
                list_delete.clear();
                map_ck.clear();
            }
        });
    }

}
