/*
 * Lets the user edit or delete one saved address whose fields arrive in a bundle from the address
 * list. The bundle is stored in loadContentView and unpacked in initView, so the intent must carry
 * "address_operation_type" with string entries, including a non-null "address_default". Province,
 * city and area live in three fields that start from the bundle and are overwritten by the
 * three-level city picker or by an AMap location fix. Save sends them, with the typed detail and
 * the default flag, to updateAddress. The title bar's right action calls delAddress, and both
 * requests end with RESULT_OK and finish.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.JsonBean;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;
import com.cyvenix.cardealers.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddressEditActivity extends BaseActivity {
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.loaction_now)
    ImageView loaction_now;
    @BindView(R.id.bt_save_address)
    Button bt_save_address;
    @BindView(R.id.et_address_detail)
    EditText et_address_detail;
    @BindView(R.id.bt_default)
    SwitchButton bt_default;
    /**
     * The three picker lists are index-aligned: options1Items[i] is a province, options2Items[i]
     * its city names, and options3Items[i][c] the area names of city c in that province, so the
     * picker's three positions can index them directly.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String editProvince;
    private String editCity;
    private String editArea;
    private String editAddress;
    /**
     * Default flag as received from the list; "1" turns the switch on.
     */
    private String editStatus;
    /**
     * List position kept as a string and returned unchanged on delete so the caller can drop that
     * row.
     */
    private String edit_position;
    private String edit_address_id;
    private Bundle bundle;
    /**
     * Flag sent to the server: ADDRESS_DEFAULT "1" marks the default address, ADDRESS_NOMAL "0" a
     * normal one.
     */
    private String isDefault = "0";
    private String ADDRESS_DEFAULT = "1";
    private String ADDRESS_NOMAL = "0";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        // initView reads every field from this bundle, so it must be set before initView runs.
        bundle = getIntent().getBundleExtra("address_operation_type");
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.address_update), R.drawable.icon_back_white, 0, getResources().getString(R.string.string_delete));
        editProvince = bundle.getString("address_province");
        editCity = bundle.getString("address_city");
        editAddress = bundle.getString("address_detail");
        editStatus = bundle.getString("address_default");
        editArea = bundle.getString("address_area");
        edit_position = bundle.getString("address_position");
        edit_address_id = bundle.getString("address_id");
        // The three parts are joined with no separator; the save check only tests that this text
        // is non-empty.
        tv_address.setText(editProvince + editCity + editArea);
        et_address_detail.setText(editAddress);
        // editStatus must not be null here, or equals throws.
        bt_default.setCheck(editStatus.equals("1") ? true : false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        bt_save_address.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        loaction_now.setOnClickListener(this);
        bt_default.setOnCheckChangeListener(new SwitchButton.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                isDefault = isChecked == true ? ADDRESS_DEFAULT : ADDRESS_NOMAL;//后端默认0 正常 1默认
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address://城市选择器
                showPickerCity();
                break;
            case R.id.loaction_now://定位当前地址
                initLocation();
                break;
            case R.id.bt_save_address://保存地址
                String address = et_address_detail.getText().toString();
                // Checks run in order, detail text first and then region; each failure shows a
                // toast and returns without sending anything.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.ToastMsgShort(this, getResources().getString(R.string.address_detail));
                    return;
                }
                if (TextUtils.isEmpty(tv_address.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, getResources().getString(R.string.address_choose));
                    return;
                }
                // Read from the switch at save time, so the flag matches the state set in initView
                // even when no change callback has fired, since isDefault starts at "0".
                isDefault = bt_default.getCheck() == true ? ADDRESS_DEFAULT : ADDRESS_NOMAL;//后端默认0 正常 1默认
                req_data(address);

                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Deletes the address identified by edit_address_id.
                delet_data();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client if a location was ever started.
        destroyLocation();
    }

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    // 销毁定位
    private void destroyLocation() {
        // Skipped when location was never started; nulling both fields makes a repeated call do
        // nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    editProvince = loc.getProvince();
                    editCity = loc.getCity();
                    editArea = loc.getDistrict();
                    tv_address.setText(editProvince + editCity + editArea);
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                sb.append("****************" + "\n");

                //解析定位结果，
                String result = sb.toString();
                Logger.v("location_my", "定位" + result);
            } else {
                Logger.v("location_my", "定位失败，loc is null");
            }
            // Runs on every path: null result, success or failure.
            stopProgressDialog();
        }
    };

    /**
     * Builds a client with Utils.getDefaultOption and starts it; the result arrives asynchronously
     * in locationListener, and only onDestroy releases the client.
     */
    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this);
        locationOption = Utils.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Reads province.json from assets, parses it into province beans and builds the two nested
     * name lists. Example: a province with two cities where the second has no areas yields
     * options2Items[i] = [city0, city1] and options3Items[i] = [[areas of city0], [""]].
     */
    public void initCityJson() {
        String JsonData = Utils.getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = Utils.parseData(JsonData);//转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // The empty-string placeholder gives each city at least one area entry, so the
                    // third column always has an index 0 and the three lists stay the same shape.
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    public void showPickerCity() {
        // The JSON is read and parsed again each time the picker opens.
        initCityJson();
        Util.alertCity(AddressEditActivity.this, options1Items, options2Items, options3Items, new Util.OnCityViewClick() {
            @Override
            public void onClick(View view, int _options1, int _options2, int _options3) {
                //返回的分别是三个级别的选中位置
                editProvince = options1Items.get(_options1).getName();
                editCity = options2Items.get(_options1).get(_options2);
                editArea = options3Items.get(_options1).get(_options2).get(_options3);
                Logger.v("点击了", editProvince + editCity + editArea);
                tv_address.setText(editProvince + editCity + editArea);

            }
        });
    }

    /**
     * Sends the current region fields, which may come from the bundle, the picker or a location
     * fix, together with the address id, detail and flag. On success it returns RESULT_OK with an
     * empty intent and closes; on failure it only logs after the base handling, and the screen
     * stays open.
     */
    public void req_data(String detail_address) {
        HttpUtils.getInstance().create(MyInfoService.class)
                .updateAddress(editProvince, edit_address_id, editCity, editArea, detail_address, isDefault)
                .enqueue(new RequestCallBack<List<BaseRespone>>() {
                             @Override
                             public void onSuccess(Call<List<BaseRespone>> call, Response<List<BaseRespone>> response) {
                                 ToastUtil.ToastMsgShort(AddressEditActivity.this, "操作成功");
                                 Logger.v("retrofit", "删除成功");
                                 setResult(RESULT_OK, new Intent());
                                 finish();
                             }

                             @Override
                             public void onFailure(Call<List<BaseRespone>> call, Throwable t) {
                                 super.onFailure(call, t);
                                 Logger.v("retrofit_log", "updateAddress" + t.getMessage());
                             }
                         }
                );

    }

    public void delet_data() {
        // On success it returns isDelete true and the position as a string, which the list parses
        // with Integer.valueOf. Failures go to RequestCallBack's own onFailure.
        HttpUtils.getInstance().create(MyInfoService.class).delAddress(edit_address_id)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(AddressEditActivity.this, "删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("isDelete", true);
                        intent.putExtra("position", edit_position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                });
    }
}
