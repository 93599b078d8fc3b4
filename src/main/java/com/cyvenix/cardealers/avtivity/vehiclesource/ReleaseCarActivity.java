/*
 * Builds and submits a car-wanted request from a model, color, city, price, validity period,
 * specification and remark. The chosen values live in the activity's string fields and are shown
 * in the bound views. Model and city come back from other screens through onActivityResult, and
 * colors come from a server lookup. An "id" extra loads a saved request from the server, and a
 * "searchlist_to_resend" SearchCarMo fills the form directly. tv_next sends every field through
 * searchCar, and a "200" reply opens SuccessActivity and closes this screen.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.SuccessActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.bean.CodeMsgData;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarColorBean;
import com.cyvenix.cardealers.bean.myinfo.SearchCarMo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each picker writes its choice into a field here, and the tv_next click reads those fields back,
 * so the fields and views must stay in step.
 */
public class ReleaseCarActivity extends BaseActivity {
    /**
     * These strings start empty rather than null, so the equals("") checks and string
     * concatenations on them never meet null until a picker or server reply assigns one.
     */
    String cityName = "";
    String cityId = "";
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";
    String carName = "";
    String carId = "";
    String color = "";
    String id = "";
    /**
     * Holds the validity code sent as the cycle: "1", "2" and "3" match the 3, 7 and 15 day wheel
     * entries, so the default "1" means 3 days.
     */
    String effective_time = "1";
    String guidancePrice = "";
    /**
     * Turns false once the price warning dialog has shown, so later edits in this activity
     * instance never show it again.
     */
    boolean priceShow = true;
    String specification = "";
    /**
     * Separate request codes let onActivityResult tell the model picker's result apart from the
     * city picker's.
     */
    private static final int REQUEST_CAR_CODE = 100;
    private static final int REQUEST_CITY_CODE = 101;
    @BindView(R.id.et_mark)
    EditText etMark;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    EditText tvPrice;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_car_rules)
    TextView tvCarRules;
    @BindView(R.id.tv_guidance_price)
    TextView tv_guidance_price;

    /**
     * Non-null only when the screen was opened to resend; searchCar checks it to decide whether to
     * set a result for the caller.
     */
    private SearchCarMo searchCarMos;
    /**
     * Keeps the last detail response from getCarSearchInfo.
     */
    Response<CarBean> responseBean;


    @Override
    protected void loadContentView() {
        mContext = this;
        priceShow = true;
        setContentView(R.layout.activity_car_release);
        // Binding must happen before any @BindView field is used, because those fields stay unset
        // until ButterKnife.bind runs.
        ButterKnife.bind(this);
        getUserInfo();

    }

    @Override
    protected void initView() {
        initTitlebar("发布寻车", R.drawable.icon_back_white, 0, "");
        // The guidance price line stays hidden until a model is chosen in onActivityResult.
        tv_guidance_price.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // If both extras are present, both branches run, and getCarSearchInfo overwrites the
        // fields it sets whenever its response arrives.
        if (getIntent().getStringExtra("id") != null) {
            getCarSearchInfo("" + getIntent().getStringExtra("id"));
        }
        if (getIntent().getSerializableExtra("searchlist_to_resend") != null) {
            searchCarMos = (SearchCarMo) getIntent().getSerializableExtra("searchlist_to_resend");
//        车型相关
            id = searchCarMos.getId();
            carId = searchCarMos.getCar_id();
            brandId = searchCarMos.getBrand_id();
            typeId = searchCarMos.getType_id();
            carName = searchCarMos.getName();
            color = searchCarMos.getColor();
            guidancePrice = searchCarMos.getGuide();
            brandName = searchCarMos.getBrand_name();
            typeName = searchCarMos.getType_name();
            cityName = searchCarMos.getArea();
            specification = searchCarMos.getSpecification();
            tvArea.setText(searchCarMos.getArea());
            tvPrice.setText(searchCarMos.getPrice());
            effective_time = searchCarMos.getEffective_time();
            // Maps the stored validity code to its wheel label, the reverse of the postion + 1
            // mapping in onClick.
            if (searchCarMos.getEffective_time().equals("1")) {
                tvTime.setText("3天");
            } else if (searchCarMos.getEffective_time().equals("2")) {
                tvTime.setText("7天");
            } else if (searchCarMos.getEffective_time().equals("3")) {
                tvTime.setText("15天");
            }
            tvTime.setText(searchCarMos.getCycle());
            etMark.setText(searchCarMos.getExtra());
            tvColor.setText(color);
            tvName.setText(carName);
            // A specification of "1" shows the first wheel choice's label, and any other value
            // shows the second, matching the codes the picker writes.
            tvCarRules.setText(specification.equals("1") ? getResources().getString(R.string.car_rules_inside) : getResources().getString(R.string.car_rules_out));
            // This price check is installed only on the resend path, so it compares against the
            // resent guide price or a model picked later.
            tvPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (guidancePrice.equals("")) {
                        ToastUtil.ToastMsgShort(mContext, "请先选择车型");
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // This skips the comparison when the field is empty or holds only the decimal
                    // point, or no model has been picked yet. guidancePrice comes from the resend
                    // data or the car picker.
                    if (editable.toString().equals("") || editable.toString().equals(".") || guidancePrice.equals("")) {
                        return;
                    }
                    // Both values are plain numbers, with guidancePrice in the unit shown as 万元 on
                    // tv_guidance_price.
                    Double priceGap = Double.parseDouble(editable.toString()) - Double.parseDouble(guidancePrice);
                    // The warning fires only when the price exceeds the guide by more than 10%:
                    // with a guide of 20, a price of 23 gives a gap of 3 > 2 and warns, while 22
                    // gives a gap of 2, which is not greater, and stays silent. Prices below the
                    // guide never warn.
                    if (priceGap > Double.parseDouble(guidancePrice) * 0.1) {
                        if (priceShow) {
                            DialogUtil.authenticationDialog(ReleaseCarActivity.this, "请再次确定您输入的价格是否有误", "", null);
                            priceShow = false;
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void setListener() {
        tvNext.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvColor.setOnClickListener(this);
        tvCarRules.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case either opens a picker whose result lands in the fields, or, for tv_next,
        // submits those fields.
        switch (v.getId()) {
            case R.id.tv_name:
//                车型弹框
                Intent intent = new Intent(ReleaseCarActivity.this, CarBrandActivity.class);
                startActivityForResult(intent, REQUEST_CAR_CODE);
                break;
            case R.id.tv_time:
                final ArrayList<String> methodList = new ArrayList<>();
                methodList.add("3天");
                methodList.add("7天");
                methodList.add("15天");
                Util.alertBottomWheelOption(ReleaseCarActivity.this, methodList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvTime.setText(methodList.get(postion));
                        // The wheel position is zero-based and the cycle code is one-based, so
                        // position 1 ("7天") stores "2".
                        effective_time = "" + (postion + 1);
                    }
                });
                break;
            case R.id.tv_color:
                //选择颜色

                if (carId.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择车型");
                } else {
                    // Colors are fetched per model, which is why a model (carId) has to be chosen
                    // first.
                    getCarColor(carId);
                }

                break;
            case R.id.tv_area:
                Intent cityIntent = new Intent(ReleaseCarActivity.this, SelectCityActivity.class);
                startActivityForResult(cityIntent, REQUEST_CITY_CODE);
                break;
            // img_left is not registered in setListener, so this case runs only if another
            // listener routes that view's clicks here.
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_next:
                // Price and remark are read from the edit texts at click time, and cityName is
                // sent as the area.
                searchCar(id, brandId, typeId, carName, color, cityName, tvPrice.getText().toString(), effective_time, etMark.getText().toString(), brandName, typeName, carId, specification);
                break;

            case R.id.tv_car_rules:
                final ArrayList<String> carRulesList = new ArrayList<>();
                carRulesList.add("中规/国产");
                carRulesList.add("平行进口");
                Util.alertBottomWheelOption(ReleaseCarActivity.this, carRulesList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvCarRules.setText(carRulesList.get(postion));
                        // Position 0 ("中规/国产") stores "1" and any other position stores "2", the
                        // codes read back in initData.
                        if (postion == 0) {
                            specification = "1";
                        } else {
                            specification = "2";
                        }
                    }
                });

                break;
        }
    }

    /**
     * 获取寻车颜色
     */
    private void getCarColor(String id) {
        // Asks the server for the model's outer and inner color lists and opens a two-list picker
        // over them.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarColorBean> carColorCall = vehicleSourceService.getCarColor(id);
        carColorCall.enqueue(new RequestCallBack<CarColorBean>() {
            @Override
            public void onSuccess(Call<CarColorBean> call, final Response<CarColorBean> response) {

                Util.alertColor(ReleaseCarActivity.this, response.body().getOutColor(), response.body().getInColor(), new Util.OnColorViewClick() {
                    @Override
                    public void onClick(View view, int outIndex, int inIndex) {
                        // The chosen outer and inner colors are joined with a slash, so outer "A"
                        // and inner "B" give "A/B", which is shown and later sent as the color.
                        color = response.body().getOutColor().get(outIndex) + "/" + response.body().getInColor().get(inIndex);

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
     * 寻车详情 获取的是车型 颜色 区域
     */
    private void getCarSearchInfo(String id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // The request also carries the user ID saved under the "ID" key, read with an empty
        // default.
        Call<CarBean> carSearchInfoCall = vehicleSourceService.getCarSearchInfo(id, Sputils.getString("ID", ""));
        carSearchInfoCall.enqueue(new RequestCallBack<CarBean>() {
            @Override
            public void onSuccess(Call<CarBean> call, Response<CarBean> response) {
                // This response fills the views and the fields sent on submit, and moves focus to
                // the remark field.
                responseBean = response;
                tvName.setText(response.body().getName());
                tvPrice.setText(response.body().getPrice());
                tvColor.setText(response.body().getColor());
                tvArea.setText(response.body().getArea());
                brandId = response.body().getBrand_id();
                brandName = response.body().getBrand_name();
                typeId = response.body().getType_id();
                typeName = response.body().getType_name();
                carId = response.body().getCar_id();
                carName = response.body().getName();
                color = response.body().getColor();
                cityName = response.body().getArea();
                etMark.setFocusable(true);
                etMark.setFocusableInTouchMode(true);
                etMark.requestFocus();
            }

            @Override
            public void onFailure(Call<CarBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });

    }

    /**
     * Parameter order must match VehicleSourceService.searchCar; the tv_next caller passes the
     * fields in this order.
     */
    private void searchCar(String id, String brandId, String typeId, String name, String color, String area, String price, String cycle, String extra, String brandName, String typeName, String carId, String specification) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> carSearchInfoCall = vehicleSourceService.searchCar(id, brandId, typeId, name, color, area, price, cycle, extra, brandName, typeName, carId, specification);
        carSearchInfoCall.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as a raw string and parsed into CodeMsgData, whose data
                    // holds the id passed on to SuccessActivity.
                    CodeMsgData codeMsg = new Gson().fromJson(response.body().string(), CodeMsgData.class);
                    // Any code other than "200" leaves the screen open with no message.
                    if (codeMsg.code.equals("200")) {
                        // When resending, RESULT_OK tells the list screen that launched this one
                        // that the request was sent.
                        if (searchCarMos != null) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "2");
                        bundle.putString("id", codeMsg.data);
                        // SuccessActivity receives status "2" together with the id returned by the
                        // server.
                        startActivity(SuccessActivity.class, bundle);
                        finish();
                    }

                } catch (IOException e) {
                    // A failure to read the body is only printed; the user sees nothing and the
                    // screen stays open.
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
        // A cancelled picker returns a result other than RESULT_OK, so the earlier choices stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR_CODE:
                    // All model values come from the "bundle_car" bundle, and guidancePrice from
                    // here feeds both the shown guide and the price check.
                    brandName = data.getBundleExtra("bundle_car").getString("car_brand_name");
                    brandId = data.getBundleExtra("bundle_car").getString("car_brand_id");
                    typeName = data.getBundleExtra("bundle_car").getString("car_type_name");
                    typeId = data.getBundleExtra("bundle_car").getString("car_type_id");
                    carName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    carId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    guidancePrice = data.getBundleExtra("bundle_car").getString("guidance_price");
                    tv_guidance_price.setVisibility(View.VISIBLE);
                    tv_guidance_price.setText("指导价:" + guidancePrice + "万元");
                    // Brand, series and model names are joined with spaces for display, while
                    // carName alone is what gets submitted as the name.
                    tvName.setText(brandName + " " + typeName + " " + carName);
                    // Changing the model clears the color, shown and sent, because the color
                    // choices depend on the model.
                    tvColor.setText("");
                    color = "";
                    break;
                case REQUEST_CITY_CODE:
                    // The city picker returns both name and id, but only cityName is passed to
                    // searchCar.
                    cityName = data.getBundleExtra("bundle_city").getString("city");
                    cityId = data.getBundleExtra("bundle_city").getString("city_id");
                    tvArea.setText(cityName);
                    break;
            }
        }
    }
}
