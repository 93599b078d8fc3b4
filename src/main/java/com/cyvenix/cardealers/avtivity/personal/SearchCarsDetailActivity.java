/*
 * Lists cars that match a brand, type and car id from the launching intent, fetched from
 * VehicleSourceService and shown through CarSourceAdapter in a pull-to-refresh list. The first
 * load runs from initData, and each pull repeats the same request. A non-empty reply replaces
 * carList and the adapter as a whole, so pages are never appended. Tapping a row opens
 * CarDetailsActivity for that car's id, while an error code, an empty list or a network failure
 * sets the shared empty view.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarSourceAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.GetSourceCarBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.refreshview.PullToRefreshBase;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;
import com.cyvenix.cardealers.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCarsDetailActivity extends BaseActivity {

    @BindView(R.id.ptrl_listview)
    PullToRefreshListView pullToRefreshListView;
    private CarSourceAdapter carSourceAdapter;
    /**
     * Replaced only by a non-empty successful reply, and read by the item click handler. An empty
     * or failed reply leaves both this list and the current adapter as they were.
     */
    ArrayList<CarBean> carList = new ArrayList<>();

    /**
     * Of these filters, only brandId, typeId and carId go into the request. The four read from the
     * intent become null, replacing the empty default, when the launching intent lacks that extra.
     */
    public String brandName = "";
    public String brandId = "";
    public String carId = "";
    public String typeId = "";
    public String modelName = "";
    public String modelId = "";
    public String addStr = "";
    public String price = "";
    public String size = "";
    int pages = 1;

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_search_car_detail);
        ButterKnife.bind(this);
        brandName = getIntent().getStringExtra("brandName");
        brandId = getIntent().getStringExtra("brandId");
        carId = getIntent().getStringExtra("carId");
        typeId = getIntent().getStringExtra("typeId");
    }

    @Override
    protected void initView() {

        initTitlebar("查看报价", R.drawable.icon_back_white, 0, "");
    }

    @Override
    protected void initData() {
        getCarSearch(brandId, typeId, carId, "1");
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets pages and sends the same three-id request again, so a refresh
                // reloads the whole list instead of fetching more.
                pages = 1;
                getCarSearch(brandId, typeId, carId, "1");
            }
        });

        //条目点击跳转到详情页
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, CarDetailsActivity.class);
                // Position is reduced by one before indexing carList, so list position 1 maps to
                // the first car. That car's id is passed as the id extra.
                intent.putExtra("id", carList.get(position - 1).getId());
                startActivity(intent);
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


    private void getCarSearch(String brandId, String typeId, String carId, final String pages) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        final Call<ResponseBody> request = vehicleSourceService.getCarSourceForCarInfo(brandId, typeId, carId);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Gson gson = new Gson();
                    // The body is read once as a string. An IOException from that read is caught
                    // below, as is a reply with no body (a non-success status) or one that does not
                    // parse.
                    GetSourceCarBean result = gson.fromJson(response.body().string(), GetSourceCarBean.class);
                    // Code 200 with cars builds a new adapter over them. Code 200 with zero cars,
                    // or any other code such as 500, only sets the empty view, which the list
                    // shows only while it has no items.
                    if (result.getCode() == 200) {
                        if (result.getData().size() != 0) {
                            carList = result.getData();
                            carSourceAdapter = new CarSourceAdapter(mContext, carList,true);
                            pullToRefreshListView.setAdapter(carSourceAdapter);
                        } else {
                            pullToRefreshListView.setEmptyView(Utils.emptyView(SearchCarsDetailActivity.this));
                        }
                    } else {
                        pullToRefreshListView.setEmptyView(Utils.emptyView(SearchCarsDetailActivity.this));
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                // Reached after a list, an empty result or a caught exception, so the refresh
                // indicator stops in those cases.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, sets the empty view and
                // stops the refresh indicator without any message to the user.
                pullToRefreshListView.setEmptyView(Utils.emptyView(SearchCarsDetailActivity.this));
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
