/*
 * Shows one order's details and lets the user go on to pay for it or read the agreement. The order
 * id comes from the launching Intent, and getOrderInfo fetches the order from the server
 * asynchronously. Its success callback fills every view and stores out_trade_no, payType and
 * payPrice, which onClick later forwards to PaymentActivity or uses to pick the agreement page.
 * When PaymentActivity returns, this screen reports RESULT_OK to its caller and closes.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.bean.order.OrderBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 意向订单
 */
public class OrderDetailsActivity extends BaseActivity {

    /**
     * ButterKnife.bind in loadContentView fills these fields, so they are null until that call has
     * run.
     */
    @BindView(R.id.img_thumb)
    ImageView imgThumb;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_procedure)
    TextView tvProcedure;
    @BindView(R.id.tv_order_region)
    TextView tvOrderRegion;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_purchase_method)
    TextView tvPurchaseMethod;
    @BindView(R.id.tv_logistics_mode)
    TextView tvLogisticsMode;
    @BindView(R.id.tv_car_deposit)
    TextView tvCarDeposit;
    @BindView(R.id.tv_wuliu_price)
    TextView tvWuliuPrice;
    /**
     * ll_pay, ll_xieyi, ll_to_pay and tv_hint are hidden in initView when the screen is opened
     * from the search list.
     */
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.tv_xiyi)
    TextView tv_xiyi;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_xieyi)
    LinearLayout ll_xieyi;
    @BindView(R.id.ll_to_pay)
    LinearLayout ll_to_pay;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_tobe_pay)
    TextView tv_tobe_pay;
    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.ll_contacts)
    LinearLayout llContacts;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.ll_purchase_method)
    LinearLayout llPurchaseMethod;
    @BindView(R.id.ll_logistics_mode)
    LinearLayout llLogisticsMode;

    @BindView(R.id.tv_contacts_name)
    TextView tvContactsName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_rmark)
    TextView etRmark;

    /**
     * Shown only when the order's logistics mode is not "1" (self pickup).
     */
    @BindView(R.id.ll_contacts_and_address)
    LinearLayout ll_contacts_and_address;
    //价格结算
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    @BindView(R.id.tv_service_charge)
    TextView tv_service_charge;
    @BindView(R.id.tv_order_pay)
    TextView tv_order_pay;
    @BindView(R.id.tv_ticketing)
    TextView tv_ticketing;
    @BindView(R.id.tv_ticketing_time)
    TextView tv_ticketing_time;


    /**
     * id and type are replaced by the Intent extras, which are null if absent; the other three
     * stay empty strings until onSuccess assigns them.
     */
    String id = "";
    String type = "";
    String out_trade_no = "";
    String payPrice = "";
    String payType = "";
    /**
     * Comes from the "searchlist_to_detail" extra, default false; it chooses the title and whether
     * the payment controls are shown.
     */
    private boolean isFromList;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_detail);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        isFromList = getIntent().getBooleanExtra("searchlist_to_detail", false);
        // Must come after setContentView, because the bindings look up their views in the content
        // view that has just been set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // A list-opened screen is read-only, so the payment section, agreement line and hint are
        // removed with GONE, leaving no empty space.
        if (isFromList) {
            ll_pay.setVisibility(View.GONE);
            ll_xieyi.setVisibility(View.GONE);
            ll_to_pay.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
            initTitlebar("订单详情", R.drawable.icon_back_white, 0, "");
        } else {
            initTitlebar("意向订单", R.drawable.icon_back_white, 0, "");
        }
        // The underline makes the agreement text look like a link; tv_xiyi's click opens the
        // agreement page.
        tv_xiyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_xiyi.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void initData() {
        getOrderInfo(id);
    }

    @Override
    protected void setListener() {
        imgLeft.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tv_xiyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Packs the order and payment fields into one Bundle under "pay_info". The body text
            // is built from the car name and payPrice. REQUEST_PAY identifies the result in
            // onActivityResult.
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                bundle.putString("out_trade_no", out_trade_no);
                bundle.putString("id", id);
                bundle.putString("type", type);
                bundle.putString("payType", payType);
                bundle.putString("payPrice", payPrice);
                bundle.putString("body", "车商同行购买" + tvName.getText().toString() + "车，支付定金" + payPrice);
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("pay_info", bundle);
                startActivityForResult(intent, REQUEST_PAY);
                break;
            case R.id.tv_xiyi:
                Bundle bundle1 = new Bundle();
                // payType "2" opens agreement status "6" and any other value opens "5". Before the
                // order loads, payType is "", which gives "5".
                bundle1.putString("status", payType.equals("2") ? "6" : "5");
                startActivity(WebViewAgreementActivity.class, bundle1);
                break;
        }
    }

    /**
     * Runs the Retrofit call asynchronously; all view updates and field assignments happen in the
     * callback.
     */
    private void getOrderInfo(String id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        final Call<OrderBean> orderCall = vehicleSourceService.getOrderInfo(id);
        orderCall.enqueue(new RequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(Call<OrderBean> call, Response<OrderBean> response) {
                out_trade_no = response.body().getOut_trade_no();
                payType = response.body().getPay_type();
                // thumb holds a semicolon-separated list, and only the first image is loaded.
                ImageUntil.loadImage(mContext, response.body().getThumb().split(";")[0], imgThumb);
                int car_num = Integer.valueOf(response.body().getNum());//车辆数量
                double desposit = Double.parseDouble(response.body().getDeposit());//押金
                double Wuliu = Double.parseDouble(response.body().getWuliu_price());//物流费用
                tvOrderNum.setText(car_num + "辆");
                tvName.setText(response.body().getCar_name());
                tvPrice.setText("¥" + response.body().getPrice() + "万");

                tvGuide.setText("指导价:" + response.body().getGuide() + "万/");

                // Example: guide 20.5 and price 18.3 give a gap of 2.1999…, which rounds HALF_UP
                // to 2.2 and shows "↓2.2万". A price above the guide shows ↑ with the absolute
                // value, and an equal price shows "↑0.0万" because 0 is not > 0.
                Double priceGap = Double.parseDouble(response.body().getGuide()) - Double.parseDouble(response.body().getPrice());
                String gapText = Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
                SpannableStringBuilder sb_reverse = new SpannableStringBuilder(priceGap > 0 ? "↓" + gapText + "万" : "↑" + gapText + "万");
                tvCha.setText(sb_reverse);
                tvCreateTime.setText("创建时间:" + StringUtil.friendly_time(response.body().getCreate_time()));
                tvColor.setText(response.body().getColor());
                // Type "1" gets the first label; any other value gets the second.
                if (response.body().getType().equals("1")) {
                    tvType.setText("现车");
                } else {
                    tvType.setText("期车");
                }
                tvProcedure.setText(response.body().getProcedure());
                tvOrderRegion.setText(response.body().getCity());
                // Only get_area values "1" to "4" set a label; any other value leaves tvArea's
                // text unchanged.
                if (response.body().getGet_area().equals("1")) {
                    tvArea.setText("东区");
                } else if (response.body().getGet_area().equals("2")) {
                    tvArea.setText("南区");
                } else if (response.body().getGet_area().equals("3")) {
                    tvArea.setText("西区");
                } else if (response.body().getGet_area().equals("4")) {
                    tvArea.setText("北区");
                }
                // pay_type "1" selects the full-payment label and its agreement text; every other
                // value is treated as advance funding.
                if (response.body().getPay_type().equals("1")) {  //全款
                    tvPurchaseMethod.setText("全款");
                    tv_xiyi.setText("提交意向订单即视为阅读并同意《车商同行定金担保交易协议》");
                } else {//垫资
                    tvPurchaseMethod.setText("垫资");
                    tv_xiyi.setText("提交意向订单即视为阅读并同意《车商同行代购服务协议》,《委托代收待付款服务协议》");
                }
                if (response.body().getWuliu().equals("1")) {
                    tvLogisticsMode.setText("自提");
                    ll_contacts_and_address.setVisibility(View.GONE);
                } else {
                    tvLogisticsMode.setText("平台");
                    ll_contacts_and_address.setVisibility(View.VISIBLE);
                }

                tvContactsName.setText(response.body().getLink());
                // An empty address or remark is shown as "暂无" instead of a blank.
                tvAddress.setText(response.body().getAddress().equals("") ? "暂无" : response.body().getAddress());
                etRmark.setText(response.body().getRemark().equals("") ? "暂无" : response.body().getRemark());

                OrderBean orderBean=response.body();
                //经销商让利
                double discount = Double.parseDouble(orderBean.getDiscount());
                //服务费
                double service_pay = Double.parseDouble(orderBean.getService_charge());
                //单价
                double value = Utils.str2double(orderBean.getPrice());
                //优惠券
                double coupon=orderBean.getCoupon_id().equals("0")?0:Double.parseDouble(orderBean.getCoupon().getAmount());
                // 单价(万)换算为元后乘以车辆数量
                double value_wan = (value * 10000) * Integer.valueOf(orderBean.getNum());
                // Shows the raw per-unit price string in 万, not the multi-car total.
                tv_total_price.setText(orderBean.getPrice());
                // The order amount is car total + logistics − coupon; discount and service charge
                // are not part of it. Example: 366000 + 1500 − 500 = 367000.00.
                tv_order_pay.setText(Utils.twoDecimals(value_wan + Wuliu - coupon));
                tv_ticketing.setText(orderBean.getTicketing().equals("") ? "暂无" : orderBean.getTicketing());
                tv_ticketing_time.setText(orderBean.getTicketing_time().equals("") ? "暂无" : orderBean.getTicketing_time());
                tv_discount.setText("-"+Utils.twoDecimals(discount));
                tv_coupon.setText("-"+Utils.twoDecimals(coupon));
                tv_service_charge.setText(Utils.twoDecimals(service_pay));
                // The amount due now is deposit + service charge − discount. Example: 5000 + 300 −
                // 1000 gives payPrice "4300.0", the unrounded Double text sent to PaymentActivity,
                // while tv_tobe_pay shows the two-decimal form.
                payPrice = (-discount + service_pay + desposit) + "";
                tv_tobe_pay.setText(Utils.twoDecimals(-discount + service_pay + desposit));
                tvCarDeposit.setText(Utils.twoDecimals(desposit));
                tvWuliuPrice.setText(Utils.twoDecimals(Wuliu));
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                // A network or callback failure shows only the Throwable's message and leaves the
                // views unfilled.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Whatever the requestCode or resultCode, this reports RESULT_OK to its caller and closes, so
     * any return from PaymentActivity ends this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK,null);
        finish();

    }


    private static final int REQUEST_CONTACT = 100;
    private static final int REQUEST_ADDRESS = 101;
    /**
     * Request code for PaymentActivity; onActivityResult does not check it.
     */
    private static final int REQUEST_PAY = 0x45;
}
