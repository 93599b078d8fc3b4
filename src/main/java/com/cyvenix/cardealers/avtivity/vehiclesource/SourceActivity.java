/*
 * Shows a paged list of vehicle sources from VehicleSourceService and lets the user narrow it by
 * keyword, brand or model, region, price order and a size/origin choice. The filter values live in
 * static and instance fields (sourcekey, sourcekeyId, modelId, addStr, price, size), and onStart,
 * pull-to-refresh, reaching the last row, a popup choice, a Handler message or an activity result
 * each pass the current values to getCarSearch. getCarSearch rebuilds the adapter for page "1" and
 * appends for later pages. The region, price and size menus are NomalPopWindows built on first use
 * and reused; while one is open the fl_menu frame fades in and setTagStatus turns its header
 * orange. The brand or model menu is a shared SelectCarModelPopwindow that reports the choice back
 * through handler.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;

import com.google.gson.Gson;
import com.cyvenix.cardealers.CarBrandPopAdapter;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarSourceAdapter;
import com.cyvenix.cardealers.adapter.OrderCarModelsAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoPersonActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.bean.car.CarListSearchBean;
import com.cyvenix.cardealers.bean.car.CarModelBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarBrandBean;
import com.cyvenix.cardealers.bean.car.GetSourceCarBean;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.NomalPopWindow;
import com.cyvenix.cardealers.view.SelectCarModelPopwindow;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so setListener can route the tag views, tvTagDelete, the brand,
 * region, price and size headers, and the back image to the single onClick switch below.
 */
