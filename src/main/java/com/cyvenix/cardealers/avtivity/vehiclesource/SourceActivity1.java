/*
 * Builds a screen that lists vehicle sources and lets the user narrow them by keyword, brand or
 * model, area and price. Filter choices are held in static strings (sourcekey, brand, addStr,
 * price, the type and model ids), so other classes can read or set them and they outlive this
 * instance. Each filter change resets pages to 1 and passes the current filters to getCarSearch.
 * Two lazily built popups choose area and price, and child activities return brand or model
 * choices through onActivityResult. The static handler clears or fills the tag row and the brand
 * filter from outside the instance.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarSourceAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarListSearchBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the shared onClick below handles the back arrow and the
 * brand, area and price bars.
 */
public class SourceActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which child
     * screen returned.
     */
    private static final int REQUEST_CAR_LIST = 101;
    private static final int REQUEST_CAR = 102;
    private static final int REQUEST_CAR_TYPE = 103;
    /**
     * Public static filter state shared with other classes; it stays set after this activity
     * finishes, so a later instance starts from the last values.
     */
    public static String sourcekey = "";
    public static String brandName = "";
    public static String brandId = "";
    public static String typeName = "";
    public static String typeId = "";
    public static String modelName = "";
    public static String modelId = "";
    LinearLayout llSearch;
    /**
     * Static so the static handler can reach it; it points at the views of the instance whose
     * initView ran last.
     */
    static TextView tvKey;
    LinearLayout llBrand;
    static TextView tvBrand;
    LinearLayout llAddress;
    TextView tvAddress;
    LinearLayout llPrice;
    TextView tvPrice;

    ImageView imgLeft;
    private CarSourceAdapter carSourceAdapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * 1-based page counter sent as text; every filter change sets it back to 1, and only reaching
     * the last row advances it.
     */
    int pages = 1;
    ArrayList<CarBean> carList = new ArrayList<>();
    TextView tvTagDelete;
    /**
     * The five tag views are static for the same reason as tvKey: the static handler hides and
     * clears them.
     */
    static TextView tvTag1;
    static TextView tvTag2;
    static TextView tvTag3;
    static TextView tvTag4;
    static TextView tvTag5;
    LinearLayout llTags;

    /**
     * Runs each time the screen becomes visible, so it re-reads sourcekey, which may have been
     * changed while another screen was in front.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The brand lookup runs only when neither a type nor a brand is chosen; carSourceSearch2
        // clears brandId first and refills it when its request succeeds.
        if (typeId.equals("") && brandId.equals("")) {
            carSourceSearch2(sourcekey);
        }

        tvKey.setText(sourcekey);
        // A non-empty keyword that differs from the fixed hint text counts as a real search: it
        // shows in the first tag and triggers a fresh page-1 query.
        if (sourcekey.length() > 0 && !sourcekey.equals("搜索品牌/车系")) {
            tvTag1.setText(sourcekey);
            tvTag1.setVisibility(View.VISIBLE);
            llTags.setVisibility(View.GONE);

            // Restarting at page 1 keeps a new keyword from being combined with a page number left
            // over from earlier scrolling.
            pages = 1;
            getCarSearch(sourcekey, "" + pages, brand, addStr, price);
        } else {
            tvTag1.setVisibility(View.GONE);
            llTags.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadContentView() {
        // mContext is set before any view or intent code in this class runs, because the listeners
        // and popups below use it.
        mContext = this;
        setContentView(R.layout.activity_source);
        // The static typeId can be set to null from outside; it is normalised here because onStart
        // and onClick call typeId.equals("").
        if (typeId == null) {
            typeId = "";
        }
    }

    @Override
    protected void initView() {
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvKey = (TextView) findViewById(R.id.tv_key);
        llBrand = (LinearLayout) findViewById(R.id.ll_brand);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        tvTagDelete = (TextView) findViewById(R.id.tv_tag_delete);
        tvTag1 = (TextView) findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) findViewById(R.id.tv_tag2);
        tvTag3 = (TextView) findViewById(R.id.tv_tag3);
        tvTag4 = (TextView) findViewById(R.id.tv_tag4);
        tvTag5 = (TextView) findViewById(R.id.tv_tag5);
        llTags = (LinearLayout) findViewById(R.id.ll_tags);

        // Pulling down reloads from page 1 with the current keyword and filters.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pages = 1;
                getCarSearch(sourcekey, "" + pages, brand, addStr, price);
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row becomes visible the next page is requested; starting from
                // 1, two such events send "2" and then "3".
                pages++;
                getCarSearch(sourcekey, "" + pages, brand, addStr, price);
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are one ahead of carList, so position 1 maps to carList entry 0.
                int carIndex = i - 1;
                // Only the position one past the last car is treated as the release entry; for
                // example, with 3 cars, position 4 gives carIndex 3, which equals the size and
                // opens ReleaseCarActivity.
                if (carIndex != carList.size()) {
                    Intent intent = new Intent(mContext, CarDetailsActivity.class);
                    intent.putExtra("id", carList.get(carIndex).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ReleaseCarActivity.class);
                    startActivity(intent);
                }
            }
        });

        new DividerDecoration.Builder(mContext)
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
        tvTag1.setOnClickListener(this);
        tvTag2.setOnClickListener(this);
        tvTag3.setOnClickListener(this);
        tvTag4.setOnClickListener(this);
        tvTag5.setOnClickListener(this);
        tvTagDelete.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets type "source"; its answer arrives in onActivityResult
                // under REQUEST_CAR_LIST.
                startActivityForResult(new Intent(mContext, CarListSearchActivity.class).putExtra("type", "source"), REQUEST_CAR_LIST);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the back arrow and the brand, area and price bars.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ll_brand:
                // With no type chosen yet, the user picks a type within the current brand. Once a
                // type id exists, the same bar opens the model list for that type.
                // REQUEST_CAR_TYPE later fills typeId, so the next tap switches to
                // CarModelsActivity.
                if (typeId.equals("")) {
                    Intent intent = new Intent(mContext, CarTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("brandId", brandId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CAR_TYPE);
                } else {
                    Intent intent = new Intent(mContext, CarModelsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("carTypeId", typeId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CAR);
                }
                break;
            case R.id.ll_address:
                showSortWindowAddress(llAddress);
                break;
            case R.id.ll_price:
                showSortWindowPrice(llPrice);
                break;
        }
    }

    /**
     * Static filter values that the popups and the handler change. An empty string means no
     * filter. price uses "1" or "2", and addStr uses "1" to "4".
     */
    static String brand = "";
    static String addStr = "";
    static String price = "";


    /**
     * Callers pass the keyword, the page number as text, a brand or model id, the area code and
     * the price code, in that order; the service comes from the shared HttpUtils instance.
     */
    private void getCarSearch(String words, String pages, String car_condition, String area, String price) {
        VehicleSourceService service = HttpUtils.getInstance().create(VehicleSourceService.class);
    }

    /**
     * Shared between both popups: it holds the close area of whichever popup was inflated most
     * recently.
     */
    LinearLayout lin_diss;
    private PopupWindow popupSortWindowPrice;

    /**
     * Shows the price-order popup under sortView, highlights the current price code and lets the
     * user change it.
     */
    protected void showSortWindowPrice(View sortView) {

        // The popup and its three option views are built only on the first call; later calls reuse
        // them and only refresh the highlight and listeners.
        if (popupSortWindowPrice == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.pop_car_price, null);
            view.setAlpha(1);
            lin_diss = (LinearLayout) view.findViewById(R.id.car_type_ll);
            allPriceTxv = (TextView) view.findViewById(R.id.all_price_txv);
            gaoPriceTxv = (TextView) view.findViewById(R.id.gao_price_txv);
            diPriceTxv = (TextView) view.findViewById(R.id.di_price_txv);
            // White backgrounds are set in code so the options look the same whatever the layout
            // defines.
            allPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            gaoPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));
            diPriceTxv.setBackgroundColor(getResources().getColor(R.color.white));

            // 创建PopupWindow对象
            popupSortWindowPrice = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // 刷新状态

            popupSortWindowPrice.update();
            popupSortWindowPrice.setTouchable(true);
            popupSortWindowPrice.setFocusable(true);
            // A background drawable must be set for outside touches to dismiss a PopupWindow on
            // older Android releases, which is why an empty BitmapDrawable follows.
            popupSortWindowPrice.setOutsideTouchable(true);

            view.setFocusableInTouchMode(true);
            popupSortWindowPrice.setBackgroundDrawable(new BitmapDrawable());
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth() / 3 - popupSortWindowPrice.getWidth() / 3;
        }

        // Touching the popup's full-screen backdrop area closes it without changing the filter.
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowPrice.dismiss();
            }
        });

        // The chosen option is shown in red and the others in black: "1" lights diPriceTxv, "2"
        // lights gaoPriceTxv, and any other value, including empty, lights the "all" option.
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


        // Each price option stores its code, updates the bar label and the fourth tag, restarts at
        // page 1, queries, then closes the popup.
        gaoPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "2";
                tvPrice.setText("价格最高");
                tvTag4.setText("价格最高");
                tvTag4.setVisibility(View.VISIBLE);
                pages = 1;
                // The price handlers take the keyword from the first tag's text and the brand
                // filter from brand.
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price);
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
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price);
                popupSortWindowPrice.dismiss();
            }
        });
        // Choosing "all" clears the price code and hides the fourth tag, so later queries carry no
        // price filter.
        allPriceTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = "";
                tvPrice.setText("价格");
                tvTag4.setText("");
                tvTag4.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(tvTag1.getText().toString(), "" + pages, brand, addStr, price);
                popupSortWindowPrice.dismiss();
            }
        });
        // Anchored directly below the bar that was tapped, with no offset.
        popupSortWindowPrice.showAsDropDown(sortView, 0, 0);
    }

    /**
     * Created on the first showSortWindowPrice call; null until then.
     */
    TextView allPriceTxv, gaoPriceTxv, diPriceTxv;

    /**
     * Created on the first showSortWindowAddress call; null until then.
     */
    TextView tvAll, tvDong, tvNan, tvXi, tvBei;

    private PopupWindow popupSortWindowAddress;

    /**
     * Shows the area popup under sortView. It follows the same lazy build, highlight and select
     * pattern as the price popup, using the area code addStr.
     */
    protected void showSortWindowAddress(View sortView) {

        if (popupSortWindowAddress == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.pop_car_address, null);
            view.setAlpha(1);
            lin_diss = (LinearLayout) view.findViewById(R.id.car_type_ll);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            tvDong = (TextView) view.findViewById(R.id.tv_dong);
            tvNan = (TextView) view.findViewById(R.id.tv_nan);
            tvXi = (TextView) view.findViewById(R.id.tv_xi);
            tvBei = (TextView) view.findViewById(R.id.tv_bei);
            tvAll.setBackgroundColor(getResources().getColor(R.color.white));
            tvDong.setBackgroundColor(getResources().getColor(R.color.white));
            tvNan.setBackgroundColor(getResources().getColor(R.color.white));
            tvXi.setBackgroundColor(getResources().getColor(R.color.white));
            tvBei.setBackgroundColor(getResources().getColor(R.color.white));

            // 创建PopupWindow对象
            popupSortWindowAddress = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // 刷新状态

            popupSortWindowAddress.update();
            popupSortWindowAddress.setTouchable(true);
            popupSortWindowAddress.setFocusable(true);
            popupSortWindowAddress.setOutsideTouchable(true);

            view.setFocusableInTouchMode(true);
            popupSortWindowAddress.setBackgroundDrawable(new BitmapDrawable());
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth() / 3 - popupSortWindowAddress.getWidth() / 3;
        }

        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowAddress.dismiss();
            }
        });
        // Area code "1" to "4" highlights the matching option in red, and anything else highlights
        // the "all" option.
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

        // Each area option stores its code, writes its label to the area bar and the third tag,
        // resets to page 1 and queries.
        tvDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "1";
                tvAddress.setText("东区");
                tvTag3.setText("东区");
                tvTag3.setVisibility(View.VISIBLE);
                pages = 1;
                // Unlike the price handlers, the area handlers pass sourcekey and modelId rather
                // than the first tag's text and brand.
                getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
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
                getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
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
                getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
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
                getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });
        // "All areas" clears addStr and hides the third tag.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStr = "";
                tvAddress.setText("地区");
                tvTag3.setText("");
                tvTag3.setVisibility(View.GONE);
                pages = 1;
                getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
                popupSortWindowAddress.dismiss();
            }
        });
        popupSortWindowAddress.showAsDropDown(sortView, 0, 0);
    }


    /**
     * Static handler that other classes can post to. It works only on the static views and
     * filters, so it acts on the instance that last ran initView.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 empties and hides all five tags and clears the brand, area and price
                // filters. It does not touch sourcekey or the type and model ids.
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
                    break;
                // what 2 takes a CarBean in msg.obj and uses its type name and type id as the
                // brand filter.
                case 2:
                    CarBean carTypeBean = (CarBean) msg.obj;
                    tvBrand.setText(carTypeBean.getType_name());
                    tvTag2.setText(carTypeBean.getType_name());
                    brand = carTypeBean.getType_id();
                    tvTag2.setVisibility(View.VISIBLE);
                    break;
                // what 3 also expects a CarBean but uses its name and car id instead of the type
                // fields.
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
     * Handles results from the search, model and type screens. Each accepted result restarts the
     * list at page 1 with modelId as the brand argument.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves every filter unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR_LIST:
                    // After a new keyword search the brand bar goes back to its default label.
                    tvBrand.setText("车型");
                    // A new search starts from page 1, as the filter popups do.
                    pages = 1;
                    getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
                    break;
                case REQUEST_CAR:
                    // The model screen returns its choice in the "bundle_car" bundle; only the
                    // model name and id are taken.
                    modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    tvBrand.setText(modelName);
                    pages = 1;
                    getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
                    break;
                case REQUEST_CAR_TYPE:
                    // The type screen returns type and model together. Storing typeId here makes
                    // the next brand-bar tap open the model list.
                    typeName = data.getBundleExtra("bundle_car").getString("car_type_name");
                    typeId = data.getBundleExtra("bundle_car").getString("car_type_id");
                    modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    tvBrand.setText(modelName);
                    pages = 1;
                    getCarSearch(sourcekey, "" + pages, modelId, addStr, price);
                    break;
            }
        }
    }

    /**
     * Looks up the brand for a keyword and stores its name and id in the static brandName and
     * brandId when the call succeeds.
     */
    void carSourceSearch2(String words) {
        // Cleared before the request, so a failed or still-running request leaves no earlier brand
        // in place.
        brandId = "";
        brandName = "";
        // Sends the keyword with the fixed arguments "1" and "20", and the RequestCallBack
        // receives the result.
        Call<CarListSearchBean> request = HttpUtils.getInstance().create(VehicleSourceService.class).carSourceSearch2(words, "1", "20");
        request.enqueue(new RequestCallBack<CarListSearchBean>() {
            @Override
            public void onSuccess(Call<CarListSearchBean> call, Response<CarListSearchBean> response) {
                // Reads the brand object straight from the response body; a failed call shows its
                // message in a short toast instead.
                brandName = response.body().getBrand().getName();
                brandId = response.body().getBrand().getId();
            }

            @Override
            public void onFailure(Call<CarListSearchBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(SourceActivity1.this, t.getMessage());
            }
        });
    }

}
