/*
 * Shows the car models for one car type and returns the one the user taps. initData reads
 * carTypeId from the extras and starts an asynchronous request; on success the returned list
 * replaces data and is shown through a new adapter. A tap reads the same list by position, puts
 * name, id and price into a bundle under "bundle_car", sets RESULT_OK and finishes.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.OrderCarModelsAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.car.CarModelBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CarModelsActivity extends BaseActivity {


    ListView carListview;
    OrderCarModelsAdapter adapter;
    public String carTypeId;
    /**
     * Assigned in loadContentView to the most recently created instance; nothing in this class
     * resets it to null.
     */
    public static CarModelsActivity instance=null;

    @Override
    protected void loadContentView() {
        mContext = this;
        instance = this;
        setContentView(R.layout.activity_car_models);
    }

    @Override
    protected void initView() {
        initTitlebar("选择车型", R.drawable.icon_back_white, 0, "");
        carListview = (ListView) findViewById(R.id.car_listview);
    }

    @Override
    protected void initData() {
        // Must be set before getCarModel, which sends it as the request parameter.
        carTypeId = this.getExtraByBundle("carTypeId");
        getCarModel();
    }


    @Override
    protected void setListener() {
        carListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("car_model_name", data.get(position).getName());
                bundle.putString("car_model_id", data.get(position).getCarId());
                bundle.putString("guidance_price", data.get(position).getPrice());
                // These keys match those CarSearchDetailActivity reads from the bundle_car extra.
                intent.putExtra("bundle_car", bundle);
                CarModelsActivity.this.setResult(RESULT_OK, intent);
                CarModelsActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts empty, so the list has no rows and takes no clicks until the response arrives.
     */
    ArrayList<CarModelBean> data = new ArrayList<>();

    private void getCarModel() {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ArrayList<CarModelBean>> request = vehicleSourceService.getCar(carTypeId);
        request.enqueue(new RequestCallBack<ArrayList<CarModelBean>>() {
            @Override
            public void onSuccess(Call<ArrayList<CarModelBean>> call, Response<ArrayList<CarModelBean>> response) {
                ArrayList<CarModelBean> list = response.body();
                // The response body becomes data itself, and the adapter is built on it, which
                // keeps click lookups aligned with the rows.
                data = list;
                adapter = new OrderCarModelsAdapter(mContext, data);
                carListview.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ArrayList<CarModelBean>> call, Throwable t) {
                // A failure only shows the error text; the list stays as it was.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
}
