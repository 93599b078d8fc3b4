/*
 * Drives a dealer's car-source browsing screen. It switches between an A–Z brand picker and a
 * paged, filterable list of cars. On creation it requests hot brands and then the full brand list,
 * and puts both into a sticky-header RecyclerView with a letter index bar. A search keyword from
 * VehicleSourceFragment.sourcekey, a brand id, a region code, a price order and a size code
 * together form the query that getCarSearch sends. Each popup choice, tag removal or pull gesture
 * changes one of these values and reloads page 1. The brand, region and price values, the tag
 * TextViews and the two containers are static, so the static handler can rewrite them when
 * VehicleSourceFragment or another screen posts a message.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.cyvenix.cardealers.avtivity.vehiclesource.CarTypeActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceCarBrandActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarBrandBean;
import com.cyvenix.cardealers.bean.car.GetCarTypeBean;
import com.cyvenix.cardealers.bean.car.GetHotBrand;
import com.cyvenix.cardealers.bean.car.GetSourceCarBean;
import com.cyvenix.cardealers.listener.RecyclerViewItemOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.NomalPopWindow;
import com.cyvenix.cardealers.view.QuickIndexBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SourceFragment extends Fragment implements View.OnClickListener {

    LinearLayout llBrand, llAddress, llPrice;
    static TextView tvBrand;
    TextView tvAddress, tvPrice, tv_size, tvTagDelete;
    View view;
    private CarBrandAdapter adapter;
    private CarSourceAdapter carSourceAdapter;
    ListView lvGroup;
    CarTypesAdapter carTypesAdapter;
    private PopupWindow popupSortWindowAddress;
    private NomalPopWindow popupSortWindowSize;
    private PopupWindow popupSortWindow;
    private PopupWindow popupSortWindowPrice;
    private static final int REQUEST_CAR_CODE = 100;
    private QuickIndexBar QIBar;
    private RecyclerView rv;
    /**
     * Brand rows for the RecyclerView. getHotBrand places the single hot-brand entry at index 0,
     * and getBrand appends the full list after it. onLetterChange reads the same list, so its
     * order must match the adapter's.
     */
    private List<CarBrandBean> namelist = new ArrayList<>();
    private LinearLayoutManager manager;
    LinearLayout lin_diss;

    /**
     * Car types for the brand popup. getCarType replaces it with each reply, and the popup's item
     * clicks index into whatever list is current when they fire.
     */
    private ArrayList<CarTypeBean> carTypeList = new ArrayList<>();
    LinearLayout llTags;
    static TextView tvTag1, tvTag2, tvTag3, tvTag4, tvTag5;
    TextView tvAll, tvDong, tvNan, tvXi, tvBei;
    TextView diPriceTxv, gaoPriceTxv, allPriceTxv;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * 1-based page number of the next list request. Every filter change and pull-to-refresh resets
     * it to 1, and reaching the last row raises it by one.
     */
    int pages = 1;
    /**
     * Cars shown in the list. Page-1 replies replace it, and later pages are appended to it, so
     * list position i-1 always refers to it.
     */
    ArrayList<CarBean> carList = new ArrayList<>();
    private FrameLayout fl_menu_bg;
    private RelativeLayout re_diss;
    private TextView enter_txv;
    private TextView china_txv;
    private TextView allSizeTxv;
    private LinearLayout iv_pop_open_price;
    private LinearLayout ll_size;
    /**
     * Size filter sent as the last search argument: "" for all, "1" for the domestic choice, "2"
     * for the parallel-import choice. The size popup sets it and reads it again to pick which row
     * to highlight.
     */
    String size = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view lookup below must finish before setClickListener and the listeners run,
        // because they act on these fields directly.
        view = inflater.inflate(R.layout.fragment_source, container, false);
        llBrand = (LinearLayout) view.findViewById(R.id.ll_brand);
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);

        llAddress = (LinearLayout) view.findViewById(R.id.ll_address);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);

        llPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tv_size = (TextView) view.findViewById(R.id.tv_size);


        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
        tvTagDelete = (TextView) view.findViewById(R.id.tv_tag_delete);
        tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);
        tvTag4 = (TextView) view.findViewById(R.id.tv_tag4);
        tvTag5 = (TextView) view.findViewById(R.id.tv_tag5);
        llTags = (LinearLayout) view.findViewById(R.id.ll_tags);
        ll_size = (LinearLayout) view.findViewById(R.id.ll_size);

        fl_menu_bg = (FrameLayout) view.findViewById(R.id.fl_menu);
        // A pull-down restarts at page 1 with the current keyword (taken from tvTag1's text) and
        // filters, and the reply replaces the whole list.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
            }
        });
        // Requests the next page when the last row comes into view. Because getCarSearch receives
        // the number as a string, a later page's reply is appended rather than replacing the list.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pages++;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are shifted by one against carList. With 20 cars, i=1 opens the
                // details of carList.get(0), and i=21 gives i-1 == 20 == size, so the release-car
                // screen opens instead of car details.
                if (i - 1 != carList.size()) {
                    Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                    intent.putExtra("id", carList.get(i - 1).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ReleaseCarActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlBrand = (RelativeLayout) view.findViewById(R.id.rl_brand);
        llSourceList = (LinearLayout) view.findViewById(R.id.ll_source_list);
        rv = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        QIBar = (QuickIndexBar) view.findViewById(R.id.qib);
        // 000 is an octal literal equal to 0, so the index bar's background becomes fully
        // transparent. mutate() keeps the alpha change on this drawable instance rather than on
        // its shared constant state.
        QIBar.getBackground().mutate().setAlpha(000);

        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setLeftPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.gray_xian)
                .build();
        // Kept as a field so that onLetterChange can scroll with scrollToPositionWithOffset, which
        // puts the section's first row at the top.
        manager = new LinearLayoutManager(getContext());
        rv.setHasFixedSize(true);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(divider);
        QIBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {

                // Nothing to scroll to until the full brand list has built the adapter.
                if (adapter == null) return;
                // Linear scan for the first brand whose initial starts with the touched letter.
                // For letter "B", entry 0 ("热") is skipped, and the loop stops at the first brand
                // with initial "B" and asks the adapter for that section's position. If no initial
                // matches, nothing scrolls.
                for (int i = 0; i < namelist.size(); i++) {
                    if (letter.equals(namelist.get(i).initial.charAt(0) + "")) {
                        int position = adapter.getPositionForSection(namelist.get(i).initial.charAt(0));
                        if (position != -1) {
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                    } else if (letter.equals("热")) {
                        int position = adapter.getPositionForSection(namelist.get(i).initial.charAt(0));
                        if (position != -1) {
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onReset() {

            }
        });


        // Listeners are wired first. The brand request chain then starts, and its replies arrive
        // asynchronously, after the view has been returned.
        setClickListener();
        getHotBrand();
        return view;
    }

    /**
     * Filter values shared with the static handler and with all search calls: brand id, region
     * code ("1" to "4", or "" for all) and price order ("1" low, "2" high, "" for all).
     */
    static String brand = "";
    static String addStr = "";
    static String price = "";
    /**
     * Static so that the static handler can swap between the brand pane and the car list without
     * an instance reference.
     */
    static LinearLayout llSourceList;
    static RelativeLayout rlBrand;

    @Override
    public void onStart() {
        super.onStart();
        // A keyword counts only when it is non-empty and differs from the search box hint text. In
        // that case the car list replaces the brand pane and page 1 is searched with the keyword
        // shown as tag 1. Otherwise the brand pane returns and the list and tags are hidden.
        if (VehicleSourceFragment.sourcekey.length() > 0 && !VehicleSourceFragment.sourcekey.equals("搜索品牌/车系")) {
            tvTag1.setText(VehicleSourceFragment.sourcekey);
            rlBrand.setVisibility(View.GONE);
            llSourceList.setVisibility(View.VISIBLE);
            tvTag1.setVisibility(View.VISIBLE);
            llTags.setVisibility(View.GONE);
            pages = 1;
            getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);


        } else {
            rlBrand.setVisibility(View.VISIBLE);
            llSourceList.setVisibility(View.GONE);
            tvTag1.setVisibility(View.GONE);
            llTags.setVisibility(View.GONE);
        }

    }

    /**
     * First step of the brand chain: the hot-brand request, which on success calls getBrand. A
     * failed request shows its message as a toast. A reply whose code is not "200" stops the
     * chain, and then no brand adapter is built.
     */
    void getHotBrand() {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> hotBrands = vehicleSourceService.getHotBrand();
        hotBrands.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetHotBrand getHotBrand = new Gson().fromJson(response.body().string(), GetHotBrand.class);
                    // The code is compared as a string here, while getCarSearch compares its code
                    // as an int, because the two reply beans type the field differently.
                    if (getHotBrand.code.equals("200")) {
                        CarBrandBean bean = new CarBrandBean("热门品牌");
                        bean.hotBrandList = getHotBrand.data;
                        bean.initial = "热";
                        // The hot-brand entry is added before the full brand list is requested.
                        // This keeps it at index 0 and puts the "热" section first. The full list
                        // is only requested after this succeeds. Emptied first, so a rebuilt view
                        // does not list the brands twice.
                        namelist.clear();
                        namelist.add(bean);
                        getBrand();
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

    /**
     * Second step of the brand chain. It appends every brand to namelist and builds the adapter
     * from that list. It runs only after getHotBrand's entry is in place.
     */
    void getBrand() {
        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> brandsCall = vehicleSourceService.getAllBrand();
        brandsCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetCarBrandBean data = new Gson().fromJson(response.body().string(), GetCarBrandBean.class);
                    if (data.code.equals("200")) {
                        namelist.addAll(data.data.list);
                        // Touching a brand opens CarTypeActivity with the brand id and a "Source"
                        // flag set to "yes" in the extras bundle. The name callback is left empty.
                        adapter = new CarBrandAdapter(getContext(), namelist, new RecyclerViewItemOnClickListener() {
                            @Override
                            public void ItemOnClick(String id) {
                                Intent intent = new Intent(getContext(), CarTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("brandId", id);
                                bundle.putString("Source", "yes");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            @Override
                            public void ItemOnClickName(String name) {

                            }
                        });
                        StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
                        rv.setAdapter(adapter);
                        // Index 1 puts the sticky header after the divider added in onCreateView
                        // at index 0, so headers are drawn over the dividers.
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

    //获取车型
    private void getCarType(String brandId) {
        // Fetches the car types of one brand. When the code is "200" it stores them and opens the
        // type popup below the fragment's root view. A failed request shows its message as a
        // toast.
        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> carTypeCall = vehicleSourceService.getCarType(brandId);
        carTypeCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetCarTypeBean data = new Gson().fromJson(response.body().string(), GetCarTypeBean.class);
                    if (data.code.equals("200")) {
                        carTypeList = data.data;
                        showSortWindow(view);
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

    protected void showSortWindow(View sortView) {
        // The popup and its views are created once and reused. The adapter and listeners below are
        // set on every call so that they see the current carTypeList.
        if (popupSortWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sortContent = inflater.inflate(R.layout.pop_car_type, null);
            lvGroup = (ListView) sortContent.findViewById(R.id.province_listview);
            lin_diss = (LinearLayout) sortContent.findViewById(R.id.car_type_ll);
            popupSortWindow = new PopupWindow(sortContent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupSortWindow.update();
            popupSortWindow.setTouchable(true);
            popupSortWindow.setFocusable(true);
            popupSortWindow.setOutsideTouchable(true);
            popupSortWindow.setAnimationStyle(R.style.AnimationRightFade);
            // 设置可以获得焦点
            sortContent.setFocusableInTouchMode(true);
            popupSortWindow.setBackgroundDrawable(new BitmapDrawable());
            WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3
                    - popupSortWindow.getWidth() / 3;
        }
        // A new adapter is built each time because carTypeList may now be a different list object
        // than the last one shown.
        carTypesAdapter = new CarTypesAdapter(getActivity(), carTypeList);
        lvGroup.setAdapter(carTypesAdapter);
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SourceActivity.class);
                // Type name and id go to SourceActivity as extras. The name is also stored in its
                // static sourcekey, so the next screen can read it from there as well.
                intent.putExtra("typeName", carTypeList.get(position).name);
                intent.putExtra("typeId", carTypeList.get(position).carTypeId);
                SourceActivity.sourcekey = carTypeList.get(position).name;
                startActivity(intent);
            }
        });
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindow.dismiss();

            }
        });
        popupSortWindow.showAsDropDown(sortView, 0, 0);
    }

    /**
     * @function 点击事件
     */
    void setClickListener() {
        // Every tag and filter bar shares the fragment's single onClick, which dispatches on view
        // id.
        tvTag1.setOnClickListener(this);
        tvTag2.setOnClickListener(this);
        tvTag3.setOnClickListener(this);
        tvTag4.setOnClickListener(this);
        tvTag5.setOnClickListener(this);
        tvTagDelete.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        ll_size.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Bar clicks open a picker. Tag clicks remove one filter and search again. The delete tag
        // clears all tags at once.
        switch (v.getId()) {
            case R.id.ll_brand:
                // The brand picker is a separate activity. Its result arrives through the static
                // handler (what 2 or 3) rather than through onActivityResult.
                startActivity(new Intent(getActivity(), SourceCarBrandActivity.class));
                break;
            case R.id.ll_address:
                showSortWindowAddress(llAddress);
                break;
            case R.id.ll_size:
                showSortWindowSize(ll_size);
                break;
            case R.id.ll_price:
                showSortWindowPrice(llPrice);
                break;
            // Removing tag 1 drops the keyword both here and in VehicleSourceFragment.sourcekey,
            // so onStart does not restore it. The search then runs with the empty text of tvTag1.
            case R.id.tv_tag1:
                tvTag1.setText("");
                tvTag1.setVisibility(View.GONE);
                VehicleSourceFragment.sourcekey = "";
                // The tag row is hidden only when all five tags are empty. For example, with only
                // a region tag left, the row stays visible.
                if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("") && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("") && tvTag5.getText().toString().equals("")) {
                    llTags.setVisibility(View.GONE);
                    Message message = new Message();
                    message.what = 1;
                    // A message with what 1 tells VehicleSourceFragment that no tags remain. It is
                    // posted to that fragment's handler, not to this class's handler.
                    VehicleSourceFragment.handler.sendMessage(message);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                break;
            // Removing the brand tag clears the brand id and resets the brand bar label to "品牌"
            // before the page-1 search.
            case R.id.tv_tag2:
                tvTag2.setText("");
                tvBrand.setText("品牌");
                brand = "";
                tvTag2.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("") && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("") && tvTag5.getText().toString().equals("")) {
                    llTags.setVisibility(View.GONE);
                    Message message1 = new Message();
                    message1.what = 1;
                    VehicleSourceFragment.handler.sendMessage(message1);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                break;
            // Removing the region tag clears the region code and restores the bar label to "地区".
            case R.id.tv_tag3:
                tvTag3.setText("");
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("") && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("") && tvTag5.getText().toString().equals("")) {
                    llTags.setVisibility(View.GONE);
                    Message message1 = new Message();
                    message1.what = 1;
                    VehicleSourceFragment.handler.sendMessage(message1);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                break;
            // Tag 4 is written by both the price popup and the size popup, but removing it here
            // resets only the price order and the price label. size keeps its value.
            case R.id.tv_tag4:
                tvTag4.setText("");
                tvPrice.setText("价格");
                price = "";
                tvTag4.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("") && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("") && tvTag5.getText().toString().equals("")) {
                    llTags.setVisibility(View.GONE);
                    Message message1 = new Message();
                    message1.what = 1;
                    VehicleSourceFragment.handler.sendMessage(message1);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                break;
            // Tag 5 has no filter value of its own to reset, so only the tag text and visibility
            // change before the search.
            case R.id.tv_tag5:
                tvTag5.setText("");
                tvTag5.setVisibility(View.GONE);
                if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("") && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("") && tvTag5.getText().toString().equals("")) {
                    llTags.setVisibility(View.GONE);
                    Message message1 = new Message();
                    message1.what = 1;
                    VehicleSourceFragment.handler.sendMessage(message1);
                }
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                break;
            // Clears all five tags and the keyword and notifies VehicleSourceFragment, but starts
            // no search itself. brand, addStr and price are not reset in this branch.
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
                Message message1 = new Message();
                message1.what = 1;
                VehicleSourceFragment.handler.sendMessage(message1);
                break;

        }
    }


    /**
     * Static and created without a Looper argument, so it binds to the thread that loads the class
     * and works only on static fields. Each case expects the tag views to have been set by
     * onCreateView before a message arrives.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 resets every tag and the brand, region and price filters, then shows the
                // brand pane again. size and the keyword are not changed.
                case 1:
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
                // what 2 expects a CarBean in msg.obj and takes the type name and type id from it.
                // The id becomes the brand filter, but no search is started here.
                case 2:
                    CarBean carTypeBean = (CarBean) msg.obj;
                    // 收到消息，刷新视图，主线程更新ui
                    tvBrand.setText(carTypeBean.getType_name());
                    tvTag2.setText(carTypeBean.getType_name());
                    brand = carTypeBean.getType_id();

                    tvTag2.setVisibility(View.VISIBLE);
                    break;
                // what 3 also expects a CarBean, but uses its name and car id for the brand filter
                // and the brand tag.
                case 3:
                    CarBean carBean = (CarBean) msg.obj;
                    // 收到消息，刷新视图，主线程更新ui
                    tvBrand.setText(carBean.getName());

                    tvTag2.setText(carBean.getName());
                    brand = carBean.getCar_id();
                    tvTag2.setVisibility(View.VISIBLE);

                    break;

            }
        }
    };


    /**
     * Sends one search request with a page size of 20. The final parameter name shadows the pages
     * field, so each reply is handled by the page number it was sent with, even if the field has
     * moved on since.
     */
    private void getCarSearch(String words, final String pages, String car_condition, String area, String price, String size) {
        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // Argument order expected by searchCarSource: keyword, page, page size, brand id as the
        // condition, region, price order, an empty string, size.
        Call<ResponseBody> searchCall = vehicleSourceService.searchCarSource(words, pages, "20", car_condition, area, price, "", size);
        searchCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    GetSourceCarBean list = new Gson().fromJson(response.body().string(), GetSourceCarBean.class);
                    if (list.getCode() == 200) {
                        // "1" starts a fresh list with a new adapter. Any other page is appended
                        // to the existing list and adapter. A non-first page therefore expects an
                        // earlier page-1 reply to have created carSourceAdapter.
                        if (pages.equals("1")) {
                            carList = list.getData();
                            carSourceAdapter = new CarSourceAdapter(getActivity(), carList);
                            pullToRefreshListView.setAdapter(carSourceAdapter);
                        } else {
                            // Tested after body().string() has already been read above, so this
                            // check does not guard that read.
                            if (response.body() != null) {
                                carList.addAll(list.getData());
                                carSourceAdapter.refresh(carList);
                            }
                        }
                    } else {
                        // A non-200 reply on page 1 still replaces the list with the reply's data.
                        // On later pages it leaves the list unchanged.
                        if (pages.equals("1")) {
                            carList = list.getData();
                            carSourceAdapter = new CarSourceAdapter(getActivity(), carList);
                            pullToRefreshListView.setAdapter(carSourceAdapter);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs on every parsed or unparsed reply, and onFailure (also an HTTP error) does
                // the same, so the pull-to-refresh indicator always stops.
                pullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Stops the refresh indicator so that a failed request does not leave it spinning.
                // No message is shown.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }


    /**
     * @function 设置标签状态
     * @param flag 默认、选中
     */
    public void setTagStatus(TextView tv, boolean flag) {
        // true gives the resting style (gray text, down icon). false gives the open style (orange
        // text, the other icon). The size popup sets false when it opens and true when it closes.
        if (flag) {
            Drawable tvRightDrawableNomal = getResources().getDrawable(R.mipmap.icon_label_down);
            tv.setTextColor(getResources().getColor(R.color.gray));
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. Without this the icon would have empty bounds.
            tvRightDrawableNomal.setBounds(0, 0, tvRightDrawableNomal.getMinimumWidth(), tvRightDrawableNomal.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawableNomal, null);

        } else {
            Drawable tvRightDrawable = getResources().getDrawable(R.mipmap.icon_zhan_shang);
            tv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvRightDrawable.setBounds(0, 0, tvRightDrawable.getMinimumWidth(), tvRightDrawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawable, null);
        }
    }


    protected void showSortWindowSize(View sortView) {
        // Built once. After that each call rewires the listeners and updates the highlight from
        // the current size.
        if (popupSortWindowSize == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sortContent = inflater.inflate(R.layout.pop_car_size, null);
            sortContent.setAlpha(1);
            re_diss = (RelativeLayout) sortContent.findViewById(R.id.car_type_ll);
            allSizeTxv = (TextView) sortContent.findViewById(R.id.all_txv);
            china_txv = (TextView) sortContent.findViewById(R.id.china_txv);
            enter_txv = (TextView) sortContent.findViewById(R.id.enter_txv);
            iv_pop_open_price = (LinearLayout) sortContent.findViewById(R.id.iv_pop_open);
            allSizeTxv.setBackgroundColor((getResources().getColor(R.color.white)));
            china_txv.setBackgroundColor((getResources().getColor(R.color.white)));
            enter_txv.setBackgroundColor((getResources().getColor(R.color.white)));
            iv_pop_open_price.setBackgroundColor((getResources().getColor(R.color.white)));

            popupSortWindowSize = new NomalPopWindow(sortContent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupSortWindowSize.update();
            popupSortWindowSize.setTouchable(true);
            popupSortWindowSize.setFocusable(true);
            popupSortWindowSize.setOutsideTouchable(true);
            popupSortWindowSize.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 设置可以获得焦点
            sortContent.setFocusableInTouchMode(true);
            popupSortWindowSize.setBackgroundDrawable(new BitmapDrawable());
            WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3
                    - popupSortWindowSize.getWidth() / 3;
        }
        re_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSize.dismiss();

            }
        });
        // Highlights the current choice in orange. size "1" marks the domestic row, "2" the import
        // row, and any other value, including "", marks the all row.
        if (size.equals("1")) {
            allSizeTxv.setTextColor(getResources().getColor(R.color.black));
            enter_txv.setTextColor(getResources().getColor(R.color.black));
            china_txv.setTextColor(getResources().getColor(R.color.app_theme_orange));
        } else if (size.equals("2")) {
            allSizeTxv.setTextColor(getResources().getColor(R.color.black));
            enter_txv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            china_txv.setTextColor(getResources().getColor(R.color.black));
        } else {
            allSizeTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            enter_txv.setTextColor(getResources().getColor(R.color.black));
            china_txv.setTextColor(getResources().getColor(R.color.black));
        }

        // Choosing the import option sets size "2", writes its label into both the size bar and
        // tag 4, searches page 1, then closes the popup.
        enter_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size = "2";
                tv_size.setText("平行进口");
                tvTag4.setText("平行进口");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowSize.dismiss();
            }
        });
        // Domestic option: size "1", with the label placed on the bar and tag 4 before the page-1
        // search.
        china_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size = "1";
                tv_size.setText("中国/国产");
                tvTag4.setText("中国/国产");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowSize.dismiss();

            }
        });
        // The all option clears size and tag 4 and restores the bar's "车规" label before searching.
        allSizeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size = "";
                tv_size.setText("车规");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowSize.dismiss();

            }
        });

        // This area only closes the popup. The filters stay as they are.
        iv_pop_open_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSize.dismiss();
            }
        });

        popupSortWindowSize.showAsDropDown(sortView, 0, 0);
        // The dimmed backdrop fades in from alpha 0.1 to 1 over 300 ms only when it is hidden, and
        // the size bar switches to its open style at the same time.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation alphaAnimation = new AlphaAnimation(0.1f, 1f);
            alphaAnimation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
            setTagStatus(tv_size, false);
        }
        // Reset on every show. On close it fades the backdrop out, hides it, and returns the size
        // bar to its resting style, whichever row closed the popup.
        popupSortWindowSize.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation alphaAnimation = new AlphaAnimation(1f, 0.1f);
                alphaAnimation.setDuration(300);
                fl_menu_bg.setAnimation(alphaAnimation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_size, true);

            }
        });
    }

    protected void showSortWindowPrice(View sortView) {
        // Created once, like the other pickers. Unlike the size picker it sets no animation style
        // and does not dim the backdrop.
        if (popupSortWindowPrice == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sortContent = inflater.inflate(R.layout.pop_price, null);
            sortContent.setAlpha(1);
            lin_diss = (LinearLayout) sortContent.findViewById(R.id.car_type_ll);
            allPriceTxv = (TextView) sortContent.findViewById(R.id.all_price_txv);
            gaoPriceTxv = (TextView) sortContent.findViewById(R.id.gao_price_txv);
            diPriceTxv = (TextView) sortContent.findViewById(R.id.di_price_txv);
            allPriceTxv.setBackgroundColor((getResources().getColor(R.color.white)));
            gaoPriceTxv.setBackgroundColor((getResources().getColor(R.color.white)));
            diPriceTxv.setBackgroundColor((getResources().getColor(R.color.white)));

            popupSortWindowPrice = new PopupWindow(sortContent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupSortWindowPrice.update();
            popupSortWindowPrice.setTouchable(true);
            popupSortWindowPrice.setFocusable(true);
            popupSortWindowPrice.setOutsideTouchable(true);
            // 设置可以获得焦点
            sortContent.setFocusableInTouchMode(true);
            popupSortWindowPrice.setBackgroundDrawable(new BitmapDrawable());
            WindowManager windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3
                    - popupSortWindowPrice.getWidth() / 3;


        }
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowPrice.dismiss();

            }
        });
        // The current price order is shown in red: "1" marks the low row, "2" the high row, and
        // anything else the all row.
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
        // The highest-first choice stores "2" and shows its label on the price bar and tag 4, then
        // searches page 1.
        gaoPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = "2";
                tvPrice.setText("价格最高");
                tvTag4.setText("价格最高");

                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowPrice.dismiss();
            }
        });
        // The lowest-first choice stores "1" with its label on the bar and tag 4.
        diPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = "1";
                tvPrice.setText("价格最低");
                tvTag4.setText("价格最低");
                tvTag4.setVisibility(View.VISIBLE);

                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowPrice.dismiss();
            }
        });
        // Clearing the price order restores the "价格" label and hides tag 4.
        allPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = "";
                tvPrice.setText("价格");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowPrice.dismiss();
            }
        });
        // Anchored below the price bar with no offset. The popup is MATCH_PARENT in both
        // directions, so it covers the area below the bar.
        popupSortWindowPrice.showAsDropDown(sortView, 0, 0);
    }

    /**
     * @function 显示默认样式popupwindow
     * @param sortView tv
     */
    protected void showSortWindowAddress(View sortView) {
        // Region picker. It is built once, and the listeners and highlight are refreshed on each
        // show from addStr.
        if (popupSortWindowAddress == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sortContent = inflater.inflate(R.layout.pop_address, null);
            sortContent.setAlpha(1);
            lin_diss = (LinearLayout) sortContent.findViewById(R.id.car_type_ll);
            tvAll = (TextView) sortContent.findViewById(R.id.tv_all);
            tvDong = (TextView) sortContent.findViewById(R.id.tv_dong);
            tvNan = (TextView) sortContent.findViewById(R.id.tv_nan);
            tvXi = (TextView) sortContent.findViewById(R.id.tv_xi);
            tvBei = (TextView) sortContent.findViewById(R.id.tv_bei);
            tvAll.setBackgroundColor((getResources().getColor(R.color.white)));
            tvDong.setBackgroundColor((getResources().getColor(R.color.white)));
            tvNan.setBackgroundColor((getResources().getColor(R.color.white)));
            tvXi.setBackgroundColor((getResources().getColor(R.color.white)));
            tvBei.setBackgroundColor((getResources().getColor(R.color.white)));

            popupSortWindowAddress = new PopupWindow(sortContent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupSortWindowAddress.update();
            popupSortWindowAddress.setTouchable(true);
            popupSortWindowAddress.setFocusable(true);
            popupSortWindowAddress.setOutsideTouchable(true);
            // 设置可以获得焦点
            sortContent.setFocusableInTouchMode(true);
            popupSortWindowAddress.setBackgroundDrawable(new BitmapDrawable());
            WindowManager windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3
                    - popupSortWindowAddress.getWidth() / 3;


        }
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowAddress.dismiss();

            }
        });
        // Codes "1" to "4" map to the four region rows in order. Any other value marks the all row
        // in red.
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
        // Each region row stores its code, shows its label on the region bar and tag 3, and
        // reloads page 1. With the second row, for example, addStr becomes "2" and the label
        // becomes "南区".
        tvDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStr = "1";
                tvAddress.setText("东区");
                tvTag3.setText("东区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStr = "2";
                tvAddress.setText("南区");
                tvTag3.setText("南区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStr = "3";
                tvAddress.setText("西区");
                tvTag3.setText("西区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStr = "4";
                tvAddress.setText("北区");
                tvTag3.setText("北区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);
                popupSortWindowAddress.dismiss();
            }
        });
        // The all row clears the region code and tag 3 and restores the "地区" label before the
        // page-1 search.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setText("");
                tvTag3.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price, size);

                popupSortWindowAddress.dismiss();
            }
        });
        // Shown below the region bar, with the selections above already applied so the highlight
        // is correct on display.
        popupSortWindowAddress.showAsDropDown(sortView, 0, 0);
    }
}
