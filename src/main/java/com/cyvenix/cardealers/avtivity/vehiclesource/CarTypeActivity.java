/*
 * Lists the car series of one brand and lets the user pick one or a model under it. The brand id
 * comes from the launching intent in loadContentView, and initData requests that brand's series
 * with it. getCarType parses the raw reply with Gson, appends it to carList and binds a
 * CarTypesAdapter. A row tap writes the choice into SourceActivity's static fields and opens that
 * screen. A popup of models, filled from carModelList, and onActivityResult both return the brand,
 * series and model to the caller in a "bundle_car" bundle.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CarTypesAdapter;
import com.cyvenix.cardealers.adapter.OrderCarModelsAdapter;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.car.CarModelBean;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.bean.car.GetCarTypeBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarTypeActivity extends BaseActivity {

    /**
     * The letter index and its overlay text are found and hidden in initView, but setListener
     * still attaches the letter listener to the index.
     */
    private SideBar sideBar;
    private TextView dialog;
    ListView listview;
    CarTypesAdapter adapter;
    /**
     * Filled by getCarType. Row positions in listview index straight into this list. Each
     * successful reply is appended rather than replacing earlier rows.
     */
    ArrayList<CarTypeBean> carList = new ArrayList<>();
    /**
     * Replaced as a whole by each getCarModel reply. The popup adapter and the popup click handler
     * both read this same list, so they stay in step.
     */
    ArrayList<CarModelBean> carModelList = new ArrayList<>();
    OrderCarModelsAdapter carModelAdapter;
    /**
     * Built on the first showSortWindow call and reused after that. lvGroup and lin_diss are its
     * child views and stay null until it is built.
     */
    private PopupWindow popupSortWindow;
    ListView lvGroup;
    LinearLayout lin_diss;
    public Context mContext;
    /**
     * Request code that onActivityResult matches when a model was picked on another screen. The
     * model is then passed up together with this screen's brand and series.
     */
    private static final int REQUEST_CAR=102;
    /**
     * These start as empty strings and are copied into outgoing results. brandId is then replaced
     * by the intent extra in loadContentView.
     */
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_car_brand);
        // The "brandId" extra chooses which brand's series are listed. initData sends whatever
        // value this leaves, including an empty string.
        brandId = getExtraByBundle("brandId");
    }

    @Override
    protected void initView() {
        initTitlebar("车系选择", R.drawable.icon_back_white, 0, "");
        listview = (ListView) findViewById(R.id.province_listview);
        sideBar = (SideBar) findViewById(R.id.province_sidrbar);
        dialog = (TextView) findViewById(R.id.province_dialog);
        sideBar.setTextView(dialog);
        // Hidden, so neither the alphabetical index nor its letter overlay is shown for this list.
        sideBar.setVisibility(View.GONE);
        dialog.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The request runs asynchronously. The list stays empty, and adapter stays unset, until a
        // reply with code "200" arrives.
        getCarType(brandId);
    }

    @Override
    protected void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row starts with the touched letter, and the list is then
                // left where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The choice is passed to SourceActivity through its static fields, not intent
                // extras. The series name doubles as the search key, and the model fields are
                // cleared so an earlier model does not carry over.
                SourceActivity.sourcekey = carList.get(i).name;
                SourceActivity.sourcekeyId = "";
                SourceActivity.brandName = brandName;
                SourceActivity.brandId = brandId;
                SourceActivity.typeName = carList.get(i).name;
                SourceActivity.typeId =  carList.get(i).carTypeId;
                SourceActivity.modelName = "";
                SourceActivity.modelId = "";
                Intent intent = new Intent(mContext,SourceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // The back icon in the title bar simply closes this screen.
                finish();
                break;
        }
    }

    /**
     * 车系
     */
    private void getCarType(String brandId) {
        // 创建 网络请求接口 的实例
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);

        // The reply is taken as a raw body and parsed by hand below, so the server's code field
        // can be checked before any data is used.
        Call<ResponseBody> request = vehicleSourceService.getCarType(brandId);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body().string() reads the whole stream once. An IOException while reading is
                    // caught below and only logged, so the list stays as it was.
                    GetCarTypeBean data = new Gson().fromJson(response.body().string(), GetCarTypeBean.class);

                    // Only code "200" fills the list. Any other code leaves it unchanged and shows
                    // no message.
                    if (data.code.equals("200")) {
                        carList.addAll(data.data);
                        // A new adapter is made on each success and set on the list, so the rows
                        // reflect carList after the append.
                        adapter = new CarTypesAdapter(mContext, carList);
                        listview.setAdapter(adapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the throwable's message is shown as a short toast, and the
                // list stays empty.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 车型
     */
    private void getCarModel(String carTypeId) {
        // 创建 网络请求接口 的实例
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);

        // Loads the models of one series, replaces carModelList with the reply and shows the models
        // in the popup.
        Call<ArrayList<CarModelBean>> request = vehicleSourceService.getCar(carTypeId);
        request.enqueue(new RequestCallBack<ArrayList<CarModelBean>>() {
            @Override
            public void onSuccess(Call<ArrayList<CarModelBean>> call, Response<ArrayList<CarModelBean>> response) {
                // Retrofit converts this body directly into the model list, unlike getCarType's
                // manual Gson parse of a raw body.
                ArrayList<CarModelBean> list = response.body();
                carModelList = list;
                showSortWindow(listview);
            }

            @Override
            public void onFailure(Call<ArrayList<CarModelBean>> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });

    }

    /**
     * The popup and its views are built only on the first call. Later calls only rebind the
     * adapter and listeners to the current carModelList.
     */
    protected void showSortWindow(View viewById) {
        if (popupSortWindow == null) {
            View view = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pop_car_type, null);
            view.setAlpha(1.0f);
            lvGroup = (ListView) view.findViewById(R.id.province_listview);
            lin_diss = (LinearLayout) view.findViewById(R.id.car_type_ll);
            popupSortWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupSortWindow.update();
            popupSortWindow.setTouchable(true);
            popupSortWindow.setFocusable(true);

            // 设置允许在外点击消失
            popupSortWindow.setOutsideTouchable(true);
            // 动画效果
            popupSortWindow.setAnimationStyle(R.style.AnimationRightFade);
            view.setFocusableInTouchMode(true);
            // Giving the window a background drawable is what makes PopupWindow honour the
            // outside-touch dismissal set above.
            popupSortWindow.setBackgroundDrawable(new BitmapDrawable());
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int popupWidth = wm.getDefaultDisplay().getWidth() / 3
                    - popupSortWindow.getWidth() / 3;// 弹窗距离左边的长度
        }

        // The adapter is rebuilt on every show so the popup reflects the latest carModelList from
        // getCarModel.
        carModelAdapter = new OrderCarModelsAdapter(this, carModelList);
        lvGroup.setAdapter(carModelAdapter);

        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The series and chosen model go back under "bundle_car", the key that the result
                // handlers in this document read. Finishing returns them to whichever screen
                // started this one for a result.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("car_type_name", typeName);
                bundle.putString("car_type_id", typeId);
                // position indexes carModelList, which is the same list the adapter was built from.
                bundle.putString("car_model_name", carModelList.get(position).getName());
                bundle.putString("car_model_id", carModelList.get(position).getCarId());
                bundle.putString("guidance_price", carModelList.get(position).getPrice());
                intent.putExtra("bundle_car", bundle);
                setResult(RESULT_OK, intent);
                // finish() only schedules the close, so the dismiss call below still runs and the
                // popup is removed along with the screen.
                finish();
                popupSortWindow.dismiss();
            }
        });
        // A click on lin_diss closes the popup without choosing a model, and this screen stays
        // open.
        lin_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindow.dismiss();
            }
        });

        // The popup opens anchored under the given view; getCarModel passes the series list.
        popupSortWindow.showAsDropDown(viewById, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CAR://车型

                    // With RESULT_OK, the caller's "bundle_car" bundle supplies the model name, id
                    // and guidance price.
                    String modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    String modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    String guidancePrice = data.getBundleExtra("bundle_car").getString("guidance_price");

                    // The reply is re-packed with this screen's brand and series. It uses the same
                    // key names that ChangeCarSearchDetailActivity's result handler reads, and
                    // then this screen finishes so the values travel one step further up.
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("car_brand_name", brandName);
                    bundle.putString("car_brand_id", brandId);
                    bundle.putString("car_type_name", typeName);
                    bundle.putString("car_type_id", typeId);
                    bundle.putString("car_model_name", modelName);
                    bundle.putString("car_model_id", modelId);
                    bundle.putString("guidance_price", guidancePrice);
                    intent.putExtra("bundle_car",bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;

            }
        }
    }
}
