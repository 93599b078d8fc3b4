/*
 * Shows one vehicle source's details, fetched by the "id" intent extra, and lets a logged-in user
 * favourite it or start an order. loadContentView reads the id and starts a city lookup that fills
 * the pickup address; initData then requests the details, and its success callback fills every
 * view. It also requests the freight price when a pickup city is already shown, and builds the
 * image strip and the recommended-car list. showCollection holds the favourite state: the details
 * response, collectCar and deleteCollect set it, and onClick reads it to choose which of the two
 * requests to send.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.cyvenix.cardealers.avtivity.personal.AuthoPersonActivity;
import com.cyvenix.cardealers.bean.CodeMsg;
import com.cyvenix.cardealers.bean.CodeMsgData;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.listener.MyTriggerListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarDetailsActivity extends BaseActivity {


    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.ll_img)
    LinearLayout ll_img;
    @BindView(R.id.img_thumb)
    ImageView imgThumb;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_service_phone)
    TextView tvServicePhone;

    @BindView(R.id.ll_img_addview)
    LinearLayout llImgAddview;
    @BindView(R.id.ll_img_car_addview)
    LinearLayout llImgCarAddview;
    /**
     * Offer type sent to the order screen. It starts as "2". onClick treats only "1" as a special
     * offer, which also needs discountNum above zero.
     */
    String discount="2";
    /**
     * Count of special-offer cars left. onClick reads it only when discount is "1", and 0 blocks
     * the order with a sold-out toast.
     */
    int discountNum=0;
    @BindView(R.id.tv_discount_hour)
    TextView tvDicountHour;
    @BindView(R.id.tv_discount_minute)
    TextView tvDicountMinute;
    @BindView(R.id.tv_discount_second)
    TextView tvDicountSecond;

    @BindView(R.id.tv_collect_address)
    TextView tvCollectAddress;
    @BindView(R.id.tv_send_address)
    TextView tvSendAddress;

    /**
     * True when the car is in the user's favourites. The details response sets it, and a collect
     * or delete request changes it only when the server answers code "200".
     */
    boolean showCollection=false;

    @BindView(R.id.tv_procedure)
    TextView tvProcedure;

    @BindView(R.id.tv_procedure_remark)
    TextView tvProcedureRemark;

    @BindView(R.id.tv_sale_area)
    TextView tvSaleArea;

    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;

    @BindView(R.id.ll_wuliu)
    LinearLayout ll_wuliu;

    @BindView(R.id.ll_activity_time)
    LinearLayout ll_activity_time;

    @BindView(R.id.tv_wuliu_price)
    TextView tvWuliuPrice;


    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.tv_noimg_title)
    TextView tvNoimgTitle;

    /**
     * Vehicle id from the intent. The details request, the favourite calls and the freight request
     * all use it.
     */
    String id="";

    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_car_details);
        ButterKnife.bind(this);
        // getStringExtra returns null if the extra is absent, and that null is passed on to the
        // details request unchanged.
        id= getIntent().getStringExtra("id");
        // The city arrives asynchronously. If it lands after the details response, getCarSearch
        // finds the pickup address empty and skips the freight request.
        Utils.initLocationCity(mContext,new MyTriggerListener() {
            @Override
            public void trigger(String city) {
                tvCollectAddress.setText(city);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getCarSearch(id);
    }

    @Override
    protected void setListener() {
        imgLeft.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvServicePhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_service_phone:
                // The phone number is read from preferences under "SERVICEPHONE", with an empty
                // default.
                DialogUtil.call(this,"呼叫",mContext,Sputils.getString("SERVICEPHONE",""));
                break;
            case R.id.tv_collection://收藏
                // Both the favourite and the order actions send logged-out users to login first.
                if(MyApplication.getInstance().getLand()){
                    // Sends the opposite of the current state. The flag changes only once the
                    // server confirms, so the user can retry after a failed toggle.
                    if(showCollection){
                        deleteCollect(id);
                    }else {
                        collectCar(id);
                    }
                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_next:
                if(MyApplication.getInstance().getLand()){

                    // Both statuses default to 0 when absent, which leads to the "not passed"
                    // dialog with a button to start verification.
                    int authstatus=Sputils.getInt("AUTHSTATUS",0);
                    int businessauthstatus=Sputils.getInt("BUSINESSAUTHSTATUS",0);

                    // Checks run in order: personal real-name status first, then business status,
                    // then the offer stock. 2 lets the user continue, 1 shows an under-review
                    // dialog with no action, and any other value offers a verification screen.
                    if(authstatus==2){
                        if(businessauthstatus==2){
                            if(discount.equals("1")){//特价
                                if(discountNum>0){
                                    Bundle bundle = new Bundle();
                                    // Prefixing "" turns a missing extra into the literal string
                                    // "null" rather than null.
                                    bundle.putString("id", "" + getIntent().getStringExtra("id"));
                                    bundle.putString("discount", discount);
                                    startActivity(IntentOrderActivity.class, bundle);
                                }else{
                                    ToastUtil.ToastMsgLong(mContext,"优惠车辆已销售完");
                                }
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putString("id", "" + getIntent().getStringExtra("id"));
                                bundle.putString("discount", discount);
                                startActivity(IntentOrderActivity.class, bundle);
                            }

                        }else{
                            if(businessauthstatus==1){
                                DialogUtil.authenticationDialog(this,"企业认证正在审核中，暂不能购买车源","",null);
                            }else{
                                DialogUtil.authenticationDialog(this,"企业认证未通过，暂不能购买车源","立即认证",new MyOnClickListener(){

                                    @Override
                                    public void ItemOnClick(int position) {

                                    }

                                    @Override
                                    public void OnClick() {
                                        startActivity(new Intent(CarDetailsActivity.this, AuthoCompanyFirstActivity.class));
                                    }
                                });
                            }

                        }
                    }else{
                        if(authstatus==1){
                            DialogUtil.authenticationDialog(this,"实名认证正在审核中，暂不能购买车源","",null);
                        }else{
                            DialogUtil.authenticationDialog(this,"实名认证未通过，暂不能购买车源","立即认证",new MyOnClickListener(){

                                @Override
                                public void ItemOnClick(int position) {

                                }

                                @Override
                                public void OnClick() {
                                    startActivity(new Intent(CarDetailsActivity.this, AuthoPersonActivity.class));
                                }
                            });
                        }
                    }

                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Loads the full details for one vehicle, plus the user's favourite flag and recommended cars.
     * The request is sent with the user id stored under "ID".
     */
    private void getCarSearch(String id){
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarBean> request = vehicleSourceService.getCarSourceInfo(id, Sputils.getString("ID", ""));
        request.enqueue(new RequestCallBack<CarBean>() {
            @Override
            public void onSuccess(Call<CarBean> call, Response<CarBean> response) {
                // String.split drops trailing empty parts, so "a.jpg;b.jpg;" gives
                // ["a.jpg","b.jpg"], and an empty thumb gives [""]. An empty first entry therefore
                // means no cover image, and the gallery is swapped for the no-image title.
                if(response.body().getList().getThumb().split(";")[0].equals("")){
                    imgThumb.setVisibility(View.GONE);
                    ll_img.setVisibility(View.GONE);
                    tvNoimgTitle.setVisibility(View.VISIBLE);
                }else{
                    ImageUntil.loadImage(mContext,response.body().getList().getThumb().split(";")[0],imgThumb);
                    imgThumb.setVisibility(View.VISIBLE);
                    ll_img.setVisibility(View.VISIBLE);
                    tvNoimgTitle.setVisibility(View.GONE);
                }
                // Shows the number of cars already sold.
                tvSaleNum.setText("已成交"+response.body().getList().getSale_num()+"辆");

                tvName.setText(response.body().getList().getBrand_name() + " " + response.body().getList().getType_name() + " " + response.body().getList().getName());
                tvPrice.setText("¥" + response.body().getList().getPrice() + "万");

                // Hides the procedure remark row when the remark is empty. An empty string still
                // gets set as text below.
                if(response.body().getList().getProcedure_remark().equals("")){
                    tvProcedureRemark.setVisibility(View.GONE);
                }else{
                    tvProcedureRemark.setVisibility(View.VISIBLE);
                }

                if(response.body().getList().getProcedure_remark().equals("")){
                    tvProcedureRemark.setVisibility(View.GONE);
                }else{
                    tvProcedureRemark.setVisibility(View.VISIBLE);
                }
                tvProcedureRemark.setText(response.body().getList().getProcedure_remark());
                // Empty text fields fall back to 暂无 here and in the procedure, remarks and area
                // fields below.
                tvSaleArea.setText(response.body().getList().getSale_area().equals("")?"暂无":response.body().getList().getSale_area());

                // Gap is guide price minus sale price, in the same unit as both strings, 万.
                // parseDouble throws on a non-numeric string and on null.
                Double priceGap = Double.parseDouble(response.body().getList().getGuide()) - Double.parseDouble(response.body().getList().getPrice());
                // The gap is rounded half-up to two places before taking the absolute value, so
                // the sign survives only in priceGap. Example: guide "30.5", price "28.2" gives
                // 2.3000000000000007, which shows as "2.3".
                String gapText = "" + Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                SpannableStringBuilder sb_reverse=null;
                // A positive gap means the price is below guide and shows 下. A zero or negative
                // gap shows 上. For the example above: "30.5万/下2.3万"; equal prices give "/上0.0万".
                if(priceGap>0){
                    sb_reverse = new SpannableStringBuilder(response.body().getList().getGuide()+"万"+"/下"+gapText+"万");
                }else{
                    sb_reverse = new SpannableStringBuilder(response.body().getList().getGuide()+"万"+"/上"+gapText+"万");
                }
                tvGuide.setText(sb_reverse);
                tvCha.setText(sb_reverse);
                // Specification "1" is labelled domestic, and any other value is labelled parallel
                // import.
                tvDeposit.setText(response.body().getList().getSpecification().equals("1")?"中国/国产":"平行进口");
                tvCreateTime.setText(StringUtil.friendly_time(response.body().getList().getCreate_time()));
                tvColor.setText(response.body().getList().getColor());

                // Only specification "2" shows the deploy text as remarks; any other value shows
                // the remark field.
                if(response.body().getList().getSpecification().equals("2")){//进口车显示其他说明
                    tvRemarks.setText(response.body().getList().getDeploy().equals("")?"暂无":""+response.body().getList().getDeploy());
                }else{
                    tvRemarks.setText(response.body().getList().getRemark().equals("")?"暂无":""+response.body().getList().getRemark());
                }

                // setCompoundDrawables uses the drawable's own bounds, so bounds are set to its
                // minimum size first or the icon would not show.
                if(response.body().getCollect().equals("1")){//已收藏
                    showCollection=true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCollection.setCompoundDrawables(null, drawable, null, null);
                }else{
                    showCollection=false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection_hui);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvCollection.setCompoundDrawables(null, drawable, null, null);
                }

                // Type "1" is labelled 现车; any other value is labelled 期车.
                if(response.body().getList().getType().equals("1")){
                    tvType.setText("现车");
                }else{
                    tvType.setText("期车");
                }

                tvProcedure.setText(response.body().getList().getProcedure().equals("")?"暂无":response.body().getList().getProcedure());

                // Area codes "1" to "4" map to the east, south, west and north districts. Any
                // other code falls back to the free-text location, or to 暂无 when that is empty.
                // The send address uses the same label.
                if(response.body().getList().getArea().equals("1")){
                    tvArea.setText("东区");
                    tvSendAddress.setText(mContext.getResources().getString(R.string.send_address,"东区"));
                }else  if(response.body().getList().getArea().equals("2")){
                    tvArea.setText("南区");
                    tvSendAddress.setText(mContext.getResources().getString(R.string.send_address,"南区"));
                }else if(response.body().getList().getArea().equals("3")){
                    tvArea.setText("西区");
                    tvSendAddress.setText(mContext.getResources().getString(R.string.send_address,"西区"));
                }else if(response.body().getList().getArea().equals("4")){
                    tvArea.setText("北区");
                    tvSendAddress.setText(mContext.getResources().getString(R.string.send_address,"北区"));
                }else{
                    tvArea.setText(response.body().getList().getLocation().equals("")?"暂无":response.body().getList().getLocation());
                    tvSendAddress.setText(mContext.getResources().getString(R.string.send_address,response.body().getList().getLocation().equals("")?"暂无":response.body().getList().getLocation()));
                }

                // The freight price needs the pickup city, so it is requested only when the
                // location callback has already filled the address.
                if(!tvCollectAddress.getText().toString().equals("")){
                    getWuLiuPrice(id,tvCollectAddress.getText().toString());
                }


                // One image view per split part, so "a.jpg;b.jpg" adds two. The container is
                // cleared first so a reload does not duplicate images.
                String[] imgList = response.body().getList().getThumb().split(";");
                llImgAddview.removeAllViews();
                for (int i = 0; i < imgList.length; i++) {
                    addDateView(imgList[i]);
                }

                llImgCarAddview.removeAllViews();
                // The recommended section is hidden when the list is empty, and the container is
                // cleared before refilling.
                if(response.body().getRecommend().size()==0){
                    llCar.setVisibility(View.GONE);
                }else{
                    llCar.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < response.body().getRecommend().size(); i++) {
                    addCarDateView(response.body().getRecommend().get(i));
                }
            }

            @Override
            public void onFailure(Call<CarBean> call, Throwable t) {
                // Any transport failure just toasts the exception message. The views keep whatever
                // they showed before.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    //收藏车源
    private void collectCar(String id) {
        // Type "1" is sent with the vehicle id. The response body is parsed as a CodeMsg JSON
        // object.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.collectCar("1", id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    CodeMsg codeMegData=new Gson()
                            .fromJson(response.body().string(), CodeMsg.class);
                    // Only code "200" marks the car as favourited and swaps in the filled icon.
                    // Other codes leave state and icon unchanged without telling the user.
                    if (codeMegData.code.equals("200")) {
                        showCollection=true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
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

    //删除收藏车源
    private void deleteCollect(String id) {
        // Mirror of collectCar: it removes the favourite with the same type "1" and id.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.deleteCollect("1", id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    CodeMsg codeMegData=new Gson()
                            .fromJson(response.body().string(), CodeMsg.class);
                    // On "200" the flag clears and the grey icon returns, so the next tap sends
                    // collectCar again.
                    if (codeMegData.code.equals("200")) {
                        showCollection=false;
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_car_collection_hui);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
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


    /**
     * @param url 图片路径
     */
    private void addDateView(String url) {
        // Inflating with a null parent means the item's root layout params are not applied when it
        // is added to the strip.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_details_img, null);
        ImageView carImg = (ImageView)
                view.findViewById(R.id.img_thumb);
        // Each call appends one image item, so the caller clears llImgAddview before looping.
        ImageUntil.loadImage(mContext,url,carImg);
        llImgAddview.addView(view);
    }


    /**
     * Builds one recommended-car card from a CarBean and appends it to the recommendation
     * container.
     */
    private void addCarDateView(CarBean carBean) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.item_car_source, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        TextView tvCha = (TextView) view.findViewById(R.id.tv_cha);
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        TextView tvMark = (TextView) view.findViewById(R.id.tv_mark);
        TextView  tvTime=(TextView) view.findViewById(R.id.tv_time);

        // The mark line is the color, with "|" and the procedure appended only when the procedure
        // is non-empty; for example "red|ready".
        String mark=carBean.getColor();
        if(!carBean.getProcedure().equals("")){
            mark=mark+"|"+carBean.getProcedure();
        }
        tvMark.setText(mark);

        if(carBean.getLabel().equals("")){
            tvLabel.setVisibility(View.GONE);
        }else{
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(carBean.getLabel());
        }

        tvTime.setText(StringUtil.friendly_time(carBean.getCreate_time()));


        ImageView imgThumb = (ImageView) view.findViewById(R.id.img_thumb);
        tvName.setText(carBean.getName());
        // On the card, tvPrice shows the guide value with ¥, and tvGuide shows the sale price.
        tvPrice.setText("¥" + carBean.getGuide() + "万");
        tvGuide.setText(carBean.getPrice() + "万");
        tvNum.setText("库存" + carBean.getNum() + "辆");

        // Same gap rule as the main price. The card shows only the "/下x万" or "/上x万" suffix, with
        // no guide prefix.
        Double priceGap = Double.parseDouble(carBean.getGuide()) - Double.parseDouble(carBean.getPrice());
        String gapText = "" + Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        SpannableStringBuilder sb_reverse=null;
        if(priceGap>0){
            sb_reverse = new SpannableStringBuilder("/下"+gapText+"万");
        }else{
            sb_reverse = new SpannableStringBuilder("/上"+gapText+"万");
        }
        tvCha.setText(sb_reverse);
        ImageUntil.loadImage(mContext, carBean.getImg(), imgThumb);
        // Tapping a card finishes this screen before opening a new details screen for that car, so
        // the back stack does not grow with each hop.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent=new Intent(mContext,CarDetailsActivity.class);
                intent.putExtra("id",carBean.getId());
                startActivity(intent);
            }
        });
        llImgCarAddview.addView(view);
    }

    /**
     * Fetches the freight cost from this car to the given pickup city. The freight row is shown
     * only when a "200" reply supplies the formatted price.
     */
    private void getWuLiuPrice(String id,String collect_location) {
        VehicleSourceService api = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = api.getWuLiuPrice(id, collect_location);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The reply is parsed as CodeMsgData, and its data field is inserted into the
                    // wuliu_price string resource.
                    CodeMsgData codeMegData = new Gson().fromJson(response.body().string(), CodeMsgData.class);
                    if(codeMegData.code.equals("200")){
                        tvWuliuPrice.setText(mContext.getResources().getString(R.string.wuliu_price,codeMegData.data));
                        ll_wuliu.setVisibility(View.VISIBLE);
                    }else{
                        // A non-"200" code hides the freight row. On an IOException the row stays
                        // as it was.
                        ll_wuliu.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                // A transport failure toasts the message and hides the row.
                ll_wuliu.setVisibility(View.GONE);
            }
        });
    }

}
