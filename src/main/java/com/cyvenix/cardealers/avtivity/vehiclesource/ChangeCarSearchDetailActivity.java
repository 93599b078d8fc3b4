/*
 * Shows one car-search entry, loaded by the "id" intent extra together with the user value stored
 * under "ID". It lets the user edit the entry and pass it on for publishing. The detail reply
 * fills the views and seeds the brand, series, model, colour and guide-price fields. Pickers for
 * car, city, time and colour then overwrite those fields, and the car and city pickers return
 * through onActivityResult. showCollection tracks the favourite state and decides whether a click
 * sends a collect or a delete request. tv_next hands the current fields and the typed price to
 * VehicleSourceReleaseActivity.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.bean.CodeMsg;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarColorBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeCarSearchDetailActivity extends BaseActivity {
    /**
     * tv_collection=>是否收藏
     * tv_next=》发布
     * tv_name=》车型
     * tv_color=》颜色
     * tv_area=》地区
     * tv_mark=》备注
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_price)
    EditText tvPrice;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_mark)
    TextView tvMark;
    @BindView(R.id.tv_next)
    TextView tvNext;
    Response<CarBean> responseBean;
    /**
     * Mirrors the favourite state from the detail reply or from the last collect or delete request
     * that returned code 200. tv_collection clicks use it to choose which request to send.
     */
    boolean showCollection = false;
    private static final int REQUEST_CAR_CODE = 100;//选择车系请求码
    private static final int REQUEST_CITY_CODE = 101;// 选择地区请求码
    /**
     * Set from the city picker's "bundle_city" result. cityName is what tv_area then shows.
     */
    String cityName = "", cityId = "";
    /**
     * The current selection. It is seeded from the detail reply, overwritten by the car picker
     * result, and sent as extras when tv_next is clicked.
     */
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";
    String modelName = "";
    String modelId = "";
    String guidancePrice = "";
    String color = "";
    /**
     * Entry id taken from the launching intent and used by the collect and delete requests. It
     * stays empty if the intent has no "id" extra.
     */
    String id="";

    @Override
    protected void loadContentView() {

        mContext = this;
        setContentView(R.layout.activity_car_search_detail);
        // Binding has to follow setContentView, because ButterKnife looks up the @BindView ids in
        // the inflated layout. Until then the bound views are null.
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {

        initTitlebar("寻车详情", R.drawable.icon_back_white, 0, "");

    }

    @Override
    protected void initData() {

        // Without an "id" extra no detail is requested, and every field keeps its empty default.
        if (getIntent().getStringExtra("id") != null) {
            id=""+getIntent().getStringExtra("id");
            getCarSearchInfo("" + getIntent().getStringExtra("id"));
        }


    }



    @Override
    protected void setListener() {

        tvNext.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvColor.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name://车系
                // The pick comes back through onActivityResult under REQUEST_CAR_CODE as a
                // "bundle_car" bundle.
                Intent carIntent = new Intent(this, CarBrandActivity.class);
                startActivityForResult(carIntent, REQUEST_CAR_CODE);

                break;
            case R.id.tv_time://时间
                // There are two fixed choices. The wheel callback's index selects the label, which
                // is only written into tvTime and not stored in a field.
                final ArrayList<String> timeList = new ArrayList<>();
                timeList.add("7天");
                timeList.add("15天");
                Util.alertBottomWheelOption(this, timeList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvTime.setText(timeList.get(postion));
                    }
                });
                break;
            case R.id.tv_color://颜色
                // Colours are listed per model, so a model id is needed first. It is empty until
                // the detail reply or the car picker sets it.
                if (modelId.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择车型");
                    return;
                }
                getCarColor(modelId);

                break;
            case R.id.tv_area://地区
                Intent cityIntent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(cityIntent, REQUEST_CITY_CODE);
                break;

            case R.id.img_left:
                finish();
                break;
            case R.id.tv_collection://收藏
                // A favourited entry sends a delete and any other state sends a collect. The flag
                // and icon change only after the server answers with code 200.
                if (showCollection) {
                    deleteCollect(id);
                } else {
                    collectCar(id);
                }

                break;
            case R.id.tv_next://发布
                // The extras carry the current selection, the colour and the guide price, plus a
                // fixed "data" value of "yes".
                Intent intent=new Intent(mContext,VehicleSourceReleaseActivity.class);
                intent.putExtra("data","yes");
                intent.putExtra("brandName",brandName);
                intent.putExtra("brandId",brandId);
                intent.putExtra("typeName",typeName);
                intent.putExtra("typeId",typeId);
                intent.putExtra("modelName",modelName);
                intent.putExtra("modelId",modelId);
                intent.putExtra("color",color);
                intent.putExtra("guidancePrice",guidancePrice);
                // The price is read from the EditText at click time, so whatever the user typed is
                // sent instead of the loaded value.
                intent.putExtra("price",tvPrice.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取车色
     */
    private void getCarColor(String id) {
        // 创建 网络请求接口 的实例
        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarColorBean> request = vehicleSourceService.getCarColor(id);
        request.enqueue(new RequestCallBack<CarColorBean>() {
            @Override
            public void onSuccess(Call<CarColorBean> call, final Response<CarColorBean> response) {
                // The outer and inner colour lists from the reply feed a two-wheel picker. For
                // example, picking index 1 of outer ["A","B"] and index 0 of inner ["C"] stores
                // "B/C" in color.
                Util.alertColor(ChangeCarSearchDetailActivity.this, response.body().getOutColor(), response.body().getInColor(),
                        new Util.OnColorViewClick() {
                            @Override
                            public void onClick(View view, int outPosition, int inPosition) {

                                // response is final so that this later callback can read the same
                                // two lists. The joined value is what tv_next then forwards.
                                color = response.body().getOutColor().get(outPosition) + "/" + response.body().getInColor().get(inPosition);

                                tvColor.setText(color);
                            }
                        });

            }

            @Override
            public void onFailure(Call<CarColorBean> call, Throwable t) {

                ToastUtil.ToastMsgShort(mContext, t.getMessage());

            }
        });
    }

    /**
     * 获取寻车详情
     */
    private void getCarSearchInfo(String id) {
        // 创建 网络请求接口 的实例
        final VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // Sends the entry id together with the value stored under "ID", which defaults to an empty
        // string when nothing is stored.
        Call<CarBean> request = vehicleSourceService.getCarSearchInfo(id, Sputils.getString("ID", ""));
        request.enqueue(new RequestCallBack<CarBean>() {
            @Override
            public void onSuccess(Call<CarBean> call, Response<CarBean> response) {
                responseBean = response;
                // Fills the visible fields. The guide price is wrapped in a prefix and a 万 suffix,
                // so a guide of 12.5 shows as 指导价:12.5万.
                tvName.setText(response.body().getName());
                tvPrice.setText(response.body().getPrice());
                tvGuide.setText("指导价:" + response.body().getGuide() + "万");
                tvCreateTime.setText("创建时间:" + StringUtil.friendly_time(response.body().getCreate_time()));
                tvColor.setText(response.body().getColor());
                tvArea.setText(response.body().getArea());

                // The same reply seeds the selection fields, so tv_color and tv_next work without
                // re-picking. modelName takes the same name text shown in tvName.
                brandName = response.body().getBrand_name();
                brandId = response.body().getBrand_id();
                typeName = response.body().getType_name();
                typeId = response.body().getType_id();
                modelName = response.body().getName();
                modelId = response.body().getCar_id();
                color = response.body().getColor();
                guidancePrice=response.body().getGuide();

                // Moving focus to tvMark after the fields are filled means the price EditText no
                // longer holds focus.
                tvMark.setFocusable(true);
                tvMark.setFocusableInTouchMode(true);
                tvMark.requestFocus();

                // A collect value of "1" sets the flag and the filled icon. Any other value clears
                // the flag and shows the grey icon.
                if (response.body().getCollect().equals("1")) {
                    showCollection = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示

                    tvCollection.setCompoundDrawables(null, drawable, null, null);
                } else {
                    showCollection = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection_hui);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示

                    tvCollection.setCompoundDrawables(null, drawable, null, null);
                }
            }

            @Override
            public void onFailure(Call<CarBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 收藏
     *
     * @param id
     */
    private void collectCar(String id) {
        // collectCar and deleteCollect send the same fixed first argument, followed by the entry
        // id.
        Call<ResponseBody> request = HttpUtils.getInstance().create(VehicleSourceService.class)
                .collectCar("2", id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The reply is parsed as a CodeMsg. Only code "200" sets the flag and swaps
                    // the icon; other codes leave both unchanged and show no message.
                    CodeMsg codeMsg = new Gson().fromJson(response.body().string(), CodeMsg.class);
                    if (codeMsg.code.equals("200")) {
                        showCollection = true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示

                        tvCollection.setCompoundDrawables(null, drawable, null, null);
                    }
                } catch (IOException e) {
                    // A failure to read the body is only logged, so the favourite state stays as
                    // it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param id
     */
    private void deleteCollect(String id) {
        Call<ResponseBody> request = HttpUtils.getInstance().create(VehicleSourceService.class)
                .deleteCollect("2", id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    CodeMsg codeMsg = new Gson().fromJson(response.body().string(), CodeMsg.class);
                    // This mirrors collectCar: a code "200" reply clears the flag and restores the
                    // grey icon.
                    if (codeMsg.code.equals("200")) {
                        showCollection = false;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection_hui);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示

                        tvCollection.setCompoundDrawables(null, drawable, null, null);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as backing out of a picker, leave every field unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CAR_CODE://车型

                    // These are the key names that CarTypeActivity's relay writes. The model id
                    // read here is what the colour picker requests next.
                    brandName = data.getBundleExtra("bundle_car").getString("car_brand_name");
                    brandId = data.getBundleExtra("bundle_car").getString("car_brand_id");
                    typeName = data.getBundleExtra("bundle_car").getString("car_type_name");
                    typeId = data.getBundleExtra("bundle_car").getString("car_type_id");
                    modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    guidancePrice = data.getBundleExtra("bundle_car").getString("guidance_price");


                    // tvName shows brand, series and model joined by single spaces. For example,
                    // brand "A", series "B" and model "C" give "A B C".
                    tvName.setText(brandName + " " + typeName + " " + modelName);
                    break;

                case REQUEST_CITY_CODE://地址
                    // The "bundle_city" bundle carries the city name and id, and only the name is
                    // shown.
                    cityName = data.getBundleExtra("bundle_city").getString("city");
                    cityId = data.getBundleExtra("bundle_city").getString("city_id");
                    tvArea.setText(cityName);
                    break;
            }
        }
    }
}
