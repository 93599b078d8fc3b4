/*
 * Lets the user pick a car brand, then a type, and optionally a model, and sends the choice to
 * SourceFragment through its static handler before this screen finishes. The brand list loads once
 * in initData and fills the ListView, and a letter side bar jumps to a letter's section. Tapping a
 * brand stores its name and id and fetches that brand's types, which appear in a popup anchored to
 * the list. Tapping a type row sends brand and type as message code 2. The type adapter's item
 * callback instead opens CarModelsActivity, and an OK result from it sends brand, type and model
 * as code 3.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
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
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarBrandBean;
import com.cyvenix.cardealers.bean.car.GetCarTypeBean;
import com.cyvenix.cardealers.fragment.SourceFragment;
import com.cyvenix.cardealers.listener.MyOnClickListener;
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

public class SourceCarBrandActivity extends BaseActivity {
    /**
     * Stays null until the brand list first loads successfully, which is why the side-bar listener
     * checks it before use.
     */
    CarAdapter adapter;
    ListView listview;
    private SideBar sideBar;
    private TextView dialog;

    public Context mContext;
    /**
     * Only grows: each successful brand response is appended, and the adapter wraps this same
     * list, so list row positions index straight into it.
     */
    ArrayList<CarBrandBean> carList = new ArrayList<>();
    /**
     * Replaced by each type response; the popup adapter and both type click handlers read it by
     * position.
     */
    ArrayList<CarTypeBean> carTypeList = new ArrayList<>();

    /**
     * Built on the first showSortWindow call and reused for every later brand.
     */
    private NomalPopWindow popupSortWindow;

    /**
     * Request code for CarModelsActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_CAR=102;

    /**
     * These four strings carry the selection across the asynchronous steps and stay empty until
     * their step runs.
     */
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";
    /**
     * Found in the popup layout on first show; tapping it closes the popup without a choice.
     */
    LinearLayout lin_diss;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_car_brand);
    }

    @Override
    protected void initView() {
        initTitlebar("车牌选择", R.drawable.icon_back_white, 0, "");
        listview = (ListView) findViewById(R.id.province_listview);
        sideBar = (SideBar) findViewById(R.id.province_sidrbar);
        dialog = (TextView) findViewById(R.id.province_dialog);
        sideBar.setTextView(dialog);
    }

    @Override
    protected void initData() {
        // Only brands are fetched up front; types are fetched per brand on tap.
        getCarBrands();
    }

    @Override
    protected void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // the brand list may not be loaded yet
                if (adapter == null) {
                    return;
                }
                // Maps the first character of the touched letter to the first row of that section,
                // for example "B" to the first brand under B; -1 means no brand has that letter,
                // so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(position);
                }

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is valid for carList only while the adapter wraps
                // this same list.
                brandName =carList.get(position).name;
                brandId =carList.get(position).brandId;
                // Brand name and id are stored before the type request because both later paths
                // copy them into the CarBean they send.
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
        }
    }

    /**
     * 获取车牌列表
     */
    private void getCarBrands() {
        // A Retrofit service is created from the shared HttpUtils instance for each request.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.getAllBrand();
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as a string and mapped by Gson; an IOException while
                    // reading is only printed, leaving the list as it was.
                    GetCarBrandBean data = new Gson().fromJson(response.body().string(), GetCarBrandBean.class);
                    // The status code is compared as the string "200"; any other code leaves the
                    // list unchanged with no message.
                    if (data.code.equals("200")) {
                        carList.addAll(data.data.list);
                        // The adapter is built over carList itself, so positions from list clicks
                        // line up with the data.
                        adapter = new CarAdapter(mContext, carList);
                        listview.setAdapter(adapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the throwable's message as a short toast.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 获取车型列表
     */
    private void getCarType(String brandId) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.getCarType(brandId);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    GetCarTypeBean data = new Gson().fromJson(response.body().string(), GetCarTypeBean.class);
                    if (data.code.equals("200")) {
                        // The reference is swapped before the popup is shown so the new adapter
                        // and click handlers see only this brand's types.
                        carTypeList = data.data;
                        showSortWindow(listview);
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

    CarTypesAdapter carTypesAdapter;

    ListView lvGroup;

    protected void showSortWindow(View sortView) {
        // Only the first call inflates and configures the window; later calls skip to rebinding
        // the adapter.
        if (popupSortWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pop_car_type, null);
            view.setAlpha(1.0f);
            lvGroup = (ListView) view.findViewById(R.id.province_listview);
            lin_diss = (LinearLayout) view.findViewById(R.id.car_type_ll);
            popupSortWindow = new NomalPopWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupSortWindow.update();
            // The popup is made touchable, focusable and closable by outside taps so it takes
            // input over the brand list.
            popupSortWindow.setTouchable(true);
            popupSortWindow.setFocusable(true);
            popupSortWindow.setOutsideTouchable(true);
            popupSortWindow.setAnimationStyle(R.style.AnimationRightFade);

            view.setFocusableInTouchMode(true);
            popupSortWindow.setBackgroundDrawable(new BitmapDrawable());

            WindowManager windowManager = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE));
            int xOffset = windowManager.getDefaultDisplay().getWidth() / 3 - popupSortWindow.getWidth() / 3;

        }
        // A fresh adapter is made on every show over the current carTypeList; its item callback
        // opens CarModelsActivity with the type id, and the result arrives in onActivityResult.
        carTypesAdapter = new CarTypesAdapter(SourceCarBrandActivity.this, carTypeList, new MyOnClickListener() {
            @Override
            public void ItemOnClick(int position) {
                typeName = carTypeList.get(position).name;
                typeId = carTypeList.get(position).carTypeId;
                Intent  intent = new Intent(mContext, CarModelsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("carTypeId",carTypeList.get(position).carTypeId);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CAR);
            }

            @Override
            public void OnClick() {

            }
        });
        lvGroup.setAdapter(carTypesAdapter);
        // A row tap finishes the choice without a model, sending brand and type only.
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeName = carTypeList.get(position).name;
                typeId = carTypeList.get(position).carTypeId;
                CarBean carBean =new CarBean();
                carBean.setBrand_name(brandName);
                carBean.setBrand_id(brandId);
                carBean.setType_name(typeName);
                carBean.setType_id(typeId);
                Message msg = new Message();
                msg.obj = carBean;
                msg.what = 2;
                // The handler is a static field of SourceFragment; code 2 marks a brand-and-type
                // choice.
                SourceFragment.handler.sendMessage(msg);
                finish();
                // The popup is dismissed after finish is requested; finish does not stop this
                // method, so dismiss still runs.
                popupSortWindow.dismiss();
            }
        });

        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindow.dismiss();
            }
        });

        // Shown directly under the anchor view with no offset.
        popupSortWindow.showAsDropDown(sortView, 0, 0);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled model screen leaves this activity and its popup
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR:
                    // The result is expected to carry a "bundle_car" bundle holding the model name
                    // and id.
                    String model_name = data.getBundleExtra("bundle_car").getString("car_model_name");
                    String model_id = data.getBundleExtra("bundle_car").getString("car_model_id");
                    CarBean carBean =new CarBean();
                    carBean.setBrand_name(brandName);
                    carBean.setBrand_id(brandId);
                    carBean.setType_name(typeName);
                    carBean.setType_id(typeId);
                    carBean.setName(model_name);
                    carBean.setCar_id(model_id);
                    Message msg = new Message();
                    msg.obj = carBean;
                    // Code 3 marks a full brand, type and model choice, unlike code 2 from the
                    // type row.
                    msg.what = 3;
                    SourceFragment.handler.sendMessage(msg);
                    finish();
                    break;
            }
        }
    }
}