public class SourceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first page-1 response arrives; getCarSearch creates a new one for each page-1
     * response and calls refresh on it for later pages.
     */
    private CarSourceAdapter carSourceAdapter;

    /**
     * tvAll, tvDong, tvNan, tvXi and tvBei come from the region popup's layout, not the activity
     * layout, so they stay null until showSortWindowAddress first builds that popup.
     */
    TextView tvAll, tvDong, tvNan, tvXi, tvBei, tvTagDelete, tvPrice, tvAddress;
    /**
     * tvTag1 shows the keyword (onStart), tvTag2 the name from handler message 3, tvTag3 the
     * region, and tvTag4 is written by both the price and the size menus, so whichever of those
     * was picked last decides its text.
     */
    TextView tvTag1, tvTag2, tvTag3, tvTag4, tvTag5;
    LinearLayout llAddress, llPrice, llBrand, llSearch, llTags;
    ImageView imgLeft;
    private PullToRefreshListView pullToRefreshListView;
    TextView tvBrand, tvKey;

    /**
     * Request codes compared in onActivityResult; in this class only REQUEST_CAR_LIST is passed to
     * startActivityForResult, from the search bar in setListener.
     */
    private static final int REQUEST_CAR_LIST = 101;
    private static final int REQUEST_CAR = 102;
    private static final int REQUEST_CAR_TYPE = 103;
    /**
     * Being static, these filter values outlive any single instance of the activity;
     * loadContentView resets addStr, price and size but leaves the keyword, brand, series and
     * model values as they were.
     */
    public static String sourcekey = "";//搜索关键字
    public static String sourcekeyId = "";//关键字id
    public static String brandName = "";//品牌名
    public static String brandId = "";//品牌id

    public static String typeName = "";//车系名
    public static String typeId = "";//车系id

    public static String modelName = "";//车型名
    /**
     * Sent to the server as the car_condition argument of getCarSearch; handler messages 3, 4 and
     * 6 and onActivityResult all write it, with message 6 storing a brand id here.
     */
    public static String modelId = "";//车型id (在根据车型查询车源信息)

    /**
     * "" means all regions; showSortWindowAddress sets "1" to "4" for the labels 东区, 南区, 西区 and 北区
     * in that order.
     */
    static String addStr = "";//车源看的区域
    /**
     * "" means no price order; "1" goes with the label 价格最低 and "2" with 价格最高, both set in
     * showSortWindowPrice.
     */
    static String price = "";//车源看的价格升降序
    private FrameLayout fl_menu_bg;
    private NomalPopWindow popupSortWindowAddress;
    private boolean isFromHome;
    private LinearLayout iv_pop_open_price;
    private LinearLayout iv_pop_open;
    RelativeLayout lin_diss;
    private NomalPopWindow popupSortWindowPrice;
    TextView allPriceTxv;
    TextView gaoPriceTxv;
    TextView diPriceTxv;
    /**
     * One-based page counter turned into a string for getCarSearch; new searches set it to 1 and
     * the last-row listener adds one.
     */
    int pages = 1;
    /**
     * Replaced by the page-1 result and extended by later pages; the item click listener turns
     * list positions into indexes of this list.
     */
    ArrayList<CarBean> carList = new ArrayList<>();
    ArrayList<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * "" means no size filter; showSortWindowSize sets "1" with the label 中国/国产 and "2" with 平行进口.
     * Unlike price and addStr it is an instance field.
     */
    String size = "";
    private TextView allSizeTxv;
    private TextView china_txv;
    private TextView enter_txv;
    private TextView tv_size;
    private LinearLayout ll_size;
    private NomalPopWindow popupSortWindowSize;
    /**
     * Receives choices from SelectCarModelPopwindow, which gets this handler in showCarListPop and
     * showCarTypeListPop. Created with the no-argument constructor while the activity is built, so
     * messages run on the main thread and may touch views directly. msg.what selects the action
     * and msg.obj carries the chosen bean.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A car choice only updates the brand header, tvTag2 and modelId; no search runs,
                // so the list reflects the new id at the next search.
                case 3:
                    CarBean carBean = (CarBean) msg.obj;
                    tvBrand.setText(carBean.getName());
                    tvTag2.setText(carBean.getName());
                    modelId = carBean.getCar_id();
                    tvTag2.setVisibility(View.VISIBLE);
                    break;
                // A model choice stores its name and id and searches with the literal page "1", so
                // getCarSearch installs a fresh adapter instead of appending.
                case 4:
                    CarModelBean carModelBean = (CarModelBean) msg.obj;
                    modelName = carModelBean.getName();
                    modelId = carModelBean.getCarId();
                    tvBrand.setText(modelName);
                    // The pages field is left as it was here; only the request itself asks for
                    // page "1".
                    getCarSearch(sourcekey, "1", modelId, addStr, price, sourcekeyId, size);
                    break;
                // Resets the model filter to empty, restores the header label 车型 and blanks the
                // keyword text view, then reloads page "1"; sourcekey itself is not changed here
                // and still goes into the request.
                case 5:
                    tvBrand.setText("车型");
                    modelId = "";
                    tvKey.setText("");
                    getCarSearch(sourcekey, "1", modelId, addStr, price, sourcekeyId, size);
                    break;
                // A brand choice puts the brand id into modelId, so it travels as car_condition,
                // and empties sourcekey so the brand alone narrows the list; the brand name is
                // shown in both the header and the keyword view.
                case 6:
                    CarBrandBean carBrandBean = (CarBrandBean) msg.obj;
                    modelName = carBrandBean.name;
                    modelId = carBrandBean.brandId;
                    tvBrand.setText(modelName);
                    sourcekey = "";
                    tvKey.setText(modelName);
                    getCarSearch(sourcekey, "1", modelId, addStr, price, sourcekeyId, size);
                    break;
            }
        }
    };

    /**
     * The first search only runs when neither a series nor a brand id is set, and starts from page
     * 1. A non-empty keyword then forces another search from page 1. The hint text "搜索品牌/车系"
     * counts as no keyword.
     */
    @Override
    public void onStart() {
        super.onStart();
        //车源主页
        if (typeId.equals("") && brandId.equals("")) {
            pages = 1;
            getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
        }
        tvKey.setText(sourcekey);
        if (sourcekey.length() <= 0 || sourcekey.equals("搜索品牌/车系")) {
            tvTag1.setVisibility(View.GONE);
            llTags.setVisibility(View.GONE);
        } else { //跳转
            tvTag1.setText(sourcekey);
            tvTag1.setVisibility(View.VISIBLE);
            llTags.setVisibility(View.GONE);
            pages = 1;
            getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
        }
        // Read on every start rather than once; while it is true getCarModel sends no request, so
        // the model popup cannot open.
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
    }

    @Override
    protected void loadContentView() {
        // mContext is set before anything else because the adapters, dialogs and services built
        // later all take it.
        mContext = this;
        setContentView(R.layout.activity_source);
        // onStart and onClick call typeId.equals, which would throw on null, so null is turned
        // into "" before they run.
        if (typeId == null)
            typeId = "";
        // Region, price and size filters start empty for every new instance, while the static
        // keyword and model values carry over from earlier instances.
        addStr = "";
        price = "";
        size = "";
    }

    @Override
    protected void initView() {
        // Every view the listeners and getCarSearch use is found here, so setListener and onStart
        // must run after initView.
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvKey = (TextView) findViewById(R.id.tv_key);
        llBrand = (LinearLayout) findViewById(R.id.ll_brand);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tv_size = (TextView) findViewById(R.id.tv_size);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        tvTagDelete = (TextView) findViewById(R.id.tv_tag_delete);
        tvTag1 = (TextView) findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) findViewById(R.id.tv_tag2);
        tvTag3 = (TextView) findViewById(R.id.tv_tag3);
        tvTag4 = (TextView) findViewById(R.id.tv_tag4);
        tvTag5 = (TextView) findViewById(R.id.tv_tag5);
        llTags = (LinearLayout) findViewById(R.id.ll_tags);
        fl_menu_bg = (FrameLayout) findViewById(R.id.fl_menu);
        // Pull-to-refresh restarts at page 1 with all current filters, so the list is rebuilt
        // rather than extended.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
            }
        });
        //下拉加载
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row comes into view the counter moves on one, e.g. from 1 to
                // 2, and getCarSearch appends page "2" to carList.
                pages += 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's positions run one ahead of carList, so one is subtracted before
                // indexing; e.g. with 20 cars, position 1 opens carList.get(0) and position 21
                // gives i == 20 == carList.size(), the row after the last car, which starts the
                // release flow instead.
                i -= 1;
                // Read from Sputils under the key AUTHSTATUS with default 0: 2 opens
                // ReleaseCarActivity, 1 shows the pending-review dialog, and any other value shows
                // the dialog that links to AuthoPersonActivity.
                int authoState = Sputils.getInt("AUTHSTATUS", 0);//实名认证状态
                if (carList != null) {
                    if (i != carList.size()) {
                        // The detail page receives only the car's id under the extra "id".
                        Intent intent = new Intent(mContext, CarDetailsActivity.class);
                        intent.putExtra("id", carList.get(i).getId());
                        startActivity(intent);
                    } else {
                        // When getLand() returns false the user goes to LoginActivity and
                        // AUTHSTATUS is not consulted.
                        if (MyApplication.getInstance().getLand()) {
                            if (authoState == 2) {
                                Intent intent = new Intent(SourceActivity.this, ReleaseCarActivity.class);
                                startActivity(intent);
                            } else {
                                if (authoState == 1) {
                                    DialogUtil.authenticationDialog(SourceActivity.this, "实名认证正在审核中，暂时不能发布寻车", "", null);
                                } else {
                                    // ItemOnClick is left empty; only the dialog's button, which
                                    // calls OnClick, leads anywhere, to AuthoPersonActivity.
                                    DialogUtil.authenticationDialog(SourceActivity.this, "请先完成实名认证", "立即认证", new MyOnClickListener() {
                                        @Override
                                        public void ItemOnClick(int idx) {
                                        }

                                        @Override
                                        public void OnClick() {
                                            startActivity(new Intent(SourceActivity.this, AuthoPersonActivity.class));
                                        }
                                    });
                                }
                            }
                        } else {
                            startActivity(new Intent(SourceActivity.this, LoginActivity.class));
                        }
                    }
                } else {
                    // With no list loaded, every click takes the same login and verification path
                    // as the row after the last car.
                    if (MyApplication.getInstance().getLand()) {
                        if (authoState == 2) {
                            Intent intent = new Intent(SourceActivity.this, ReleaseCarActivity.class);
                            startActivity(intent);
                        } else {
                            if (authoState == 1) {
                                DialogUtil.authenticationDialog(SourceActivity.this, "实名认证正在审核中，暂时不能发布寻车", "", null);
                            } else {
                                DialogUtil.authenticationDialog(SourceActivity.this, "请先完成实名认证", "立即认证", new MyOnClickListener() {
                                    @Override
                                    public void ItemOnClick(int idx) {
                                    }

                                    @Override
                                    public void OnClick() {
                                        startActivity(new Intent(SourceActivity.this, AuthoPersonActivity.class));
                                    }
                                });
                            }
                        }
                    } else {
                        startActivity(new Intent(SourceActivity.this, LoginActivity.class));
                    }
                }
            }
        });
        DividerDecoration decoration = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setLeftPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.gray_xian)
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The five tag views and tvTagDelete share the activity's onClick, whose switch has no
        // case for their ids, so their clicks reach the default branch.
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
        imgLeft.setOnClickListener(this);
        // The search bar has its own listener instead of a case in onClick.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra "type" is set to "source"; the result is read in onActivityResult
                // under REQUEST_CAR_LIST, which takes nothing from the returned Intent and reruns
                // the search with the current static filters.
                startActivityForResult(new Intent(mContext, CarListSearchActivity.class).putExtra("type", "source"), REQUEST_CAR_LIST);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids without a case, including all tag views, fall to default and
        // do nothing.
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ll_brand:
                // With no series chosen the popup lists every brand; once onActivityResult has set
                // typeId for REQUEST_CAR_TYPE, it lists that series' models instead.
                if (typeId.equals("")) {//查询品牌
                    getCarBrands(brandId);
                } else {//车型查询
                    getCarModel(typeId);
                }
                break;
            case R.id.ll_address:
                showSortWindowAddress(llAddress);
                break;
            case R.id.ll_price:
                showSortWindowPrice(llPrice);
                break;
            case R.id.ll_size:
                showSortWindowSize(ll_size);
                break;
            default:
                break;
        }
    }

    /**
     * 根据车源查询车源
     */
    private void getCarSearch(String words, String pages, String car_condition, String area, String price, String price_id, String size) {
        // Builds the request from the current filters and fills the list asynchronously; the
        // callback decides between replacing and appending by the pages string passed in, which
        // hides the pages field of the same name.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // A non-empty price_id, which callers fill from sourcekeyId, blanks the keyword, so the id
        // and the keyword are never sent together; e.g. words "x" with price_id "7" is sent as
        // words "".
        if (!price_id.equals("")) {
            words = "";
        }
        // Page size is fixed at "20"; car_condition carries modelId, which may hold a model, car
        // or brand id depending on how it was set.
        Call<ResponseBody> request = vehicleSourceService.searchCarSource(words, pages, "20", car_condition, area, price, price_id, size);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as a string and parsed with Gson into GetSourceCarBean;
                    // reading the body can throw IOException, handled below.
                    GetSourceCarBean result = new Gson().fromJson(response.body().string(), GetSourceCarBean.class);
                    if (result.getCode() == 200) {
                        // Page "1" creates a new adapter around the fresh list, so rows from any
                        // earlier filter disappear; later pages add onto the existing carList and
                        // refresh the adapter built for page 1.
                        if (pages.equals("1")) {
                            carList = result.getData();
                            carSourceAdapter = new CarSourceAdapter(mContext, carList);
                            pullToRefreshListView.setAdapter(carSourceAdapter);
                        } else {
                            if (response.body() != null) {
                                carList.addAll(result.getData());
                                carSourceAdapter.refresh(carList);
                            }
                        }
                    } else {
                        // With a non-200 code, a page-1 request still installs whatever data came
                        // back, replacing the old rows; for later pages the list is left as it is.
                        if (pages.equals("1")) {
                            carList = result.getData();
                            carSourceAdapter = new CarSourceAdapter(mContext, carList);
                            pullToRefreshListView.setAdapter(carSourceAdapter);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This runs after the try block and also in onFailure, so the pull-to-refresh
                // indicator stops on success, on a parse error, on an HTTP error status and on a
                // network failure.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * @param isNomal 是否默认状态
     */
    public void setTagStatus(TextView tv, boolean isNomal) {
        if (isNomal) {
            Drawable tvRightDrawableNomal = getResources().getDrawable(R.mipmap.icon_label_down);
            tv.setTextColor(getResources().getColor(R.color.gray));
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // to its minimum size first.
            tvRightDrawableNomal.setBounds(0, 0, tvRightDrawableNomal.getMinimumWidth(), tvRightDrawableNomal.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawableNomal, null);

        } else {
            Drawable tvRightDrawable = getResources().getDrawable(R.mipmap.icon_zhan_shang);
            tv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvRightDrawable.setBounds(0, 0, tvRightDrawable.getMinimumWidth(), tvRightDrawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawable, null);
        }
    }

    /**
     * One popup shared by the brand and model menus: it is created with the first list and adapter
     * shown, and later calls only swap the adapter through refreshPopData.
     */
    private SelectCarModelPopwindow carModelPop;

    /**
     * Opens the model menu under llBrand, or shows the toast 暂无该分类 when the list is empty; handler
     * receives the choice.
     */
    public void showCarListPop(ArrayList<?> list, BaseAdapter adapter) {
        if (list.size() != 0) {
            if (carModelPop == null) {
                carModelPop = new SelectCarModelPopwindow(SourceActivity.this, list, adapter);
            } else {
                carModelPop.refreshPopData(adapter);
            }
            carModelPop.showAsDropDownListener(llBrand, 0, 0, handler);
            // The overlay fades in and the header turns orange only when the overlay is hidden, so
            // opening the menu again while it shows does not restart the animation.
            if (fl_menu_bg.getVisibility() == View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(300);
                fl_menu_bg.setVisibility(View.VISIBLE);
                fl_menu_bg.setAnimation(animation);
                setTagStatus(tvBrand, false);
            }
            // The dismiss listener is set again on every call, replacing the previous one; it
            // fades the overlay out and restores the gray header.
            carModelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                    animation.setDuration(300);
                    fl_menu_bg.setAnimation(animation);
                    fl_menu_bg.setVisibility(View.GONE);
                    setTagStatus(tvBrand, true);
                }
            });
        } else {
            ToastUtil.ToastMsgShort(SourceActivity.this, "暂无该分类");
        }
    }

    /**
     * Same as showCarListPop but for the brand list, and it passes true as the extra argument of
     * showAsDropDownListener.
     */
    public void showCarTypeListPop(ArrayList<?> list, BaseAdapter adapter) {
        if (list.size() != 0) {
            if (carModelPop == null) {
                carModelPop = new SelectCarModelPopwindow(SourceActivity.this, list, adapter);
            } else {
                carModelPop.refreshPopData(adapter);
            }
            carModelPop.showAsDropDownListener(llBrand, 0, 0, handler, true);
            if (fl_menu_bg.getVisibility() == View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(300);
                fl_menu_bg.setVisibility(View.VISIBLE);
                fl_menu_bg.setAnimation(animation);
                setTagStatus(tvBrand, false);
            }
            carModelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                    animation.setDuration(300);
                    fl_menu_bg.setAnimation(animation);
                    fl_menu_bg.setVisibility(View.GONE);
                    setTagStatus(tvBrand, true);
                }
            });
        } else {
            ToastUtil.ToastMsgShort(SourceActivity.this, "暂无该分类");
        }
    }

    /**
     * Created on the first model response and refreshed with the new list afterwards, so the
     * shared popup keeps the same adapter object.
     */
    private OrderCarModelsAdapter carModelAdapter;

    private void getCarModel(String id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // When the activity was opened with isFromHome true, no request is sent and nothing is
        // shown.
        if (!isFromHome) {
            Call<ArrayList<CarModelBean>> request = vehicleSourceService.getCar(id);
            request.enqueue(new RequestCallBack<ArrayList<CarModelBean>>() {
                @Override
                public void onSuccess(Call<ArrayList<CarModelBean>> call, Response<ArrayList<CarModelBean>> response) {
                    // A null body gives the same 暂无该分类 toast as an empty list does in
                    // showCarListPop.
                    if (response.body() != null) {
                        final ArrayList<CarModelBean> car_model_list = response.body();
                        if (carModelAdapter == null) {
                            carModelAdapter = new OrderCarModelsAdapter(SourceActivity.this, car_model_list);
                        } else {
                            carModelAdapter.refresh(car_model_list);
                        }
                        showCarListPop(car_model_list, carModelAdapter);
                    } else {
                        ToastUtil.ToastMsgShort(SourceActivity.this, "暂无该分类");
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<CarModelBean>> call, Throwable t) {
                    // Network failures show the throwable's message as a toast.
                    ToastUtil.ToastMsgShort(mContext, t.getMessage());
                }
            });
        }
    }

    private CarBrandPopAdapter adapterCarBrand;
    /**
     * Cleared and refilled in place on each brand response, so adapterCarBrand keeps pointing at
     * the same list object.
     */
    private ArrayList<CarBrandBean> namelist = new ArrayList<>();

    /**
     * 获取全部品牌
     */
    private void getCarBrands(String id) {
        // The id argument is not read; the request asks for all brands.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.getAllBrand();
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetCarBrandBean data = new Gson().fromJson(response.body().string(), GetCarBrandBean.class);
                    // The code is compared as the string "200"; for any other code no popup and no
                    // toast appear.
                    if (data.code.equals("200")) {
                        namelist.clear();
                        namelist.addAll(data.data.list);
                        if (adapterCarBrand == null) {
                            adapterCarBrand = new CarBrandPopAdapter(mContext, namelist);
                        } else {
                            adapterCarBrand.refresh(namelist);
                        }
                        showCarTypeListPop(namelist, adapterCarBrand);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });

    }


    protected void showSortWindowSize(View sortView) {
        // The popup and its views are built only on the first call and reused; the code after this
        // block runs on every call.
        if (popupSortWindowSize == null) {
            // 加载popupWindow的布局文件
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.pop_car_size,
                    null);
            contentView.setAlpha(1.0f);
            lin_diss = (RelativeLayout) contentView.findViewById(R.id.car_type_ll);
            allSizeTxv = (TextView) contentView.findViewById(R.id.all_txv);
            china_txv = (TextView) contentView.findViewById(R.id.china_txv);
            enter_txv = (TextView) contentView.findViewById(R.id.enter_txv);
            iv_pop_open_price = (LinearLayout) contentView.findViewById(R.id.iv_pop_open);
            allSizeTxv.setBackgroundColor(getResources().getColor(R.color.white));
            china_txv.setBackgroundColor(getResources().getColor(R.color.white));
            enter_txv.setBackgroundColor(getResources().getColor(R.color.white));
            iv_pop_open_price.setBackgroundColor(getResources().getColor(R.color.white));
            // The popup is sized MATCH_PARENT in both directions, so its content spans the whole
            // area below the header it drops from.
            popupSortWindowSize = new NomalPopWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            popupSortWindowSize.update();
            popupSortWindowSize.setTouchable(true);
            popupSortWindowSize.setFocusable(true);
            popupSortWindowSize.setOutsideTouchable(true);
            popupSortWindowSize.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景

            contentView.setFocusableInTouchMode(true);
            popupSortWindowSize.setBackgroundDrawable(new BitmapDrawable());
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int yPos = manager.getDefaultDisplay().getWidth() / 3 - popupSortWindowSize.getWidth() / 3;
        }
        // The listeners are set on every call; setting them again replaces the previous ones, so
        // this has no cumulative effect.
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupSortWindowSize.dismiss();
            }
        });
        // Highlights the current choice in orange: size "1" marks china_txv, "2" marks enter_txv,
        // and any other value, including "", marks allSizeTxv.
        if (size.equals("1")){
            allSizeTxv.setTextColor(getResources().getColor(R.color.black));
            enter_txv.setTextColor(getResources().getColor(R.color.black));
            china_txv.setTextColor(getResources().getColor(R.color.app_theme_orange));
        }else if (size.equals("2")){
            allSizeTxv.setTextColor(getResources().getColor(R.color.black));
            enter_txv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            china_txv.setTextColor(getResources().getColor(R.color.black));
        }else {
            allSizeTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            enter_txv.setTextColor(getResources().getColor(R.color.black));
            china_txv.setTextColor(getResources().getColor(R.color.black));
        }
        // Each choice sets size, updates the header and tvTag4, restarts from page 1, searches and
        // closes the popup; the search runs before dismiss, so the request is already queued when
        // the overlay fades.
        enter_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                size = "2";
                tv_size.setText("平行进口");
                tvTag4.setText("平行进口");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowSize.dismiss();
            }
        });
        china_txv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                size = "1";
                tv_size.setText("中国/国产");
                tvTag4.setText("中国/国产");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowSize.dismiss();
            }
        });
        allSizeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Choosing all clears size, restores the header label 车规 and hides tvTag4, even if
                // tvTag4 was showing a price label.
                size = "";
                tv_size.setText("车规");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowSize.dismiss();
            }
        });
        iv_pop_open_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSize.dismiss();
            }
        });

        // Shown directly below the tapped header with no offset.
        popupSortWindowSize.showAsDropDown(sortView, 0, 0);
        // Same overlay handling as the brand menu: fade in only when hidden, and the dismiss
        // listener below reverses it.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tv_size, false);
        }
        popupSortWindowSize.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_size, true);
            }
        });

    }

    /**
     * 显示排序的列表框
     *
     * @param sortView
     */
    protected void showSortWindowPrice(View sortView) {

        // Built once, like the size popup, from pop_car_price.
        if (popupSortWindowPrice == null) {
            // 加载popupWindow的布局文件
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.pop_car_price,
                    null);
            contentView.setAlpha(1.0f);
            lin_diss = (RelativeLayout) contentView.findViewById(R.id.car_type_ll);
            allPriceTxv = (TextView) contentView.findViewById(R.id.all_price_txv);
            gaoPriceTxv = (TextView) contentView.findViewById(R.id.gao_price_txv);
            diPriceTxv = (TextView) contentView.findViewById(R.id.di_price_txv);
            iv_pop_open_price = (LinearLayout) contentView.findViewById(R.id.iv_pop_open);
            allPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            gaoPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            diPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            iv_pop_open_price.setBackgroundColor(getResources().getColor(R.color.white));
            popupSortWindowPrice = new NomalPopWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            popupSortWindowPrice.update();
            popupSortWindowPrice.setTouchable(true);
            popupSortWindowPrice.setFocusable(true);
            popupSortWindowPrice.setOutsideTouchable(true);
            popupSortWindowPrice.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景

            contentView.setFocusableInTouchMode(true);
            popupSortWindowPrice.setBackgroundDrawable(new BitmapDrawable());
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int yPos = manager.getDefaultDisplay().getWidth() / 3 - popupSortWindowPrice.getWidth() / 3;
        }
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupSortWindowPrice.dismiss();
            }
        });
        // Example: with price "1" only diPriceTxv is orange; with "2" only gaoPriceTxv; with ""
        // only allPriceTxv.
        if (price.equals("1")){
            allPriceTxv.setTextColor(getResources().getColor(R.color.black));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.black));
            diPriceTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
        }else if (price.equals("2")){
            allPriceTxv.setTextColor(getResources().getColor(R.color.black));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            diPriceTxv.setTextColor(getResources().getColor(R.color.black));
        }else {
            allPriceTxv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            gaoPriceTxv.setTextColor(getResources().getColor(R.color.black));
            diPriceTxv.setTextColor(getResources().getColor(R.color.black));
        }
        // Highest first: price becomes "2", and both the header and tvTag4 read 价格最高.
        gaoPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                price = "2";
                tvPrice.setText("价格最高");
                tvTag4.setText("价格最高");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowPrice.dismiss();
            }
        });
        // Lowest first: price becomes "1", and both the header and tvTag4 read 价格最低.
        diPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                price = "1";
                tvPrice.setText("价格最低");
                tvTag4.setText("价格最低");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowPrice.dismiss();
            }
        });
        // Clearing the order empties price, restores the header label 价格 and hides tvTag4.
        allPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                price = "";
                tvPrice.setText("价格");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowPrice.dismiss();
            }
        });
        iv_pop_open_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowPrice.dismiss();
            }
        });

        popupSortWindowPrice.showAsDropDown(sortView, 0, 0);
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tvPrice, false);
        }
        // Restores the overlay and the gray price header whenever the popup closes, whether by a
        // choice, a tap on car_type_ll or iv_pop_open, or a touch outside.
        popupSortWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tvPrice, true);
            }
        });

    }

    protected void showSortWindowAddress(View sortView) {

        // Built once from pop_car_address; the five region views found here stay in fields for the
        // highlight and listener code below.
        if (popupSortWindowAddress == null) {
            // 加载popupWindow的布局文件
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.pop_car_address,
                    null);
            contentView.setAlpha(1.0f);
            lin_diss = (RelativeLayout) contentView.findViewById(R.id.car_type_ll);
            tvAll = (TextView) contentView.findViewById(R.id.tv_all);
            tvDong = (TextView) contentView.findViewById(R.id.tv_dong);
            tvNan = (TextView) contentView.findViewById(R.id.tv_nan);
            tvXi = (TextView) contentView.findViewById(R.id.tv_xi);
            tvBei = (TextView) contentView.findViewById(R.id.tv_bei);
            iv_pop_open = (LinearLayout) contentView.findViewById(R.id.iv_pop_open);
            tvAll.setBackgroundColor(getResources().getColor(R.color.white));
            tvDong.setBackgroundColor(getResources().getColor(R.color.white));
            tvNan.setBackgroundColor(getResources().getColor(R.color.white));
            tvXi.setBackgroundColor(getResources().getColor(R.color.white));
            tvBei.setBackgroundColor(getResources().getColor(R.color.white));
            iv_pop_open.setBackgroundColor(getResources().getColor(R.color.white));
            // 创建PopupWindow对象
            popupSortWindowAddress = new NomalPopWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            popupSortWindowAddress.update();
            popupSortWindowAddress.setTouchable(true);
            popupSortWindowAddress.setFocusable(true);
            popupSortWindowAddress.setOutsideTouchable(true);
            popupSortWindowAddress.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景

            contentView.setFocusableInTouchMode(true);
            popupSortWindowAddress.setBackgroundDrawable(new BitmapDrawable());
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int yPos = manager.getDefaultDisplay().getWidth() / 3 - popupSortWindowAddress.getWidth() / 3;

        }
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupSortWindowAddress.dismiss();
            }
        });

        // Highlights one of five views: addStr "1" to "4" marks tvDong, tvNan, tvXi or tvBei in
        // that order, and any other value, including "", marks tvAll.
        if (addStr.equals("1")){
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        }else if (addStr.equals("2")){
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        }else if (addStr.equals("3")){
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        }else if (addStr.equals("4")){
            tvAll.setTextColor(getResources().getColor(R.color.black));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.app_theme_orange));
        }else {
            tvAll.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvDong.setTextColor(getResources().getColor(R.color.black));
            tvNan.setTextColor(getResources().getColor(R.color.black));
            tvXi.setTextColor(getResources().getColor(R.color.black));
            tvBei.setTextColor(getResources().getColor(R.color.black));
        }
        // Each region choice stores its code in addStr, shows its label in both the header and
        // tvTag3, and reloads from page 1.
        tvDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addStr = "1";
                tvAddress.setText("东区");
                tvTag3.setText("东区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addStr = "2";
                tvAddress.setText("南区");
                tvTag3.setText("南区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addStr = "3";
                tvAddress.setText("西区");
                tvTag3.setText("西区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addStr = "4";
                tvAddress.setText("北区");
                tvTag3.setText("北区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowAddress.dismiss();
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Choosing all regions empties addStr, restores the header label 地区 and hides
                // tvTag3.
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setText("");
                tvTag3.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                popupSortWindowAddress.dismiss();
            }
        });
        iv_pop_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowAddress.dismiss();
            }
        });

        popupSortWindowAddress.showAsDropDown(sortView, 0, 0);
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tvAddress, false);
        }
        // Fades the overlay out and returns the region header to gray when the popup closes.
        popupSortWindowAddress.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tvAddress, true);
            }
        });

    }

    /**
     * Runs the carSourceSearch2 request for the first page of 20 and stores the returned brand
     * name and id in the static fields.
     */
    void carSourceSearch2(final String words) {
        // The brand fields are cleared before the request, so while it is pending or after it
        // fails they stay empty.
        brandName = "";
        brandId = "";
        Call<CarListSearchBean> request = HttpUtils.getInstance().create(VehicleSourceService.class).carSourceSearch2(words, "1", "20");
        request.enqueue(new RequestCallBack<CarListSearchBean>() {
            @Override
            public void onSuccess(Call<CarListSearchBean> call, Response<CarListSearchBean> response) {
                // Both values come from the brand object in the response body.
                brandName = response.body().getBrand().getName();
                brandId = response.body().getBrand().getId();
            }

            @Override
            public void onFailure(Call<CarListSearchBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(SourceActivity.this, t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled screen, leaves the filters and list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR_LIST:
                    // The search screen's result resets the model filter and its header label
                    // before reloading with the current keyword.
                    tvBrand.setText("车型");
                    modelId = "";
                    // A new search starts from page 1.
                    pages = 1;
                    getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);
                    break;
                case REQUEST_CAR:
                    // Model name and id come from the Bundle extra "bundle_car" under
                    // car_model_name and car_model_id.
                    modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    tvBrand.setText(modelName);
                    pages = 1;
                    getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);

                    break;
                // Besides the model, this stores the series in typeName and typeId; a non-empty
                // typeId makes the brand header open that series' models and makes onStart skip
                // its first search.
                case REQUEST_CAR_TYPE:
                    typeName = data.getBundleExtra("bundle_car").getString("car_type_name");
                    typeId = data.getBundleExtra("bundle_car").getString("car_type_id");
                    modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    tvBrand.setText(modelName);
                    pages = 1;
                    getCarSearch(sourcekey, pages + "", modelId, addStr, price, sourcekeyId, size);

                    break;
            }
        }
    }

}
