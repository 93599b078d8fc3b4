/*
 * Shows the settlement list for one vehicle order and hands its amounts on to payment.
 * loadContentView reads the order id, the type and the "searchlist_to_detail" flag from the
 * launching intent, and initData then fetches the order-check record with getOrderCheckInfo. That
 * callback fills the views and stores mo, out_trade_no, payType and payPrice, which onClick later
 * reads to open PaymentActivity, the agreement page or the detail list. Any activity result coming
 * back closes this screen with RESULT_OK.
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
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.bean.myinfo.OrderCheckMo;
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
 *
 * 贷款支付
 */

public class OrderLoanPayActivity extends BaseActivity {
    private static final int REQUEST_CONTACT = 100;
    private static final int REQUEST_ADDRESS = 101;
    /**
     * Request code used when opening PaymentActivity; onActivityResult never compares it, so any
     * returning result has the same effect.
     */
    private static final int REQUEST_PAY = 69;

    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_name)
    TextView tvName;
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
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_car_deposit)
    TextView tvCarDeposit;
    @BindView(R.id.tv_wuliu_price)
    TextView tvWuliuPrice;
    @BindView(R.id.ll_logistics_mode)
    LinearLayout llLogisticsMode;
    @BindView(R.id.tv_logistics_mode)
    TextView tvLogisticsMode;
    @BindView(R.id.tv_contract_term)
    TextView tv_contract_term;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_order_pay)
    TextView tv_order_pay;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_discount_coupon)
    TextView tv_discount_coupon;
    @BindView(R.id.tv_service_charge)
    TextView tv_service_charge;
    @BindView(R.id.tv_loan_money)
    TextView tv_loan_money;
    @BindView(R.id.tv_over_total)
    TextView tv_over_total;
    @BindView(R.id.tv_tobe_pay)
    TextView tv_tobe_pay;
    @BindView(R.id.tv_xiyi)
    TextView tv_xiyi;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;
    @BindView(R.id.tv_ticket_type)
    TextView tv_ticket_type;
    /**
     * Taken from the launching intent; getStringExtra returns null instead of "" when the extra is
     * absent.
     */
    String id = "";
    String type = "";
    /**
     * Filled by the order-check response and forwarded to PaymentActivity; until that response
     * arrives they are still empty strings.
     */
    String out_trade_no = "";
    String payPrice = "";
    @BindView(R.id.ll_xieyi)
    LinearLayout ll_xieyi;
    @BindView(R.id.tv_car_price)
    TextView tv_car_price;

    /**
     * Pay type string from the server: "1" selects the full-payment label and agreement text, and
     * in onClick "2" selects agreement status "6" while any other value gives "5".
     */
    String payType = "";
    /**
     * True when opened from a search list; initView then hides the pay section and the agreement
     * row.
     */
    private boolean isFromList;
    /**
     * Last order-check record received, passed whole to CheckListDetailActivity; it is null before
     * the first successful response.
     */
    private OrderCheckMo mo;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.ll_pay_type)
    LinearLayout ll_pay_type;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_loan);
        // Extras are read here, before binding, so initView and initData can use id and
        // isFromList.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        isFromList = getIntent().getBooleanExtra("searchlist_to_detail", false);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar("结算清单", R.drawable.icon_back_white, 0, "");
        if (isFromList) {
            ll_pay.setVisibility(View.GONE);
            ll_xieyi.setVisibility(View.GONE);
        }
        // Underlines the agreement text so it reads as a link; its click handler is registered in
        // setListener.
        tv_xiyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_xiyi.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void initData() {
        getOrderCheckInfo(id);
    }

    @Override
    protected void setListener() {
        imgLeft.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tv_xiyi.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                bundle.putString("out_trade_no", out_trade_no);
                bundle.putString("id", id);
                bundle.putString("type", this.type);
                bundle.putString("payType", payType);
                bundle.putString("payPrice", payPrice);
                // The payment description embeds the car name currently shown and payPrice, e.g. a
                // payPrice of "5100" ends the text with "支付定金5100元".
                bundle.putString("body", "车商同行购买" + tvName.getText().toString() + "车，支付定金" + payPrice + "元");
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("pay_info", bundle);
                // Started for result, so returning from payment finishes this screen through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_PAY);
                break;
            case R.id.tv_xiyi:
                Bundle bundle1 = new Bundle();
                // Picks which agreement page to load from the current payType, which is still ""
                // before the response arrives and so yields "5".
                bundle1.putString("status", payType.equals("2") ? "6" : "5");
                startActivity(WebViewAgreementActivity.class, bundle1);
                break;
            case R.id.tv_detail:
                Intent detail_intent = new Intent(mContext, CheckListDetailActivity.class);
                detail_intent.putExtra("order_check", mo);
                startActivity(detail_intent);
                break;
        }
    }

    /**
     * 获取订单签清单数据
     */
    private void getOrderCheckInfo(String id) {
        MyInfoService service2 = HttpUtils.getInstance().create(MyInfoService.class);
        Call<OrderCheckMo> call = service2.getOrderCheck(id);
        call.enqueue(new RequestCallBack<OrderCheckMo>() {
            @Override
            public void onSuccess(Call<OrderCheckMo> call, Response<OrderCheckMo> response) {
                mo = response.body();
                tvName.setText(mo.getCar_name());
                out_trade_no = mo.getOut_trade_no();
                payType = mo.getPay_type();
                // Only the first entry of the semicolon-separated thumb list is shown, e.g.
                // "a.jpg;b.jpg" loads "a.jpg".
                ImageUntil.loadImage(mContext, mo.getThumb().split(";")[0], imgThumb);
                // num, deposit and wuliu_price are parsed as numbers, so a non-numeric string from
                // the server throws here and the views below are not filled.
                int car_num = Integer.valueOf(response.body().getNum());
                double desposit = Double.parseDouble(mo.getDeposit());
                double Wuliu = Double.parseDouble(mo.getWuliu_price());

                tvOrderNum.setText(car_num + "辆");
                tvName.setText(mo.getCar_name());
                tvPrice.setText("¥" + mo.getPrice() + "万");
                tvGuide.setText("指导价:" + mo.getGuide() + "万/");
                tv_car_price.setText(mo.getPrice() + "万");
                int up_red = getResources().getColor(R.color.red); //上涨红色
                // Guide price minus sale price in 万: guide "20.5" and price "19.8" give about 0.7,
                // which is rounded to 2 places and shown as "↓0.7万". When the sale price is higher
                // the gap is negative, the absolute value is shown with "↑", and a zero gap also
                // shows "↑0.0万".
                Double priceGap = Double.parseDouble(mo.getGuide()) - Double.parseDouble(mo.getPrice());
                String gapText = Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
                SpannableStringBuilder sb_reverse = new SpannableStringBuilder(priceGap > 0 ? "↓" + gapText + "万" : "↑" + gapText + "万");
                tvCha.setText(sb_reverse);
                tvCreateTime.setText(StringUtil.friendly_time(mo.getCreate_time()));

                // Any pay type other than "1" falls into the advance-funding branch with the
                // two-agreement text.
                if (response.body().getPay_type().equals("1")) {
                    tv_pay_type.setText("全款提车");
                    tv_xiyi.setText("提交意向订单即视为阅读并同意《车商同行定金担保交易协议》");
                } else {
                    tv_pay_type.setText("垫资购车");
                    tv_xiyi.setText("提交意向订单即视为阅读并同意《车商同行代购服务协议》," +
                            "《委托代收待付款服务协议》");
                }
                // Wuliu "1" means self pickup; every other value is shown as platform delivery.
                if (response.body().getWuliu().equals("1")) {
                    tvLogisticsMode.setText("自提");
                } else {
                    tvLogisticsMode.setText("平台");
                }
                // These amounts are the server's strings shown as they are, with only a " 元"
                // suffix and no local arithmetic.
                tv_order_pay.setText(mo.getTotal() + " 元");
                tv_discount.setText("-" + mo.getDiscount() + " 元");
                tv_discount_coupon.setText("-" + mo.getCoupon() + " 元");
                tv_service_charge.setText(mo.getService_price() + " 元");
                tv_contract_term.setText(mo.getContract_time());
                tv_tobe_pay.setText(mo.getOver_total() + " 元");
                // The amount sent to payment is the same over_total shown as the amount to be
                // paid.
                payPrice = mo.getOver_total() + "";
                tvCarDeposit.setText(mo.getDeposit() + " 元");
                tvWuliuPrice.setText(Utils.TransMoney(Wuliu, 0));
                // loan_total arrives in 万 and is converted to 元, e.g. "12.5" becomes 125000.0,
                // printed as a double ("125000.0 元").
                double loan_total = Double.parseDouble(mo.getLoan_total()) * 10000;
                tv_loan_money.setText(loan_total + " 元");
                tv_over_total.setText(mo.getOver_total() + " 元");
                // An empty ticketing string is replaced by "暂无".
                tv_ticket_type.setText(mo.getTicketing().equals("") ? "暂无" : mo.getTicketing());
            }

            @Override
            public void onFailure(Call<OrderCheckMo> call, Throwable t) {
                // Network or parse failures only show the throwable's message; the views keep
                // their layout defaults.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 订单详情
     */
    private void getOrderInfo(String id) {
        // Alternative loader that uses the OrderBean order endpoint and computes the totals
        // locally instead of taking them from the server.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<OrderBean> request = vehicleSourceService.getOrderInfo(id);
        request.enqueue(new RequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(Call<OrderBean> call, Response<OrderBean> response) {
                out_trade_no = response.body().getOut_trade_no();
                payType = response.body().getPay_type();
                ImageUntil.loadImage(mContext, response.body().getThumb().split(";")[0], imgThumb);
                int car_num = Integer.valueOf(response.body().getNum());
                double desposit = Double.parseDouble(response.body().getDeposit());
                double Wuliu = Double.parseDouble(response.body().getWuliu_price());

                tvOrderNum.setText(car_num + "辆");
                tvName.setText(response.body().getCar_name());
                tvPrice.setText("¥" + response.body().getPrice() + "万");
                tvGuide.setText("指导价:" + response.body().getGuide() + "万/");
                int up_red = getResources().getColor(R.color.red); //上涨红色
                Double priceGap = Double.parseDouble(response.body().getGuide()) - Double.parseDouble(response.body().getPrice());
                String gapText = Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
                SpannableStringBuilder sb_reverse = new SpannableStringBuilder(priceGap > 0 ? "↓" + gapText + "万" : "↑" + gapText + "万");
                tvCha.setText(sb_reverse);
                // Unlike getOrderCheckInfo, this prefixes the create time with a label.
                tvCreateTime.setText("创建时间:" + StringUtil.friendly_time(response.body().getCreate_time()));

                if (response.body().getPay_type().equals("1")) {
                    tv_pay_type.setText("全款提车");
                    tv_xiyi.setText("提交意向订单即视为阅读并同意《车商同行定金担保交易协议》");
                } else {
                    tv_pay_type.setText("垫资购车");
                    tv_xiyi.setText("提交意向订单即视为阅读并同意《车商同行代购服务协议》," +
                            "《委托代收待付款服务协议》");
                }
                if (response.body().getWuliu().equals("1")) {
                    tvLogisticsMode.setText("自提");
                } else {
                    tvLogisticsMode.setText("平台");
                }
                OrderBean mo = response.body();
                double discount = Double.parseDouble(mo.getDiscount());
                double service_pay = Double.parseDouble(mo.getService_charge());
                // Order value in 元: unit price in 万 times the car count, rounded to 2 places and
                // then multiplied by 10000. For example, "19.85" with 2 cars gives 39.70 and then
                // 397000, to which the logistics price is added for the order total.
                double value_wan = new BigDecimal(Double.parseDouble(response.body().getPrice()) * car_num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 10000;
                tv_order_pay.setText(Utils.TransMoney(value_wan + Wuliu, 0));
                tv_discount.setText("-" + Utils.TransMoney(discount, 0));
                tv_discount_coupon.setText("-" + Utils.TransMoney(discount, 0));
                tv_service_charge.setText(Utils.TransMoney(service_pay, 0));
                // Amount due is deposit plus service charge minus discount, e.g. 5000 + 300 - 200
                // = 5100, formatted by Utils.TransMoney.
                tv_tobe_pay.setText(Utils.TransMoney(-discount + service_pay + desposit, 0));
                // payPrice holds the same formatted string that is shown, so the payment screen
                // receives exactly the displayed figure.
                payPrice = Utils.TransMoney(-discount + service_pay + desposit, 0) + "";
                tvCarDeposit.setText(Utils.TransMoney(desposit, 0));
                tvWuliuPrice.setText(Utils.TransMoney(Wuliu, 0));
                tv_ticket_type.setText(mo.getTicketing().equals("") ? "暂无" : mo.getTicketing());
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code or result, the caller receives RESULT_OK with no data and this
        // screen closes, so backing out of payment also ends it.
        setResult(RESULT_OK, null);
        finish();
    }
}
