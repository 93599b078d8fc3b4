/*
 * Shows a paginated list of car listings from a search service and lets the user narrow it by
 * keyword, brand, area, price order and vehicle specification. Each filter keeps a code in a
 * static field and shows a removable tag chip, and every change resets the page to 1 and calls
 * getCarSearch again. The request helper, the message handler and several views are static, so the
 * network callback and messages from other screens reach the last view built by onCreateView.
 * onCreateView must therefore run before onStart, the handler or any popup. A page-1 response
 * replaces the list and adapter, and each later page is appended to it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarSearchAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchCarBrandActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarSearchBean;
import com.cyvenix.cardealers.bean.car.GetSearchCarBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.view.NomalPopWindow;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 车源搜索结果列表
 */

public class CarSearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Filter-bar buttons: the brand button opens a separate screen, and the area and price buttons
     * open drop-down popups handled by onClick.
     */
    LinearLayout llBrand, llAddress, llPrice;
    /**
     * Filter-bar button for the specification popup.
     */
    private LinearLayout ll_size;
    /**
     * Labels on the area and price buttons, showing either the chosen option or the default word;
     * tvTagDelete clears every tag at once.
     */
    TextView tvAddress, tvPrice, tvTagDelete;
    /**
     * Label on the specification button; the size popup sets it to the chosen option or back to
     * "车规".
     */
    private TextView tv_size;
    /**
     * Static so that the static handler can write the chosen brand name into it for messages 2 and
     * 3.
     */
    static TextView tvBrand;
    /**
     * Row holding the five tag chips; it is hidden whenever all five chips have empty text.
     */
    LinearLayout llTags;
    /**
     * Rows currently in the list. A page-1 response replaces it and later pages are appended. Item
     * clicks index into it, so its order matches the adapter's rows.
     */
    private static ArrayList<CarSearchBean> carList;
    /**
     * Static so that the static getCarSearch callback can stop the refresh indicator and attach a
     * new adapter.
     */
    private static PullToRefreshListView pullToRefreshListView;
    /**
     * Replaced on every page-1 response and refreshed in place when a later page is appended.
     */
    private static CarSearchAdapter adapter;
    /**
     * Set in onCreateView. The static request callback uses it to build the adapter and the popup
     * builders use it for system services.
     */
    static Context mContext;
    View view;
    /**
     * Next page number to request. Every filter change resets it to 1, and reaching the last
     * visible row increments it; it is sent as text, so page 3 goes out as "3".
     */
    static int pages = 1;
    /**
     * Filter codes sent with each search, where an empty string means no filter. brand is a type
     * id or car id from the handler; addStr is "1" to "4" for the four areas; price is "1" for
     * lowest and "2" for highest; size is "1" or "2". They are static, so they outlive the view.
     */
    static String brand = "", addStr = "", price = "",size="";

    /**
     * Shown only when a page-1 response carries null data.
     */
    static ImageView imgNoData;
    /**
     * Dimmed backdrop faded in while a filter popup is open and faded out when it closes.
     */
    private FrameLayout fl_menu_bg;

    /**
     * Each popup is built on first use and reused after that; only its listeners and highlight
     * colours are set again on each opening.
     */
    private NomalPopWindow popupSortWindowAddress;
    private NomalPopWindow popupSortWindowPrice;
    private NomalPopWindow popupSortWindowSize;

    /**
     * Option rows in the area popup: all, east, south, west and north.
     */
    TextView tvAll,tvDong,tvNan,tvXi,tvBei;

    //价格
    TextView allPriceTxv,gaoPriceTxv,diPriceTxv;
    /**
     * Option rows in the specification popup: all, domestic and parallel import.
     */
    private TextView china_txv,allSizeTxv,enter_txv;
    /**
     * Close areas of the popups. The price and size builders both assign iv_pop_open_price, so it
     * holds the close area of whichever of those two popups was built most recently.
     */
    private LinearLayout iv_pop_open,iv_pop_open_price;
    /**
     * Background area of a popup. All three popup builders assign it, so each show method binds
     * its dismiss listener again before showing.
     */
    RelativeLayout rl_lin_diss;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored first because the request callback and the popup builders read the static
        // context.
        mContext = getContext();
        // Area, price and size codes are cleared each time the view is built. brand is not cleared
        // here, so a brand code set earlier stays in effect.
        addStr = "";
        price = "";
        size="";
        view = inflater.inflate(R.layout.fragment_car_search, container, false);
        imgNoData = (ImageView) view.findViewById(R.id.img_no_data);

        ll_size = (LinearLayout) view.findViewById(R.id.ll_size);
        llBrand = (LinearLayout) view.findViewById(R.id.ll_brand);
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        llAddress = (LinearLayout) view.findViewById(R.id.ll_address);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        llPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        tvTagDelete = (TextView) view.findViewById(R.id.tv_tag_delete);
        // The five tag chips are static fields and are assigned here, so the handler and the
        // request helper must not run before this view exists.
        tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);
        tvTag4 = (TextView) view.findViewById(R.id.tv_tag4);
        tvTag5 = (TextView) view.findViewById(R.id.tv_tag5);
        llTags = (LinearLayout) view.findViewById(R.id.ll_tags);
        fl_menu_bg = (FrameLayout) view.findViewById(R.id.fl_menu);
        // Hidden at first; onStart shows the row once any chip has text.
        llTags.setVisibility(View.GONE);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Pulling to refresh reloads page 1 with the current keyword chip and filter codes.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
            }
        });
        // Reaching the last row asks for the next page. For example, after page 1 and two
        // scroll-ends, pages is 3 and "3" is requested; the response is appended only if carList
        // already exists.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pages++;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list position is shifted down by one before indexing carList, so position 1
                // opens carList index 0.
                int p = position - 1;
                // A position one past the data opens nothing. With 20 rows, position 21 gives p =
                // 20, which equals the size and is skipped.
                if (p != carList.size()) {
                    Intent intent = new Intent(getActivity(), CarSearchDetailActivity.class);
                    // The detail screen receives only the listing id under the key "id".
                    intent.putExtra("id", carList.get(p).getId());
                    startActivity(intent);
                }
            }
        });

        // All filter buttons and tag chips are handled by onClick in this fragment.
        llBrand.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvTag1.setOnClickListener(this);
        tvTag2.setOnClickListener(this);
        tvTag3.setOnClickListener(this);
        tvTag4.setOnClickListener(this);
        tvTag5.setOnClickListener(this);
        tvTagDelete.setOnClickListener(this);
        ll_size.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keyword shared through VehicleSourceFragment becomes tag 1 unless it is empty or
        // still the placeholder text "搜索品牌/车系".
        if (VehicleSourceFragment.searchkey.length() > 0 && !VehicleSourceFragment.searchkey.equals("搜索品牌/车系")) {
            tvTag1.setText(VehicleSourceFragment.searchkey);
            tvTag1.setVisibility(View.VISIBLE);
        }

        // An empty keyword chip is hidden even if it was visible before.
        if (tvTag1.getText().toString().equals("")) {
            tvTag1.setVisibility(View.GONE);
        }
        // The tag row is shown as soon as any of the five chips has text, including chips set by
        // handler messages 2 and 3 while this screen was away.
        if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("")
                && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("")
                && tvTag5.getText().toString().equals("")) {
            llTags.setVisibility(View.GONE);
        }else{
            llTags.setVisibility(View.VISIBLE);
        }
        // The search starts again from page 1, with the static filter codes that survive from
        // earlier screens.
        pages = 1;
        getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
    }

    /**
     * 搜索车源列表
     */
    private static void getCarSearch(String words, final String pages, String car_condition, String area, String price,String specification) {
        // Static so that the static handler can trigger a search. The parameter order is keyword,
        // page, page size (always "20"), brand code, area, price and specification.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> searchCall = vehicleSourceService.searchCarSearch(words, pages, "20", car_condition, area, price,specification);
        // The call runs asynchronously, and all list and view updates happen inside the callback.
        searchCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The whole body is read as text and parsed with Gson into GetSearchCarBean;
                    // code 200 counts as success.
                    GetSearchCarBean list = new Gson().fromJson(response.body().string(), GetSearchCarBean.class);
                    if (list.getCode() == 200) {
                        // A page-1 result replaces the list and builds a new adapter. A later page
                        // is appended to the existing list, and only when both the existing list
                        // and the new data are non-null; otherwise the list is left unchanged.
                        if (pages.equals("1")) {
                            carList = list.getData();
                            // The no-data image is shown only for null data; an empty but non-null
                            // list hides it.
                            if (list.getData() == null) {
                                imgNoData.setVisibility(View.VISIBLE);
                            } else {
                                imgNoData.setVisibility(View.GONE);
                            }
                            // A new adapter is made for each page-1 result, so the list scroll
                            // position starts again at the top.
                            adapter = new CarSearchAdapter(mContext, carList);
                            pullToRefreshListView.setAdapter(adapter);
                        } else if (carList != null && list.getData() != null) {
                            carList.addAll(list.getData());
                            // The adapter is refreshed with the same list object after the new
                            // rows are appended to it.
                            adapter.refresh(carList);
                        }
                    } else {
                        // On a non-200 code, a page-1 response still updates the no-data image but
                        // leaves the list and adapter as they were.
                        if (pages.equals("1")) {
                            if (list.getData() == null) {
                                imgNoData.setVisibility(View.VISIBLE);
                            } else {
                                imgNoData.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (IOException e) {
                    // A failure to read the body is only printed; control still reaches
                    // onRefreshComplete below.
                    e.printStackTrace();
                }
                // Runs after every successful response, so the pull-to-refresh indicator always
                // stops.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure only the indicator stops; the list stays as it was, and pages keeps
                // the value that was requested.
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_brand:
                // The brand screen does not change brand here; brand codes arrive through handler
                // messages 2 and 3.
                Intent intent = new Intent(getActivity(), SearchCarBrandActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_address:
                // The popup is anchored below the button that was tapped.
                showSortWindowAddress(llAddress);
                break;
            case R.id.ll_price:
                showSortWindowPrice(llPrice);
                break;
            // Clearing all tags empties the five tag texts and the shared keyword, and resets the
            // brand, area and price codes and labels as removing each tag does. The reload comes
            // through VehicleSourceFragment's message 1.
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
                tvBrand.setText("品牌");
                tvAddress.setText("地区");
                tvPrice.setText("价格");
                brand = "";
                addStr = "";
                price = "";
                VehicleSourceFragment.searchkey="";
                VehicleSourceFragment.handler.sendEmptyMessage(1);
                break;
            // Removing the keyword chip also clears the shared keyword, so the next onStart does
            // not restore it.
            case R.id.tv_tag1:
                tvTag1.setText("");
                tvTag1.setVisibility(View.GONE);
                VehicleSourceFragment.searchkey="";
                hideTag();
                break;
            // Removing the brand chip resets the brand code and puts back the default "品牌" label.
            case R.id.tv_tag2:
                tvTag2.setText("");
                tvBrand.setText("品牌");
                brand = "";
                tvTag2.setVisibility(View.GONE);
                hideTag();
                break;
            // Removing the area chip resets the area code and puts back the default "地区" label.
            case R.id.tv_tag3:
                tvTag3.setText("");
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setVisibility(View.GONE);
                hideTag();
                break;
            // Tag 4 resets the price code and price label; the size popup also writes into this
            // chip.
            case R.id.tv_tag4:
                tvTag4.setText("");
                tvPrice.setText("价格");
                price = "";
                tvTag4.setVisibility(View.GONE);
                hideTag();
                break;
            // Tag 5 carries no filter code, so only its text and visibility change.
            case R.id.tv_tag5:
                tvTag5.setText("");
                tvTag5.setVisibility(View.GONE);
                hideTag();
                break;
            case R.id.ll_size:
                showSortWindowSize(ll_size);
                break;
        }
    }



    /**
     * Called after any single chip is removed. If all five are now empty, it hides the tag row and
     * sends message 1 to VehicleSourceFragment's handler. It always reloads page 1 with the
     * remaining filters.
     */
    void hideTag() {
        if (tvTag1.getText().toString().equals("") && tvTag2.getText().toString().equals("")
                && tvTag3.getText().toString().equals("") && tvTag4.getText().toString().equals("")
                && tvTag5.getText().toString().equals("")) {
            llTags.setVisibility(View.GONE);
            VehicleSourceFragment.handler.sendEmptyMessage(1);
        }
        pages = 1;
        getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
    }

    /**
     * Static so that the static handler and the request helper can read and set them.
     */
    static TextView tvTag1, tvTag2, tvTag3, tvTag4, tvTag5;
    /**
     * Created when the class is initialized, with no Looper argument, so it is bound to the Looper
     * of the thread that first loads this class. Senders choose the case with msg.what.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 clears the keyword chip and reloads page 1 with the other filters
                // kept.
                case 1:
                    tvTag1.setText("");
                    tvTag1.setVisibility(View.GONE);
                    pages = 1;
                    getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                    break;
                // Message 2 expects a CarBean in msg.obj and uses its type name and type id as the
                // brand filter. Neither message 2 nor 3 starts a search; the new code goes out
                // with the next getCarSearch call, such as the one in onStart.
                case 2:
                    CarBean carTypeBean = (CarBean)msg.obj;
                    tvBrand.setText(carTypeBean.getType_name());
                    tvTag2.setText(carTypeBean.getType_name());
                    brand = carTypeBean.getType_id();
                    tvTag2.setVisibility(View.VISIBLE);
                    break;
                // Message 3 expects a CarBean in msg.obj and uses its name and car id instead of
                // the type fields.
                case 3:
                    CarBean carBean = (CarBean) msg.obj;
                    tvBrand.setText(carBean.getName());
                    tvTag2.setText(carBean.getName());
                    brand = carBean.getCar_id();
                    tvTag2.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 筛选地区
     */
    protected void showSortWindowAddress(View sortView) {
        // Built only on the first opening. Later openings reuse the same views and only set
        // highlights and listeners again.
        if (popupSortWindowAddress == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取到布局资源

            View sortContent = layoutInflater.inflate(R.layout.pop_car_address, null);
            sortContent.setAlpha(1);
            rl_lin_diss = (RelativeLayout)sortContent.findViewById(R.id.car_type_ll);
            tvAll = (TextView) sortContent.findViewById(R.id.tv_all);
            tvDong = (TextView) sortContent.findViewById(R.id.tv_dong);
            tvNan = (TextView) sortContent.findViewById(R.id.tv_nan);
            tvXi = (TextView)sortContent.findViewById(R.id.tv_xi);
            tvBei = (TextView) sortContent.findViewById(R.id.tv_bei);
            iv_pop_open = (LinearLayout)sortContent.findViewById(R.id.iv_pop_open);
            // Option rows get a white background once, when the popup is built.
            tvAll.setBackgroundColor(getResources().getColor(R.color.white));
            tvDong.setBackgroundColor(getResources().getColor(R.color.white));
            tvNan.setBackgroundColor(getResources().getColor(R.color.white));
            tvXi.setBackgroundColor(getResources().getColor(R.color.white));
            tvBei.setBackgroundColor(getResources().getColor(R.color.white));
            iv_pop_open.setBackgroundColor(getResources().getColor(R.color.white));
            //创建popWindow
            popupSortWindowAddress = new NomalPopWindow(sortContent,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The window fills its parent, is focusable and takes outside touches. The background
            // drawable set below lets a PopupWindow close on a touch outside it.
            popupSortWindowAddress.update();
            popupSortWindowAddress.setTouchable(true);
            popupSortWindowAddress.setFocusable(true);
            popupSortWindowAddress.setOutsideTouchable(true);
            popupSortWindowAddress.setAnimationStyle(R.style.mypopwindow_anim_style);
            sortContent.setFocusableInTouchMode(true);
            popupSortWindowAddress.setBackgroundDrawable(new BitmapDrawable());

            // 计算弹窗X轴方向的位置
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // A third of the display width minus a third of the window width, using integer
            // division. For example, a 1080-pixel-wide display gives 360 minus the window term.
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindowAddress.getWidth() / 3;

        }
        // Set again on each opening because rl_lin_diss may point at another popup's background
        // after that popup was built.
        rl_lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowAddress.dismiss();
            }
        });

        // The row for the current area code is drawn in orange and the others in black. Any code
        // other than "1" to "4", including "", highlights "all".
        if (addStr.equals("1")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        } else if (addStr.equals("2")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        } else if (addStr.equals("3")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        } else if (addStr.equals("4")) {
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.app_theme_orange));
        } else {
            tvAll.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        }
        // Choosing east stores code "1", writes the area name into the button and tag 3, reloads
        // page 1 and closes the popup; south, west and north do the same with "2", "3" and "4".
        tvDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "1";
                tvAddress.setText("东区");
                tvTag3.setText("东区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "2";
                tvAddress.setText("南区");
                tvTag3.setText("南区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "3";
                tvAddress.setText("西区");
                tvTag3.setText("西区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "4";
                tvAddress.setText("北区");
                tvTag3.setText("北区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowAddress.dismiss();
            }
        });
        // Choosing "all" clears the area code, restores the default label, hides tag 3 and reloads
        // page 1.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setText("");
                tvTag3.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowAddress.dismiss();
            }
        });
        iv_pop_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowAddress.dismiss();
            }
        });
        // The popup drops down from the anchor with no offset.
        popupSortWindowAddress.showAsDropDown(sortView, 0,0);
        // The backdrop fades in only when it is hidden, so opening a popup again while the
        // backdrop shows does not restart the fade. The label turns orange with the up icon while
        // the popup is open.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tvAddress,false);
        }
        // Every way of closing the popup ends here: the backdrop fades out and the area label
        // returns to grey with the down icon.
        popupSortWindowAddress.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tvAddress,true);
            }
        });
    }

    //筛选价格
    protected void showSortWindowPrice(View sortView) {
        // Built once on the first opening, the same way as the area popup.
        if (popupSortWindowPrice == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取到布局资源

            View sortContent = layoutInflater.inflate(R.layout.pop_car_price, null);
            sortContent.setAlpha(1);
            rl_lin_diss = (RelativeLayout)sortContent.findViewById(R.id.car_type_ll);
            allPriceTxv = (TextView) sortContent.findViewById(R.id.all_price_txv);
            gaoPriceTxv = (TextView) sortContent.findViewById(R.id.gao_price_txv);
            diPriceTxv = (TextView)sortContent.findViewById(R.id.di_price_txv);
            iv_pop_open_price = (LinearLayout)sortContent.findViewById(R.id.iv_pop_open);
            allPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            gaoPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            diPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            iv_pop_open_price.setBackgroundColor(getResources().getColor(R.color.white));
            //创建popWindow
            popupSortWindowPrice = new NomalPopWindow(sortContent,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupSortWindowPrice.update();
            popupSortWindowPrice.setTouchable(true);
            popupSortWindowPrice.setFocusable(true);
            popupSortWindowPrice.setOutsideTouchable(true);
            popupSortWindowPrice.setAnimationStyle(R.style.mypopwindow_anim_style);
            sortContent.setFocusableInTouchMode(true);
            popupSortWindowPrice.setBackgroundDrawable(new BitmapDrawable());

            // 计算弹窗X轴方向的位置
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindowPrice.getWidth() / 3;

        }
        // Set again on each opening because rl_lin_diss is shared with the other popups.
        rl_lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowPrice.dismiss();
            }
        });

        // Code "1" highlights lowest first, "2" highlights highest first, and anything else
        // highlights "all".
        if (price.equals("1")) {
            allPriceTxv.setTextColor(getResources().getColor(R.color.black));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.black));
            diPriceTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
        } else if (price.equals("2")) {
            allPriceTxv.setTextColor(getResources().getColor(R.color.black));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            diPriceTxv.setTextColor(getResources().getColor(R.color.black));
        } else {
            allPriceTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.black));
            diPriceTxv.setTextColor(getResources().getColor(R.color.black));
        }
        // Highest first stores code "2" and lowest first stores code "1". Either one writes its
        // label into the price button and tag 4 and reloads page 1.
        gaoPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "2";
                tvPrice.setText("价格最高");
                tvTag4.setText("价格最高");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowPrice.dismiss();
            }
        });
        diPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "1";
                tvPrice.setText("价格最低");
                tvTag4.setText("价格最低");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowPrice.dismiss();
            }
        });
        // "All" clears the price code, restores the default "价格" label and hides tag 4.
        allPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "";
                tvPrice.setText("价格");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowPrice.dismiss();
            }
        });
        // Bound to whichever close area iv_pop_open_price held when this popup opened.
        iv_pop_open_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowPrice.dismiss();
            }
        });
        // Shown the same way as the area popup, and the backdrop fade and price-label state follow
        // the same rule.
        popupSortWindowPrice.showAsDropDown(sortView, 0,0);
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tvPrice,false);
        }
        // Closing fades the backdrop out and returns the price label to grey with the down icon.
        popupSortWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tvPrice,true);
            }
        });
    }

    //车规
    protected void showSortWindowSize(View sortView) {
        // Built once on the first opening; it reads the same background and close-area ids as the
        // other popups.
        if (popupSortWindowSize == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取到布局资源

            View sortContent = layoutInflater.inflate(R.layout.pop_car_size, null);
            sortContent.setAlpha(1);
            rl_lin_diss = (RelativeLayout)sortContent.findViewById(R.id.car_type_ll);
            allSizeTxv = (TextView) sortContent.findViewById(R.id.all_txv);
            china_txv = (TextView) sortContent.findViewById(R.id.china_txv);
            enter_txv = (TextView)sortContent.findViewById(R.id.enter_txv);
            // Writes the field also used by the price popup, replacing any price close area stored
            // there.
            iv_pop_open_price = (LinearLayout)sortContent.findViewById(R.id.iv_pop_open);
            allSizeTxv.setBackgroundColor(getResources().getColor(R.color.white));
            china_txv.setBackgroundColor(getResources().getColor(R.color.white));
            enter_txv.setBackgroundColor(getResources().getColor(R.color.white));
            iv_pop_open_price.setBackgroundColor(getResources().getColor(R.color.white));
            //创建popWindow
            popupSortWindowSize = new NomalPopWindow(sortContent,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupSortWindowSize.update();
            popupSortWindowSize.setTouchable(true);
            popupSortWindowSize.setFocusable(true);
            popupSortWindowSize.setOutsideTouchable(true);
            popupSortWindowSize.setAnimationStyle(R.style.mypopwindow_anim_style);
            sortContent.setFocusableInTouchMode(true);
            popupSortWindowSize.setBackgroundDrawable(new BitmapDrawable());

            // 计算弹窗X轴方向的位置
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int xPos = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindowSize.getWidth() / 3;

        }
        rl_lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSize.dismiss();
            }
        });

        // Code "1" highlights the domestic row, "2" highlights the parallel-import row, and
        // anything else highlights "all".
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
        // Parallel import stores code "2" and domestic stores code "1". The chosen label goes into
        // the size button and into tag 4, the same chip the price popup writes, so it shows
        // whichever of the two was chosen last.
        enter_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size = "2";
                tv_size.setText("平行进口");
                tvTag4.setText("平行进口");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowSize.dismiss();
            }
        });
        china_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size = "1";
                tv_size.setText("中国/国产");
                tvTag4.setText("中国/国产");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowSize.dismiss();
            }
        });
        // "All" clears the size code, restores the "车规" label and hides tag 4, even if that chip
        // was showing a price choice.
        allSizeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size = "";
                tv_size.setText("车规");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price,size);
                popupSortWindowSize.dismiss();
            }
        });
        iv_pop_open_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSize.dismiss();
            }
        });
        // Shown and dismissed the same way as the other two popups, here changing the size label's
        // state.
        popupSortWindowSize.showAsDropDown(sortView, 0,0);
        if (fl_menu_bg.getVisibility() == View.GONE) {
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tv_size,false);
        }
        popupSortWindowSize.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_size,true);
            }
        });
    }

    /**
     * 设置选择状态和文本状态
     */
    public void setTagStatus(TextView tv, boolean isNomal) {
        // true gives the closed look, with grey text and the down icon; false gives the open look,
        // with orange text and the up icon. Bounds are set from each drawable's minimum size
        // because setCompoundDrawables draws a drawable at the bounds it already has.
        if (isNomal) {
            Drawable tvRightDrawableNomal = getResources().getDrawable(R.mipmap.icon_label_down);
            tv.setTextColor(getResources().getColor(R.color.gray));
            tvRightDrawableNomal.setBounds(0, 0, tvRightDrawableNomal.getMinimumWidth(), tvRightDrawableNomal.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawableNomal, null);
        } else {
            Drawable tvRightDrawable = getResources().getDrawable(R.mipmap.icon_zhan_shang);
            tv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvRightDrawable.setBounds(0, 0, tvRightDrawable.getMinimumWidth(), tvRightDrawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawable, null);
        }
    }

}
