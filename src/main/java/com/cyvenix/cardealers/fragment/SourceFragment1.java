/*
 * Shows a car-source screen in one of two modes: a brand index (rlBrand) or a filtered source list
 * (llSourceList). The brand index is a sticky-header RecyclerView with a letter bar, and the
 * source list is filtered by keyword, brand, region and price order. getHotBrand fetches hot
 * brands, puts a "热" entry first in namelist, then calls getBrand, which appends all brands and
 * builds the adapter. Tapping a brand calls getCarType, which fills carTypeList and shows a popup
 * of car types. Filter values and the tag views are static so the static handler can change them
 * without an instance. Each filter change resets pages to 1 and calls getCarSearch with the
 * keyword taken from tvTag1.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarBrandAdapter;
import com.cyvenix.cardealers.adapter.CarSourceAdapter;
import com.cyvenix.cardealers.adapter.CarTypesAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceCarBrandActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarBrandBean;
import com.cyvenix.cardealers.bean.car.GetCarTypeBean;
import com.cyvenix.cardealers.bean.car.GetHotBrand;
import com.cyvenix.cardealers.listener.RecyclerViewItemOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.QuickIndexBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SourceFragment1 extends Fragment implements View.OnClickListener {

    private static final int REQUEST_CAR_CODE = 100;
    /**
     * Letter bar beside the brand list; its callback scrolls rv through manager to the section of
     * the tapped letter.
     */
    private QuickIndexBar QIBar;
    private RecyclerView rv;
    ListView lvGroup;
    LinearLayout lin_diss;
    private LinearLayoutManager manager;

    /**
     * Brand rows for the adapter: index 0 is the hot-brand entry added by getHotBrand, followed by
     * the full list appended by getBrand. It is passed to CarBrandAdapter and scanned by the
     * letter bar, so its order must match what the adapter shows.
     */
    private List<CarBrandBean> namelist = new ArrayList<>();
    /**
     * Car types of the last tapped brand, replaced as a whole by each successful getCarType. Popup
     * item clicks read it by position, so it must match what carTypesAdapter shows.
     */
    private ArrayList<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * Static handler built with the no-argument Handler constructor, so it runs on the looper of
     * the thread that loads the class. It writes the static tag views and filter fields, so
     * messages must arrive only after onCreateView has assigned those views. Message 1 resets
     * every tag and filter and returns to the brand index. Messages 2 and 3 set the brand filter
     * from a CarBean in msg.obj.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Tag texts are emptied as well as hidden because the tag click handlers check
                    // for empty text, not visibility, to decide whether any filter is left.
                    tvTag1.setText("");
                    tvTag2.setText("");
                    tvTag3.setText("");
                    tvTag4.setText("");
                    tvTag5.setText("");
                    tvTag1.setVisibility(View.GONE);
                    tvTag2.setVisibility(View.GONE);
                    tvTag3.setVisibility(View.GONE);
                    tvTag4.setVisibility(View.GONE);
                    tvTag5.setVisibility(View.GONE);
                    brand = "";
                    addStr = "";
                    price = "";
                    rlBrand.setVisibility(View.VISIBLE);
                    llSourceList.setVisibility(View.GONE);
                    break;
                case 2:
                    // Case 2 takes the type name and type_id from the CarBean, while case 3 takes
                    // its name and car_id. Both store the id in brand, which later goes to
                    // getCarSearch as car_condition.
                    CarBean carTypeBean = (CarBean) msg.obj;
                    tvBrand.setText(carTypeBean.getType_name());
                    tvTag2.setText(carTypeBean.getType_name());
                    brand = carTypeBean.getType_id();
                    tvTag2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    CarBean carBean = (CarBean) msg.obj;
                    tvBrand.setText(carBean.getName());
                    tvTag2.setText(carBean.getName());
                    brand = carBean.getCar_id();
                    tvTag2.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    };
    /**
     * Filter bar buttons; clicks on them go through onClick via setClickListener.
     */
    LinearLayout llBrand;
    LinearLayout llAddress;
    LinearLayout llPrice;
    LinearLayout llTags;
    /**
     * Static so the static handler can switch between the brand index and this source list.
     */
    static LinearLayout llSourceList;
    static TextView tvBrand;
    TextView tvAddress;
    TextView tvPrice;
    private PullToRefreshListView pullToRefreshListView;
    private PopupWindow popupSortWindow;
    private CarBrandAdapter adapter;
    private CarSourceAdapter carSourceAdapter;
    /**
     * The five filter tags: tvTag1 holds the search keyword, tvTag2 the brand, tvTag3 the region
     * and tvTag4 the price order. An empty text means that filter is off.
     */
    static TextView tvTag1;
    static TextView tvTag2;
    TextView tvTagDelete;
    View view;
    static TextView tvTag3;
    static TextView tvTag4;
    static TextView tvTag5;
    static RelativeLayout rlBrand;

    /**
     * Filter values sent to getCarSearch, where "" means no filter. addStr is "1" to "4" for the
     * east, south, west and north regions, and price is "1" for lowest first or "2" for highest
     * first.
     */
    static String brand = "";
    static String addStr = "";
    static String price = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view, and the framework adds it
        // to the container.
        view = inflater.inflate(R.layout.fragment_source, container,false);
        llBrand = view.findViewById(R.id.ll_brand);
        tvBrand = view.findViewById(R.id.tv_brand);
        llAddress = view.findViewById(R.id.ll_address);
        tvAddress = view.findViewById(R.id.tv_address);
        llPrice = view.findViewById(R.id.ll_price);
        tvPrice = view.findViewById(R.id.tv_price);
        pullToRefreshListView = view.findViewById(R.id.ptrl_listview);
        tvTagDelete = view.findViewById(R.id.tv_tag_delete);
        tvTag1 = view.findViewById(R.id.tv_tag1);
        tvTag2 = view.findViewById(R.id.tv_tag2);
        tvTag3 = view.findViewById(R.id.tv_tag3);
        tvTag4 = view.findViewById(R.id.tv_tag4);
        tvTag5 = view.findViewById(R.id.tv_tag5);
        llTags = view.findViewById(R.id.ll_tags);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull to refresh restarts paging at page 1, with the current keyword and
                // filters.
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row asks for the next page. pages only grows here and goes
                // back to 1 on any refresh or filter change.
                pages++;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is moved down by one before it indexes carList. With 3 cars,
                // positions 1 to 3 open details for cars 0 to 2, and position 4 gives index 3,
                // equal to the size, so it opens the release screen instead.
                int index = i - 1;

                if (index != carList.size()) {
                    Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                    intent.putExtra("id", carList.get(index).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ReleaseCarActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlBrand = view.findViewById(R.id.rl_brand);

        llSourceList = view.findViewById(R.id.ll_source_list);
        rv = view.findViewById(R.id.id_recyclerview);
        // 快速索引
        QIBar = view.findViewById(R.id.qib);
        // Sets alpha to 0, so the letter bar's background is fully transparent while its letters
        // stay drawn.
        QIBar.getBackground().setAlpha(0);// 设置字母导航条背景透明度
        //自定义item分割线样式
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setLeftPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.gray_xian)
                .build();
        // Kept as a field because the letter bar scrolls through it with
        // scrollToPositionWithOffset.
        manager = new LinearLayoutManager(getContext());
        // Declares that item changes do not change the RecyclerView's own size, which lets it skip
        // a relayout when the adapter changes.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(divider);
        QIBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {

                // Scrolls to the first namelist entry whose initial starts with the tapped letter,
                // then stops. A letter with no matching entry leaves the list where it is. Each
                // initial must be non-empty because its first char is read. adapter is assigned
                // only in getBrand's success path, so until then a tap does nothing.
                if (adapter == null) return;
                for (int i = 0; i < namelist.size(); i++) {
                    // 判断字母字母对应的位置
                    if (letter.equals(namelist.get(i).initial.charAt(0) + "")) {
                        // The char is widened to int for getPositionForSection. A result of -1
                        // means the adapter has no such section, and the scroll is then skipped.
                        int position = adapter.getPositionForSection(namelist.get(i).initial.charAt(0));
                        if (position != -1) {
                            // 将产片显示在第一个位置上
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        return;
                    } else if (letter.equals("热")) {
                        int position = adapter.getPositionForSection(namelist.get(i).initial.charAt(0));
                        if (position != -1) {
                            // 将产片显示在第一个位置上
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        return;
                    }
                }

            }

            @Override
            public void onReset() {
            }
        });
        setClickListener();
        getHotBrand();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so a keyword set in VehicleSourceFragment
        // is re-applied each time. The placeholder text "搜索品牌/车系" counts as no keyword. A keyword
        // switches to the source list, shows it as tvTag1 and searches from page 1.
        if ((VehicleSourceFragment.sourcekey.length() > 0) && !VehicleSourceFragment.sourcekey.equals("搜索品牌/车系")) {
            tvTag1.setText(VehicleSourceFragment.sourcekey);
            rlBrand.setVisibility(View.GONE);
            llSourceList.setVisibility(View.VISIBLE);
            tvTag1.setVisibility(View.VISIBLE);
            // The tag row stays hidden in both branches; nothing in this method shows llTags.
            llTags.setVisibility(View.GONE);
            pages = 1;
            getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
        } else {
            // With no keyword the brand index is shown, and no search is made.
            rlBrand.setVisibility(View.VISIBLE);
            llSourceList.setVisibility(View.GONE);
            tvTag1.setVisibility(View.GONE);
            llTags.setVisibility(View.GONE);
        }
    }

    /**
     * Current page of the source list. It goes to getCarSearch as a decimal string, for example 2
     * becomes "2".
     */
    int pages = 1;

    /**
     * Source rows indexed by list clicks; its size decides which row opens the release screen
     * instead of details.
     */
    ArrayList<CarBean> carList = new ArrayList<>();

    /**
     * 热门品牌
     */
    void getHotBrand() {
        // Builds the Retrofit-style service from the shared HttpUtils instance; the call is
        // enqueued, so the callbacks run later.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> hotBrands = vehicleSourceService.getHotBrand();
        hotBrands.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read to a string once and parsed with Gson. code is compared as
                    // the string "200", and any other code leaves namelist and the list unchanged.
                    GetHotBrand getHotBrand = new Gson().fromJson(response.body().string(), GetHotBrand.class);
                    if (getHotBrand.code.equals("200")) {
                        // The hot entry carries its brands in hotBrandList, and its initial "热" is
                        // the letter the index bar uses for it.
                        CarBrandBean bean = new CarBrandBean("热门品牌");
                        bean.hotBrandList = getHotBrand.data;
                        bean.initial = "热";
                        // Emptied first, so a rebuilt view does not list the brands twice.
                        namelist.clear();
                        namelist.add(bean);
                        // getBrand starts only after the hot entry is in place, so the full list
                        // always comes after it. If this request fails or returns another code,
                        // the full list is never loaded.
                        getBrand();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only show the error message as a short toast; no retry is made.
                ToastUtil.ToastMsgShort(getContext(), t.getMessage());
            }
        });
    }


    /**
     * 全部品牌
     */
    void getBrand() {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> brandsCall = vehicleSourceService.getAllBrand();
        brandsCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Same parsing rule as getHotBrand: only code "200" changes namelist and
                    // installs the adapter.
                    GetCarBrandBean data = new Gson().fromJson(response.body().string(), GetCarBrandBean.class);
                    if (data.code.equals("200")) {
                        // This appends to namelist, behind the hot entry that getHotBrand put in
                        // the emptied list.
                        namelist.addAll(data.data.list);
                        // A brand tap passes the brand id to getCarType, which loads that brand's
                        // car types into the popup. Name taps are not handled.
                        adapter = new CarBrandAdapter(getContext(), namelist, new RecyclerViewItemOnClickListener() {
                            @Override
                            public void ItemOnClick(String id) {
                                getCarType(id);
                            }

                            @Override
                            public void ItemOnClickName(String name) {

                            }
                        });
                        // Sticky headers are drawn from the adapter's sections. Index 1 places
                        // this decoration after the divider added in onCreateView at index 0.
                        StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
                        rv.setAdapter(adapter);
                        rv.addItemDecoration(decor, 1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(getContext(), t.getMessage());
            }
        });
    }

    private void getCarType(String id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> carTypeCall = vehicleSourceService.getCarType(id);
        carTypeCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetCarTypeBean data = new Gson().fromJson(response.body().string(), GetCarTypeBean.class);
                    if (data.code.equals("200")) {
                        // The list is replaced before the popup is shown, because showSortWindow
                        // builds its adapter from carTypeList.
                        carTypeList = data.data;
                        // Anchored to the fragment root, so the popup drops down from the top of
                        // this screen.
                        showSortWindow(view);//点击之后显示车型列表
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(getContext(), t.getMessage());
            }
        });
    }

    CarTypesAdapter carTypesAdapter;

    /**
     * 品牌车种类型弹出框
     */
    protected void showSortWindow(View sortView) {
        // The popup and its views are built once and reused, while the adapter and listeners below
        // are refreshed on every call.
        if (popupSortWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 分类的布局文件
            View view = inflater.inflate(
                    R.layout.pop_car_type, null);
            lvGroup = view.findViewById(R.id.province_listview);
            lin_diss = view.findViewById(R.id.car_type_ll);
            popupSortWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 更新视图
            popupSortWindow.update();
            // 允许在外部被点击
            popupSortWindow.setTouchable(true);
            popupSortWindow.setFocusable(true);
            popupSortWindow.setOutsideTouchable(true);
            popupSortWindow.setAnimationStyle(R.style.AnimationRightFade);
            // 获取焦点，防止点击事件穿透
            view.setFocusableInTouchMode(true);
            // A background drawable is set so that outside touches reach the popup and dismiss it,
            // together with setOutsideTouchable.
            popupSortWindow.setBackgroundDrawable(new BitmapDrawable());
            // 调整显示位置
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindow.getWidth() / 3;
        }
        // A new adapter each time, so the list reflects the carTypeList just loaded.
        carTypesAdapter = new CarTypesAdapter(getActivity(), carTypeList);
        lvGroup.setAdapter(carTypesAdapter);//品牌类型的Listview
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SourceActivity.class);
                // The chosen type's name and id go both in the intent and in
                // SourceActivity.sourcekey before the activity starts.
                intent.putExtra("typeName", carTypeList.get(position).name);
                intent.putExtra("typeId", carTypeList.get(position).carTypeId);
                SourceActivity.sourcekey = carTypeList.get(position).name;
                startActivity(intent);
            }
        });
        lin_diss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's own container area closes it without choosing a type.
                popupSortWindow.dismiss();
            }
        });
        // 默认显示在正下方
        popupSortWindow.showAsDropDown(sortView, 0, 0);
    }

    /**
     * Routes every tag and filter-bar click to onClick below, which tells them apart by view id.
     */
    void setClickListener() {
        tvTag1.setOnClickListener(this);
        tvTag2.setOnClickListener(this);
        tvTag3.setOnClickListener(this);
        tvTag4.setOnClickListener(this);
        tvTag5.setOnClickListener(this);
        tvTagDelete.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_brand:
                // Brand selection happens in a separate activity; this screen learns the result
                // only through the static handler messages 2 and 3.
                Intent intent = new Intent(getActivity(), SourceCarBrandActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_address:
                showSortWindowAddress(llAddress);//点击之后显示地区popupWindow
                break;
            case R.id.ll_price:
                showSortWindowPrice(llPrice);//点击之后显示价格popupWindow
                break;
            // Removing the keyword also clears VehicleSourceFragment.sourcekey, so onStart will
            // not restore it on the next return.
            case R.id.tv_tag1:
                tvTag1.setText("");
                tvTag1.setVisibility(View.GONE);
                VehicleSourceFragment.sourcekey = "";
                // Only when all five tags are empty is the tag row hidden and
                // VehicleSourceFragment notified with message 1. Otherwise the search just reruns
                // without the removed filter.
                if (tvTag1.getText().toString().equals("")
                        && tvTag2.getText().toString().equals("")
                        && tvTag3.getText().toString().equals("")
                        && tvTag4.getText().toString().equals("")
                        && tvTag5.getText().toString().equals("")
                ) {
                    llTags.setVisibility(View.GONE);
                    Message message = new Message();
                    message.what = 1;
                    VehicleSourceFragment.handler.sendMessage(message);
                }
                // The search restarts at page 1, with the keyword now empty and the other filters
                // unchanged.
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                break;
            case R.id.tv_tag2:
                // Removing the brand tag also resets the brand button label and the brand filter
                // value.
                tvTag2.setText("");
                tvBrand.setText("品牌");
                brand = "";
                tvTag2.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("")
                        && tvTag2.getText().toString().equals("")
                        && tvTag3.getText().toString().equals("")
                        && tvTag4.getText().toString().equals("")
                        && tvTag5.getText().toString().equals("")
                ) {
                    llTags.setVisibility(View.GONE);
                    Message messageDelete = new Message();
                    messageDelete.what = 1;
                    VehicleSourceFragment.handler.sendMessage(messageDelete);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                break;
            case R.id.tv_tag3:
                // Removing the region tag empties addStr and resets the region button label.
                tvTag3.setText("");
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("")
                        && tvTag2.getText().toString().equals("")
                        && tvTag3.getText().toString().equals("")
                        && tvTag4.getText().toString().equals("")
                        && tvTag5.getText().toString().equals("")
                ) {
                    llTags.setVisibility(View.GONE);
                    Message messageDelete = new Message();
                    messageDelete.what = 1;
                    VehicleSourceFragment.handler.sendMessage(messageDelete);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                break;
            case R.id.tv_tag4:
                // Removing the price tag empties price and resets the price button label.
                tvTag4.setText("");
                tvPrice.setText("价格");
                price = "";
                tvTag4.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("")
                        && tvTag2.getText().toString().equals("")
                        && tvTag3.getText().toString().equals("")
                        && tvTag4.getText().toString().equals("")
                        && tvTag5.getText().toString().equals("")
                ) {
                    llTags.setVisibility(View.GONE);
                    Message messageDelete = new Message();
                    messageDelete.what = 1;
                    VehicleSourceFragment.handler.sendMessage(messageDelete);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                break;
            case R.id.tv_tag5:
                // tvTag5 has no filter value of its own; removing it only hides it and reruns the
                // search.
                tvTag5.setText("");
                tvTag5.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("")
                        && tvTag2.getText().toString().equals("")
                        && tvTag3.getText().toString().equals("")
                        && tvTag4.getText().toString().equals("")
                        && tvTag5.getText().toString().equals("")
                ) {
                    llTags.setVisibility(View.GONE);
                    Message messageDelete = new Message();
                    messageDelete.what = 1;
                    VehicleSourceFragment.handler.sendMessage(messageDelete);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                break;
            // Clears every tag and the keyword and sends message 1, but makes no search call
            // itself.
            case R.id.tv_tag_delete:
                llTags.setVisibility(View.GONE);
                tvTag1.setText("");
                tvTag2.setText("");
                tvTag3.setText("");
                tvTag4.setText("");
                tvTag5.setText("");
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
                tvTag3.setVisibility(View.GONE);
                tvTag4.setVisibility(View.GONE);
                tvTag5.setVisibility(View.GONE);
                VehicleSourceFragment.sourcekey = "";

                Message messageDelete = new Message();
                messageDelete.what = 1;
                VehicleSourceFragment.handler.sendMessage(messageDelete);
                break;
        }
    }

    /**
     * The brand value is passed as car_condition and addStr as area; pages arrives already
     * converted to a string.
     */
    private void getCarSearch(String words, String pages, String car_condition, String area, String price) {
        VehicleSourceService service = HttpUtils.getInstance().create(VehicleSourceService.class);
    }


    private PopupWindow popupSortWindowPrice;

    /**
     * 价格popupWindow
     */
    protected void showSortWindowPrice(View sortView) {
        // 创建弹窗内容视图

        if (popupSortWindowPrice == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 分类的布局文件
            View view = inflater.inflate(
                    R.layout.pop_price, null);
            view.setAlpha(1);
            lin_diss = view.findViewById(R.id.car_type_ll);
            allPriceTxv = view.findViewById(R.id.all_price_txv);
            gaoPriceTxv = view.findViewById(R.id.gao_price_txv);
            diPriceTxv = view.findViewById(R.id.di_price_txv);
            // White backgrounds are set once; which option is selected is shown by text color
            // below.
            allPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            gaoPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            diPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));

            // 创建PopupWindow

            popupSortWindowPrice = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 更新视图
            popupSortWindowPrice.update();
            // 允许在外部被点击
            popupSortWindowPrice.setTouchable(true);
            popupSortWindowPrice.setFocusable(true);
            popupSortWindowPrice.setOutsideTouchable(true);
            // 获取焦点，防止点击事件穿透
            view.setFocusableInTouchMode(true);
            popupSortWindowPrice.setBackgroundDrawable(new BitmapDrawable());
            // 调整显示位置
            WindowManager windowManager = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindowPrice.getWidth() / 3;

        }
        lin_diss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowPrice.dismiss();
            }
        });

        // The current price value picks the red option. For example, "1" highlights lowest first,
        // "2" highlights highest first, and "" or any other value highlights all.
        if (price.equals("1")) {
            allPriceTxv.setTextColor(getResources().getColor(R.color.black));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.black));
            diPriceTxv.setTextColor(getResources().getColor(R.color.red));
        } else if (price.equals("2")) {
            allPriceTxv.setTextColor(getResources().getColor(R.color.black));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.red));
            diPriceTxv.setTextColor(getResources().getColor(R.color.black));
        } else {
            allPriceTxv.setTextColor(getResources().getColor(R.color.red));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.black));
            diPriceTxv.setTextColor(getResources().getColor(R.color.black));
        }

        // Listeners are set again on every show, replacing the previous ones. Each choice sets
        // price, updates the button label and tag4, searches from page 1 and closes the popup.
        gaoPriceTxv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "2";
                tvPrice.setText("价格最高");
                tvTag4.setText("价格最高");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowPrice.dismiss();
            }
        });
        diPriceTxv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "1";
                tvPrice.setText("价格最低");
                tvTag4.setText("价格最低");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowPrice.dismiss();
            }
        });
        allPriceTxv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All prices" turns the price filter off and hides tag4 instead of showing an
                // empty tag.
                price = "";
                tvPrice.setText("价格");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowPrice.dismiss();
            }
        });


        // 默认显示在正下方
        popupSortWindowPrice.showAsDropDown(sortView, 0, 0);
    }

    /**
     * Region popup, built once in showSortWindowAddress and reused.
     */
    private PopupWindow popupSortWindowAddress;
    TextView tvAll, tvDong, tvNan, tvXi, tvBei;
    TextView gaoPriceTxv;
    TextView diPriceTxv;
    TextView allPriceTxv;

    /**
     * 地区popupWindow
     */
    protected void showSortWindowAddress(View sortView) {
        // 创建弹窗内容视图

        if (popupSortWindowAddress == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 分类的布局文件
            View view = inflater.inflate(
                    R.layout.pop_address, null);
            view.setAlpha(1);
            lin_diss = view.findViewById(R.id.car_type_ll);
            tvAll = view.findViewById(R.id.tv_all);
            tvDong = view.findViewById(R.id.tv_dong);
            tvNan = view.findViewById(R.id.tv_nan);
            tvXi = view.findViewById(R.id.tv_xi);
            tvBei = view.findViewById(R.id.tv_bei);
            tvAll.setBackgroundColor(getResources().getColor(R.color.white));
            tvDong.setBackgroundColor(getResources().getColor(R.color.white));
            tvNan.setBackgroundColor(getResources().getColor(R.color.white));
            tvXi.setBackgroundColor(getResources().getColor(R.color.white));
            tvBei.setBackgroundColor(getResources().getColor(R.color.white));

            // 创建PopupWindow

            popupSortWindowAddress = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 更新视图
            popupSortWindowAddress.update();
            // 允许在外部被点击
            popupSortWindowAddress.setTouchable(true);
            popupSortWindowAddress.setFocusable(true);
            popupSortWindowAddress.setOutsideTouchable(true);
            // 获取焦点，防止点击事件穿透
            view.setFocusableInTouchMode(true);
            popupSortWindowAddress.setBackgroundDrawable(new BitmapDrawable());
            // 调整显示位置
            WindowManager windowManager = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindowAddress.getWidth() / 3;

        }
        lin_diss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowAddress.dismiss();
            }
        });

        // The current addStr picks the red option: "1" east, "2" south, "3" west and "4" north.
        // Any other value, including "", highlights all regions.
        if (addStr.equals("1")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.red));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        } else if (addStr.equals("2")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.red));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        } else if (addStr.equals("3")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.red));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        } else if (addStr.equals("4")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvAll.setTextColor(getResources().getColor(R.color.red));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        }

        // Each region choice stores its code in addStr, updates the button label and tag3,
        // searches from page 1 and closes the popup.
        tvDong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "1";
                tvAddress.setText("东区");
                tvTag3.setText("东区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });

        tvNan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "2";
                tvAddress.setText("南区");
                tvTag3.setText("南区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });
        tvXi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "3";
                tvAddress.setText("西区");
                tvTag3.setText("西区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });
        tvBei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "4";
                tvAddress.setText("北区");
                tvTag3.setText("北区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });

        // "All regions" empties addStr, restores the default label and hides tag3.
        tvAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setText("");
                tvTag3.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), pages + "", brand, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });

        // 默认显示在正下方
        popupSortWindowAddress.showAsDropDown(sortView, 0, 0);
    }
}
