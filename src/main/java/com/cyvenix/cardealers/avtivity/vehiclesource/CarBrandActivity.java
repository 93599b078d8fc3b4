/*
 * Lets the user pick a car brand, then a car type, then a model, and hands all three choices plus
 * a guidance price back to the screen that opened it. initData loads the brand list into listview.
 * Tapping a brand stores its name and id and requests that brand's types. A successful reply opens
 * a popup of types, and tapping one stores the type and starts CarModelsActivity. When that screen
 * returns OK, onActivityResult merges its model bundle with the stored brand and type fields into
 * the result and finishes.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarAdapter;
import com.cyvenix.cardealers.adapter.CarTypesAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarBrandBean;
import com.cyvenix.cardealers.bean.car.GetCarTypeBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.NomalPopWindow;
import com.cyvenix.cardealers.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarBrandActivity extends BaseActivity {
    public Context mContext;
    ListView listview;
    private SideBar sideBar;
    private TextView dialog;
    CarAdapter adapter;
    CarTypesAdapter carTypesAdapter;

    private View include_a;
    /**
     * Filled only by getCarBrands; row positions in listview index straight into this list because
     * the adapter is built from it.
     */
    ArrayList<CarBrandBean> carList = new ArrayList<>();
    /**
     * Replaced by reference on each successful type response; the popup's item clicks read
     * whatever list is current at tap time.
     */
    ArrayList<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * Created lazily on the first showSortWindow call and reused for every later brand tap.
     */
    private NomalPopWindow popupSortWindow;
    /**
     * Request code that onActivityResult matches to recognise the reply from CarModelsActivity.
     */
    private static final int REQUEST_CAR= 102;
    LinearLayout lin_diss;
    ListView lvGroup;
    /**
     * Selection fields start empty and are overwritten by each brand or type tap, so the result
     * carries the most recent choices.
     */
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_car_brand);
    }

    @Override
    protected void initView() {
        initTitlebar("车牌选择", R.drawable.icon_back_white, 0, "");
        listview = (ListView)findViewById(R.id.province_listview);
        sideBar = (SideBar)findViewById(R.id.province_sidrbar);
        dialog = (TextView)findViewById(R.id.province_dialog);
        include_a = findViewById(R.id.include_a);
        sideBar.setTextView(dialog);
    }

    @Override
    protected void initData() {
        getCarBrands();
    }

    @Override
    protected void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // brands not loaded yet
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 leaves the list where it is instead of jumping.
                if (position != -1) {
                    listview.setSelection(position);

                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The brand is recorded before the type request is sent, so it stays set even if
                // that request fails.
                brandName = carList.get(position).name;
                brandId = carList.get(position).brandId;

                getCarType(carList.get(position).brandId);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;

            default:
                break;
        }

    }
    private void getCarBrands(){
        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        final Call<ResponseBody> request = vehicleSourceService.getAllBrand();

        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as a string and parsed with Gson; an IOException while
                    // reading is only printed, leaving the list empty.
                    GetCarBrandBean data = new Gson().fromJson(response.body().string(),GetCarBrandBean.class);
                    // Only code "200" fills the list; any other code leaves the screen unchanged
                    // with no message.
                    if(data.code.equals("200")){
                        // The brands are appended and a new adapter is attached, which also makes
                        // the side bar's letter jumps start working.
                        carList.addAll(data.data.list);
                        adapter = new CarAdapter(mContext,carList);
                        listview.setAdapter(adapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures show the throwable's message as a short toast.
                ToastUtil.ToastMsgShort(mContext,t.getMessage());
            }
        });
    }
    private void getCarType(String brandId){

        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        final Call<ResponseBody> request = vehicleSourceService.getCarType(brandId);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetCarTypeBean data = new Gson().fromJson(response.body().string(),GetCarTypeBean.class);
                    if(data.code.equals("200")){
                        // The popup adapter is rebuilt in showSortWindow, so swapping the list
                        // here is enough for it to show the new types.
                        carTypeList =  data.data;
                        // include_a is the anchor view the popup drops down from.
                        showSortWindow(include_a);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext,t.getMessage());
            }
        });
    }
    protected void showSortWindow(View sortView) {
        // Inflation and window setup run once; later calls reuse lvGroup and lin_diss from that
        // first inflation.
        if (popupSortWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pop_car_type, null);

            view.setAlpha(1.0f);
            lvGroup = (ListView) view.findViewById(R.id.province_listview);
            lin_diss = (LinearLayout) view.findViewById(R.id.car_type_ll);
            popupSortWindow = new NomalPopWindow(view,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

            popupSortWindow.update();
            popupSortWindow.setTouchable(true);
            popupSortWindow.setFocusable(true);
            popupSortWindow.setOutsideTouchable(true);
            popupSortWindow.setAnimationStyle(R.style.AnimationRightFade);

            view.setFocusableInTouchMode(true);

            // A PopupWindow needs a background drawable before outside touches and the back key
            // can dismiss it.
            popupSortWindow.setBackgroundDrawable(new BitmapDrawable());
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int senWidth = windowManager.getDefaultDisplay().getWidth()/3;
            int xOffSet = senWidth - popupSortWindow.getWidth()/3;
        }
        // The adapter and item listener are recreated on every call so they use the carTypeList
        // set just before.
        carTypesAdapter = new CarTypesAdapter(this,carTypeList);
        lvGroup.setAdapter(carTypesAdapter);
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type name and id are kept in fields because onActivityResult needs them
                // later.
                typeName = carTypeList.get(position).name;
                typeId = carTypeList.get(position).carTypeId;
                Intent intent = new Intent(mContext, CarModelsActivity.class);
                Bundle bundle = new Bundle();
                // Only the type id is passed on; CarModelsActivity works out the models from it.
                bundle.putString("carTypeId",carTypeList.get(position).carTypeId);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CAR);
                // The popup closes right after the model screen is launched, so returning lands on
                // the brand list.
                popupSortWindow.dismiss();
            }
        });
        // Tapping the car_type_ll container closes the popup without choosing a type.
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindow.dismiss();
            }
        });

        // Shown directly below the anchor with no offset, filling the window because of the
        // FILL_PARENT size.
        popupSortWindow.showAsDropDown(sortView,0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled model pick leaves this screen open on the brand
        // list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR:
                    // The model screen must return a "bundle_car" bundle holding car_model_name,
                    // car_model_id and guidance_price.
                    String modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    String modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    String guidancePrice = data.getBundleExtra("bundle_car").getString("guidance_price");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The stored brand and type choices are merged with the returned model data,
                    // using the same "bundle_car" key for the outer result.
                    bundle.putString("car_brand_name",brandName);
                    bundle.putString("car_brand_id",brandId);
                    bundle.putString("car_type_name",typeName);
                    bundle.putString("car_type_id",typeId);
                    bundle.putString("car_model_name",modelName);
                    bundle.putString("car_model_id",modelId);
                    bundle.putString("guidance_price",guidancePrice);
                    intent.putExtra("bundle_car",bundle);
                    setResult(RESULT_OK,intent);
                    // Finishing here delivers the combined selection to the caller in a single
                    // step.
                    finish();
                    break;
                default:
                    break;
            }

        }
    }
}
