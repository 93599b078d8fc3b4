/*
 * Shows the dealer's workers from a network fetch, with a six-character business code spread over
 * six text views, a search box that filters by real name, pull-to-refresh and a manage mode for
 * accepting, rejecting or deleting entries. req_data does the first load: it builds the adapter
 * and wires its tap listeners. refersh_req reloads into that adapter without rebuilding it. Two
 * lists are shared by these paths, the full list and the current matches. A tapped position
 * indexes the matches whenever there are any, and otherwise the full list.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.staffmanage.StaffAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.StaffManageMo;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StaffManageActivity extends BaseActivity {

    @BindView(R.id.txv1)
    TextView txv1;
    @BindView(R.id.txv2)
    TextView txv2;
    @BindView(R.id.txv3)
    TextView txv3;
    @BindView(R.id.txv4)
    TextView txv4;
    @BindView(R.id.txv5)
    TextView txv5;
    @BindView(R.id.txv6)
    TextView txv6;
    @BindView(R.id.img_staff_left)
    ImageView img_staff_left;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.et_search_staff)
    TextView et_search_staff;
    @BindView(R.id.bt_staff_right)
    Button bt_staff_right;
    @BindView(R.id.recycle_staff)
    RecyclerView recycle_staff;
    @BindView(R.id.swip_layout)
    PtrClassicFrameLayout swip_layout;

    /**
     * The full list from the last successful fetch. Each load replaces the reference, while
     * rejects and deletes remove entries from it in place.
     */
    List<StaffManageMo.WorkersBean> list_staffs = new ArrayList<>();
    /**
     * The workers matching the search text. Whether it is empty decides which list every tap
     * handler and every removal reads by position.
     */
    List<StaffManageMo.WorkersBean> list_search_staffs = new ArrayList<>();
    List<StaffManageMo.WorkersBean> list_search_staffs_del = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private StaffAdapter staffAdapter;
    /**
     * Passed to each new adapter, so a rebuild in req_data keeps the current edit mode.
     */
    private boolean isDelete = false;
    /**
     * Status values sent to checkStaffs: this one on accept, and the next one on reject and on
     * deleting an entry that is still an application.
     */
    private String STAFF_APPLYED = "2";
    private String STAFF_APPLY_NO = "3";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_staff_manage);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        swip_layout.setLastUpdateTimeRelateObject(this);
        // The header must be pulled to 1.2 times its height before a refresh starts, and with
        // pull-to-refresh off the refresh begins on release.
        swip_layout.setRatioOfHeaderHeightToRefresh(1.2f);
        swip_layout.setDurationToClose(200);
        swip_layout.setDurationToCloseHeader(1000);
        swip_layout.setPullToRefresh(false);

        swip_layout.setKeepHeaderWhenRefresh(true);

        swip_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // No adapter exists until a load returns at least one worker, so a pull runs the
                // full load again to build it and wire its listeners.
                if (staffAdapter == null) {
                    req_data();
                } else {
                    //当搜索框不为空的时候，下拉只关闭swip_layout
                    if (et_search_staff.getText().toString().equals("")) {
                        refersh_req();
                    } else {
                        // refreshComplete is needed in this branch too, or the header would stay
                        // open with no request running.
                        swip_layout.refreshComplete();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Created here but attached to the list only in req_data, once there are workers to show.
        linearLayoutManager = new LinearLayoutManager(this);
        req_data();
    }

    @Override
    protected void setListener() {
        img_staff_left.setOnClickListener(this);
        bt_staff_right.setOnClickListener(this);
        et_search_staff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing before the first non-empty load does nothing. Clearing the box drops the
                // matches and reloads the full list from the server. Any other text keeps the workers whose real name
                // contains it, case-sensitive.
                if (staffAdapter != null) {
                    if (et_search_staff.getText().toString().equals("")) {
                        list_search_staffs.clear();
                        refersh_req();
                    } else {
                        filterStaffs();
                    }
                }
            }
        });
    }

    /** Shows the workers whose real name contains the typed text; the taps index that list. */
    private void filterStaffs() {
        // Clearing first keeps repeated keystrokes from stacking duplicate matches.
        list_search_staffs.clear();
        for (int i = 0; i < list_staffs.size(); i++) {
            // The match is a plain substring test. With workers Ann Lee and Bob Ma, typing "Ann"
            // keeps only the first, so a tap at position 0 then refers to Ann Lee.
            if (list_staffs.get(i).getUserInfo().getRealName().contains(et_search_staff.getText().toString()))
                list_search_staffs.add(list_staffs.get(i));
        }
        staffAdapter.notifyDataAdapter(list_search_staffs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_staff_left:
                finish();
                break;
            case R.id.bt_staff_right:
                // The button's label holds the mode. On the "完成" label it leaves edit mode and
                // clears isDelete; on any other label it switches to "完成" and enters edit mode.
                // Either way it uses staffAdapter.
                if (bt_staff_right.getText().toString().equals("完成")) {
                    isDelete = false;
                    staffAdapter.setEditMode(false);
                    bt_staff_right.setText("管理");
                } else {
                    bt_staff_right.setText("完成");
                    manageStaff();
                }
                break;
        }
    }

    public void manageStaff() {
        // The flag is set before the adapter switches, so a later rebuild in req_data also starts
        // in edit mode.
        isDelete = true;
        staffAdapter.setEditMode(true);
    }

    /**
     * Used by a pull, by clearing the search box and by an accept made under a filter. It only
     * feeds the existing adapter, so callers reach it with staffAdapter already built.
     */
    public void refersh_req() {

        HttpUtils.getInstance().create(MyInfoService.class).getStaffs().enqueue(new RequestCallBack<StaffManageMo>() {
            @Override
            public void onSuccess(Call<StaffManageMo> call, Response<StaffManageMo> response) {
                // The header closes before the response is read.
                swip_layout.refreshComplete();
                list_staffs.clear();
                // No worker list reads as an empty one, so a later pull or filter has a list to read.
                list_staffs = response.body().getWorkers() == null ? new ArrayList<StaffManageMo.WorkersBean>() : response.body().getWorkers();
                // With a name typed, the new list is filtered again: the rows shown are those the taps index.
                if (et_search_staff.getText().toString().equals("")) {
                    staffAdapter.notifyDataAdapter(list_staffs);
                } else {
                    filterStaffs();
                }
            }

            @Override
            public void onFailure(Call<StaffManageMo> call, Throwable t) {
                super.onFailure(call, t);
                swip_layout.refreshComplete();
            }
        });
    }

    public void req_data() {
        // Each successful call replaces the full list, updates the code digits and the empty-state
        // views, and, when there are workers, builds a fresh adapter and attaches new listeners.
        HttpUtils.getInstance().create(MyInfoService.class).getStaffs().enqueue(new RequestCallBack<StaffManageMo>() {
            @Override
            public void onSuccess(Call<StaffManageMo> call, Response<StaffManageMo> response) {
                swip_layout.refreshComplete();
                // As in refersh_req, no worker list reads as an empty one.
                list_staffs = response.body().getWorkers() == null ? new ArrayList<StaffManageMo.WorkersBean>() : response.body().getWorkers();
                String code = response.body().getBusinessCode();
                // The code is shown only when it has exactly six characters. For "A1B2C3", txv1
                // shows "A" and txv6 shows "3". Any other length leaves the six views as they
                // were.
                if (code != null && code.length() == 6) {
                    txv1.setText(code.charAt(0) + "");
                    txv2.setText(code.charAt(1) + "");
                    txv3.setText(code.charAt(2) + "");
                    txv4.setText(code.charAt(3) + "");
                    txv5.setText(code.charAt(4) + "");
                    txv6.setText(code.charAt(5) + "");
                }
                // With no workers, the no-data image replaces the list and staffAdapter is left as
                // it was, which is still null on the first load.
                if (list_staffs == null || list_staffs.size() == 0) {
                    img_no_data.setVisibility(View.VISIBLE);
                    recycle_staff.setVisibility(View.GONE);
                } else {
                    img_no_data.setVisibility(View.GONE);
                    recycle_staff.setVisibility(View.VISIBLE);
                    staffAdapter = new StaffAdapter(list_staffs, StaffManageActivity.this, isDelete);
                    recycle_staff.setLayoutManager(linearLayoutManager);
                    recycle_staff.setAdapter(staffAdapter);
                    // The manage button is enabled and turned white only here, after an adapter
                    // exists to take edit mode.
                    bt_staff_right.setEnabled(true);
                    bt_staff_right.setTextColor(getResources().getColor(R.color.white));
                    staffAdapter.setVerifyApplyClickListener(new StaffAdapter.verifyApplyClickListener() {
                        @Override
                        public void onClickListener(View view, int postion, boolean isAccept) {
                            // This id is used only when no filter is active. Under a filter the id
                            // comes from the matches at the same position, and the final true
                            // tells req_doCheck to remove from that list.
                            String id = list_staffs.get(postion).getId();
                            if (isAccept) {
                                //查询员工列表为空的情况下
                                if (list_search_staffs.size() == 0)
                                    req_doCheck(STAFF_APPLYED, id, postion, false);
                                else
                                    req_doCheck(STAFF_APPLYED, list_search_staffs.get(postion).getId(), postion, true);
                            } else {
                                if (list_search_staffs.size() == 0)
                                    req_doCheck(STAFF_APPLY_NO, id, postion, false);
                                else
                                    req_doCheck(STAFF_APPLY_NO, list_search_staffs.get(postion).getId(), postion, true);
                            }
                        }
                    });
                    staffAdapter.setOnItemDeleteClickListener(new StaffAdapter.onItemDeleteClickListener() {
                        @Override
                        public void onDeleteListener(View view, int postion, boolean isApply) {
                            String id = list_staffs.get(postion).getId();
                            // Deleting an entry that is still an application is sent as a reject
                            // through checkStaffs. Any other entry goes through delStaffs.
                            if (isApply) {
                                if (list_search_staffs.size() == 0)
                                    req_doCheck(STAFF_APPLY_NO, id, postion, false);
                                else
                                    req_doCheck(STAFF_APPLY_NO, list_search_staffs.get(postion).getId(), postion, true);
                            } else {
                                if (list_search_staffs.size() != 0) {
                                    Logger.v("retrofit", postion + "--" + list_search_staffs.get(postion).getUserInfo().getRealName());
                                    req_delWorker(list_search_staffs.get(postion).getId(), postion, true);
                                } else {
                                    Logger.v("retrofit", postion + "--" + list_staffs.get(postion).getUserInfo().getRealName());
                                    req_delWorker(list_staffs.get(postion).getId(), postion, false);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StaffManageMo> call, Throwable t) {
                super.onFailure(call, t);
                swip_layout.refreshComplete();
                Logger.v("retrofit_log", t.getMessage());
            }
        });
    }

    /**
     * On accept the list is fetched again, because the entry changes state on the server. On
     * reject the row is dropped locally by position; under a name filter it also leaves the full
     * list, which the filter reads. Both reloads are asynchronous, so the
     * immediate refresh still shows the current list.
     */
    public void req_doCheck(String result, String workerId, int position, boolean isSerachList) {
        // Only success is handled here. A failure falls to RequestCallBack's default handling and
        // changes nothing on screen.
        HttpUtils.getInstance().create(MyInfoService.class).checkStaffs(result, workerId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(StaffManageActivity.this, "操作成功");
                if (!isSerachList) {
                    if (result.equals(STAFF_APPLYED))
                        req_data();
                    if (result.equals(STAFF_APPLY_NO))
                        list_staffs.remove(position);
                    // Without a filter the adapter shows the full list, which has lost the
                    // rejected row by now.
                    staffAdapter.refresh(list_staffs);
                } else {
                    if (result.equals(STAFF_APPLYED))
                        refersh_req();
                    if (result.equals(STAFF_APPLY_NO))
                        list_staffs.remove(list_search_staffs.remove(position));
                    staffAdapter.refresh(list_search_staffs);
                }
            }
        });
    }

    /**
     * Removes the row locally with no request, from whichever list the flag names. Under a filter
     * it touches only the matches.
     */
    public void req_delWorker1(String id, int position, boolean isSerachList) {
        if (!isSerachList) {
            list_staffs.remove(position);
            staffAdapter.refresh(list_staffs);
        } else {
            list_search_staffs.remove(position);
            staffAdapter.refresh(list_search_staffs);
        }
        ToastUtil.ToastMsgShort(this, "删除成功");
    }

    /**
     * Deletes on the server first, then removes the same position locally, and under a name filter
     * the worker from the full list too. On failure the list on
     * screen stays as it was.
     */
    public void req_delWorker(String id, int position, boolean isSerachList) {
        HttpUtils.getInstance().create(MyInfoService.class).delStaffs(id).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (!isSerachList) {
                    list_staffs.remove(position);
                    staffAdapter.refresh(list_staffs);
                } else {
                    // As in req_doCheck, the worker removed from the matches is also removed from
                    // the full list, so refiltering later does not bring it back.
                    list_staffs.remove(list_search_staffs.remove(position));
                    staffAdapter.refresh(list_search_staffs);
                }
                ToastUtil.ToastMsgShort(StaffManageActivity.this, "删除成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
}
