/*
 * Collects a new address and posts it. The region comes from one of two sources, and both write
 * the province, city and area fields and show their concatenation in tv_address. One source is a
 * three-column picker built from province.json; the other is an AMap location fix. Saving needs a
 * non-empty detail and a non-empty region text. It then sends the three region parts, the detail
 * and a default flag of "1" or "0". A successful reply returns RESULT_OK and closes the screen.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.JsonBean;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;
import com.cyvenix.cardealers.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds an address: the same form as AddressEditActivity (region from the picker or the located
 * place, detail, default switch). Saving sends MyInfoService.addAddress and returns RESULT_OK.
 */
public class AddressAddActivity extends BaseActivity {
    private TextView tv_address;
    private ImageView loaction_now;
    private Button bt_save_address;
    private EditText et_address_detail;
    private SwitchButton bt_default;
    /**
     * These are set together by the picker or by the location listener, and are read only by
     * req_data.
     */
    private String province;
    private String city;
    private String area;
    /**
     * A new client is made on each tap of the locate icon; only the one currently held here is
     * released in onDestroy.
     */
    private AMapLocationClient locationClient;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.address_add), R.drawable.icon_back_white, 0, "");
        tv_address = (TextView) findViewById(R.id.tv_address);
        loaction_now = (ImageView) findViewById(R.id.loaction_now);
        bt_save_address = (Button) findViewById(R.id.bt_save_address);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        bt_default = (SwitchButton) findViewById(R.id.bt_default);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tv_address.setOnClickListener(this);
        loaction_now.setOnClickListener(this);
        bt_save_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_address:
                showPickerCity();
                break;
            case R.id.loaction_now:
                initLocation();
                break;
            case R.id.bt_save_address:
                // The detail is not trimmed, so a detail of only spaces passes the check.
                String address = et_address_detail.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.ToastMsgShort(this, getResources().getString(R.string.address_detail));
                    return;
                }
                if (TextUtils.isEmpty(tv_address.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, getResources().getString(R.string.address_choose));
                    return;
                }
                // The switch maps to "1" when on and "0" when off.
                req_data(address, bt_default.getCheck() ? "1" : "0");
                break;
            default:
                break;
        }
    }

    private void showPickerCity() {
        // The three lists are built in parallel with provinces, so picker index o1 selects a
        // province, o2 one of its cities and o3 one of that city's areas.
        final ArrayList<JsonBean> provinces = Utils.parseData(Utils.getJson(this, "province.json"));
        final ArrayList<ArrayList<String>> cities = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
        for (JsonBean p : provinces) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (JsonBean.CityBean c : p.getCityList()) {
                cityNames.add(c.getName());
                ArrayList<String> names = new ArrayList<>();
                // A city with no areas gets a single empty entry, so the third column always has a
                // row at index 0. Choosing it leaves area as "", and the label is just province
                // plus city.
                if (c.getArea() == null || c.getArea().isEmpty()) {
                    names.add("");
                } else {
                    names.addAll(c.getArea());
                }
                cityAreas.add(names);
            }
            cities.add(cityNames);
            areas.add(cityAreas);
        }
        Util.alertCity(this, provinces, cities, areas, new Util.OnCityViewClick() {
            @Override
            public void onClick(View view, int o1, int o2, int o3) {
                // Example: o1=2, o2=0, o3=1 takes provinces[2], its first city and that city's
                // second area, and the label joins the three with no separator.
                province = provinces.get(o1).getName();
                city = cities.get(o1).get(o2);
                area = areas.get(o1).get(o2).get(o3);
                tv_address.setText(province + city + area);
            }
        });
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(Utils.getDefaultOption());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // Only a non-null fix with error code 0 updates the region; a failed fix is
                // ignored without any message.
                if (loc != null && loc.getErrorCode() == 0) {
                    province = loc.getProvince();
                    city = loc.getCity();
                    area = loc.getDistrict();
                    tv_address.setText(province + city + area);
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * The region fields are sent as they stand at the moment of the tap, so a later pick or fix
     * made before the reply does not change this request.
     */
    private void req_data(String address, String status) {
        HttpUtils.getInstance().create(MyInfoService.class)
                .addAddress(province, city, area, address, status)
                .enqueue(new RequestCallBack<List<BaseRespone>>() {
                    @Override
                    public void onSuccess(Call<List<BaseRespone>> call, Response<List<BaseRespone>> response) {
                        ToastUtil.ToastMsgShort(AddressAddActivity.this, "操作成功");
                        // No data is attached; the caller only learns that an address was added.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client when the screen is destroyed, then drops the reference.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
