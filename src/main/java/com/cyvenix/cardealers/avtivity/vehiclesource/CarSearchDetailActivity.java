/*
 * Shows one car-search record and lets the user collect it or turn it into a vehicle-source
 * release. initData takes the record id from either the "id" or the "searchlist_to_detail" extra
 * and fetches it asynchronously; the callback fills the views and copies brand, type, model,
 * colour, guide price and specification into fields. The tv_next handler forwards those fields and
 * the shown price to VehicleSourceReleaseActivity once the user is logged in and the stored
 * business status is 2. showCollection is set from the record and after successful collect or
 * delete calls, and it decides which of the two calls a tap on tv_collection sends.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyFirstActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.bean.CodeMsg;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarColorBean;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarSearchDetailActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_mark)
    TextView tvMark;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_specification)
    TextView tvSpecification;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_search_operate)
    LinearLayout ll_search_operate;

    /**
     * Selection state shared by the pickers, onActivityResult and the record callback; the last
     * writer wins, and tv_next forwards whatever is held when it is tapped.
     */
    String cityName="";
    String cityId="";
    String brandName="";
    String brandId="";
    String typeName="";
    String typeId="";
    String modelName="";
    String modelId="";
    String guidancePrice="";
    String color="";
    String id = "";
    String Intent_type;
    String specification="";
    /**
     * Holds "1", "2" or "3" for 3, 7 or 15 days, as written by the time picker and decoded in
     * getCarSearchInfo.
     */
    String  effective_time="";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_car_search_detail);
        // Binding must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar("寻车详情", R.drawable.icon_back_white, 0,"");
    }

    @Override
    protected void initData() {
        // Both extras are checked independently: if both are present, two requests are sent, id
        // ends up as the second value, and whichever response arrives last fills the views.
        if( getIntent().getStringExtra("id")!=null ){
            id = ""+getIntent().getStringExtra("id");
            getCarSearchInfo(""+getIntent().getStringExtra("id"));
        }
        if( !TextUtils.isEmpty(getIntent().getStringExtra("searchlist_to_detail")) ){
            Intent_type="searchlist_to_detail";
            id = ""+getIntent().getStringExtra("searchlist_to_detail");
            getCarSearchInfo(getIntent().getStringExtra("searchlist_to_detail"));
            // When opened from the search list, the record is shown without the ll_search_operate
            // layout.
            ll_search_operate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Only these two views are registered here; the other cases in onClick run only for views
        // whose click listener is set to this activity elsewhere.
        tvNext.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_name:
                Intent carBrand = new Intent(this, CarBrandActivity.class);
                // Request code 100 equals REQUEST_CAR_CODE, which onActivityResult uses to read
                // the chosen car.
                startActivityForResult(carBrand, 100);
                break;
            case R.id.tv_time:
                final ArrayList<String> methodList = new ArrayList<>();
                methodList.add("3天");
                methodList.add("7天");
                methodList.add("15天");
                Util.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvTime.setText(methodList.get(postion));
                        // Stores the option position plus one, so 3天 gives "1", 7天 gives "2" and
                        // 15天 gives "3", the codes getCarSearchInfo decodes.
                        effective_time = ""+(postion+1);
                    }
                });

                break;
            case R.id.tv_color:
                // Colours are fetched per model, so a model id is required first; until a record
                // loads or a car is chosen it is empty, and only a toast is shown.
                if(modelId.equals("")){
                    ToastUtil.ToastMsgShort(mContext,"请先选择车型");
                }else {
                    getCarColor(modelId);
                }
                break;
            case R.id.tv_area:
                Intent city = new Intent(this,SelectCityActivity.class);
                startActivityForResult(city,101);
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_collection:
                if (MyApplication.getInstance().getLand()) {
                    // showCollection reflects the last confirmed server state, so a tap removes a
                    // collected record and adds an uncollected one.
                    if( showCollection ){//取消收藏
                        deleteCollect(id);
                    }else {
                        collectCar(id);
                    }
                } else {
                    Intent loginactivity = new Intent(CarSearchDetailActivity.this, LoginActivity.class);
                    startActivity(loginactivity);
                }
                break;
            case R.id.tv_next:
                if (MyApplication.getInstance().getLand()) {
                    // Status 2 allows release, 1 shows an under-review notice, and any other
                    // value, including the default 0 when nothing is stored, offers a dialog that
                    // opens company authentication.
                    int status=Sputils.getInt("BUSINESSAUTHSTATUS",0);
                    if (status==2){
                        Intent intent =new Intent(mContext, VehicleSourceReleaseActivity.class);
                        intent.putExtra("data","yes");
                        intent.putExtra("brandName",brandName);
                        intent.putExtra("brandId",brandId);
                        intent.putExtra("typeName",typeName);
                        intent.putExtra("typeId",typeId);
                        intent.putExtra("modelName",modelName);
                        intent.putExtra("modelId",modelId);
                        intent.putExtra("color",color);
                        intent.putExtra("guidancePrice",guidancePrice);
                        // The price is taken from the displayed text, so it is whatever the record
                        // callback last put there.
                        intent.putExtra("price",tvPrice.getText().toString());
                        intent.putExtra("specification",specification);
                        startActivity(intent);
                    }else if (status==1){
                        DialogUtil.authenticationDialog(this, "企业认证正在审核中，暂时不能发布车源", "",null);
                    }else {
                        DialogUtil.authenticationDialog(this, "您尚未企业认证，暂时不能发布车源", "立即认证", new MyOnClickListener() {
                            @Override
                            public void ItemOnClick(int position) {

                            }

                            @Override
                            public void OnClick() {
                                startActivity(new Intent(CarSearchDetailActivity.this,AuthoCompanyFirstActivity.class));
                            }
                        });
                    }
                } else {
                    Intent loginactivity = new Intent(CarSearchDetailActivity.this, LoginActivity.class);
                    startActivity(loginactivity);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave all fields unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // The car picker returns brand, type, model and guide price together in the
                    // bundle_car extra, and all seven fields are replaced at once.
                    case REQUEST_CAR_CODE:
                        brandName = data.getBundleExtra("bundle_car").getString("car_brand_name");
                        brandId  = data.getBundleExtra("bundle_car").getString("car_brand_id");
                        typeName  = data.getBundleExtra("bundle_car").getString("car_type_name");
                        typeId  = data.getBundleExtra("bundle_car").getString("car_type_id");
                        modelName  = data.getBundleExtra("bundle_car").getString("car_model_name");
                        modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                        guidancePrice = data.getBundleExtra("bundle_car").getString("guidance_price");
                        // For example, brand A, type B and model C show as "A B C".
                        tvName.setText(brandName+" "+typeName+" "+modelName);
                        break;
                    // The city picker returns its choice in the bundle_city extra.
                    case REQUEST_CITY_CODE:
                        cityName = data.getBundleExtra("bundle_city").getString("city");
                        cityId = data.getBundleExtra("bundle_city").getString("city_id");
                        tvArea.setText(cityName);
                        break;
                }
                break;
        }
    }

    /**
     * These values must stay equal to the literals passed to startActivityForResult in onClick.
     */
    private static final int REQUEST_CAR_CODE = 100;
    private static final int REQUEST_CITY_CODE = 101;
    private void getCarColor(String id ) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarColorBean> request = vehicleSourceService.getCarColor(id);
        request.enqueue(new RequestCallBack<CarColorBean>() {
            @Override
            public void onSuccess(final Call<CarColorBean> call, final Response<CarColorBean> response) {
                    // The dialog shows the outer and inner colour lists; the chosen pair is joined
                    // with a slash, so choosing outer "white" and inner "black" gives
                    // "white/black".
                    Util.alertColor(CarSearchDetailActivity.this, response.body().getOutColor(), response.body().getInColor(), new Util.OnColorViewClick() {
                        @Override
                        public void onClick(View view, int outposition,int inposition) {
                            color = response.body().getOutColor().get(outposition)+"/"+ response.body().getInColor().get(inposition);
                            tvColor.setText(color);
                        }
                    });
            }

            @Override
            public void onFailure(Call<CarColorBean> call, Throwable t) {
                // A failed colour request shows the message and opens no dialog.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    Response<CarBean> responseBean;
    private void getCarSearchInfo(String id ) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // The second argument is the stored "ID" value, or an empty string when none is stored;
        // the collect flag read below comes from this response.
        Call<CarBean> request = vehicleSourceService.getCarSearchInfo(id,Sputils.getString("ID",""));
        request.enqueue(new RequestCallBack<CarBean>() {
            @Override
            public void onSuccess(final Call<CarBean> call, final Response<CarBean> response) {
                responseBean = response;
                tvName.setText(response.body().getType_name()+" "+response.body().getName());
                tvPrice.setText(response.body().getPrice());
                // Overwrites any earlier picker choice with the record's code before decoding it
                // for display.
                effective_time = response.body().getEffective_time();

                // Only the codes "1" to "3" change tvTime; any other value leaves its previous
                // text.
                if( effective_time.equals("1") ){
                    tvTime.setText("3天");
                }else if( effective_time.equals("2") ){
                    tvTime.setText("7天");

                }else if( effective_time.equals("3") ){
                    tvTime.setText("15天");
                }

                tvGuide.setText("指导价:"+response.body().getGuide()+"万");
                tvCreateTime.setText("创建时间:"+ StringUtil.friendly_time(response.body().getCreate_time()));
                tvColor.setText(response.body().getColor());
                // An empty extra note is shown as the 暂无 placeholder instead of a blank.
                tvMark.setText( response.body().getExtra().equals("")?"暂无":response.body().getExtra() );
                // Any value other than "1" takes the second label and is stored as "2", so after a
                // load the field holds "1" or "2".
                if( response.body().getSpecification().equals("1") ){
                    tvSpecification.setText("中规/国产");
                    specification = "1";
                }else {
                    tvSpecification.setText("平行进口");
                    specification = "2";
                }
                tvArea.setText(response.body().getArea());

                // Copying the record into the selection fields lets tv_next forward it unchanged
                // when the user edits nothing.
                brandName=response.body().getBrand_name();
                brandId=response.body().getBrand_id();
                typeName=response.body().getType_name();
                typeId=response.body().getType_id();
                modelName=response.body().getName();
                modelId=response.body().getCar_id();
                color=response.body().getColor();
                guidancePrice=response.body().getGuide();

                tvMark.setFocusable(true);
                tvMark.setFocusableInTouchMode(true);
                tvMark.requestFocus();
                // Sets showCollection from the record so the first tap on tv_collection sends the
                // right request; "1" means collected and gets the filled icon, and anything else
                // gets the grey one.
                if( response.body().getCollect().equals("1") ){
                    showCollection = true;
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_car_collection);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCollection.setCompoundDrawables(null,drawable,null,null);
                }else {
                    showCollection = false;
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_car_collection_hui);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCollection.setCompoundDrawables(null,drawable,null,null);

                }




            }

            @Override
            public void onFailure(Call<CarBean> call, Throwable t) {
                // A failed load leaves the views and the selection fields as they were.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    //收藏状态 false没有收藏，true 收藏过
    boolean showCollection = false;

    /**
     * The item counts as collected only when the JSON body's code is "200"; any other code leaves
     * the state and icon as they were and shows nothing.
     */
    private void collectCar(String id) {
        Call<ResponseBody> request = HttpUtils.getInstance().create(VehicleSourceService.class).collectCar("2", id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body can be read only once; a read failure is printed and leaves the
                    // state unchanged.
                    CodeMsg codeMsg = new Gson().fromJson(response.body().string(),CodeMsg.class);
                    if (codeMsg.code.equals("200")) {
                        showCollection = true;
                        Drawable drawable= getResources().getDrawable(R.mipmap.icon_car_collection);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvCollection.setCompoundDrawables(null,drawable,null,null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only show the error text, and showCollection keeps its value.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    private void deleteCollect(String id) {
        // Mirrors collectCar with the delete endpoint: on code "200" the state turns false and the
        // grey icon returns.
        Call<ResponseBody> request = HttpUtils.getInstance().create(VehicleSourceService.class).deleteCollect("2", id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    CodeMsg codeMsg = new Gson().fromJson(response.body().string(),CodeMsg.class);
                    if (codeMsg.code.equals("200")) {
                        showCollection = false;
                        Drawable drawable= getResources().getDrawable(R.mipmap.icon_car_collection_hui);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvCollection.setCompoundDrawables(null,drawable,null,null);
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



}
