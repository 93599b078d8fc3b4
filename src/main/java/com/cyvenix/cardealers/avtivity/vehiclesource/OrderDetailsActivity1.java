/*
 * Shows one vehicle-source purchase order by reading the order id and a list-origin flag from the
 * launching Intent, fetching the order through a Retrofit call, and filling the bound views with
 * car, price, price-gap, deposit, logistics and contact data. The fetch callback also stores
 * out_trade_no and the rounded deposit-plus-logistics total in fields. The next-button handler
 * forwards those fields to PaymentActivity, so they hold real values only after the response has
 * been handled. Activity results are passed back to the caller as RESULT_OK and close this screen
 * when the returned result was RESULT_OK.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description：车源 -> 购买
 */

public class OrderDetailsActivity1 extends BaseActivity {

    private static final int REQUEST_CONTACT = 100;
    private static final int REQUEST_ADDRESS = 101;

    @BindView(R.id.ll_contacts)
    LinearLayout llContacts;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.ll_xieyi)
    LinearLayout ll_xieyi;

    @BindView(R.id.tv_xiyi)
    TextView tv_xiyi;

    @BindView(R.id.img_thumb)
    ImageView imgThumb;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_purchase_method)
    TextView tvPurchaseMethod;
    @BindView(R.id.tv_logistics_mode)
    TextView tvLogisticsMode;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_procedure)
    TextView tvProcedure;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.ll_purchase_method)
    LinearLayout llPurchaseMethod;
    @BindView(R.id.ll_logistics_mode)
    LinearLayout llLogisticsMode;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.tv_order_region)
    TextView tvOrderRegion;
    @BindView(R.id.tv_contacts_name)
    TextView tvContactsName;
    @BindView(R.id.tv_contacts_phone)
    TextView tvContactsPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_car_deposit)
    TextView tvCarDeposit;
    @BindView(R.id.tv_wuliu_price)
    TextView tvWuliuPrice;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_ticketing)
    TextView tv_ticketing;
    @BindView(R.id.tv_ticketing_time)
    TextView tv_ticketing_time;
    @BindView(R.id.tv_order_pay)
    TextView tv_order_pay;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_rmark)
    TextView etRmark;
    /**
     * Order id taken from the Intent extra "id" and sent to getOrderInfo; it is null if the extra
     * was not supplied.
     */
    String id = "";
    /**
     * Trade number from the order response; it stays empty until onSuccess runs and is passed to
     * PaymentActivity under the key "id".
     */
    String out_trade_no = "";
    /**
     * Deposit plus logistics price, rounded to two decimals in onSuccess; used both for the total
     * line and for the payment bundle.
     */
    String payPrice = "";
    /**
     * When true, the payment and agreement rows are hidden in initView.
     */
    private boolean isFromList; //是否车源订单里列表进详情页

    @Override
    protected void loadContentView() {
        // mContext is used later by the image loader and the failure toast inside the async
        // callback.
        mContext = this;
        setContentView(R.layout.activity_order_detail);
        id = getIntent().getStringExtra("id");
        isFromList = getIntent().getBooleanExtra("searchlist_to_detail",false);
        // Binding must come after setContentView so that the annotated view ids exist in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar("意向订单", R.drawable.icon_back_white, 0, "");
        // Orders opened from the order list only show details, so the pay row and the agreement
        // row are removed from the layout.
        if (isFromList) {
            ll_pay.setVisibility(View.GONE);
            ll_xieyi.setVisibility(View.GONE);
        }
        tv_xiyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_xiyi.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void initData() {
        // Starts the network fetch with the id stored in loadContentView; the views stay at their
        // layout defaults until the response arrives.
        getOrderInfo(id);
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener, so every registered view is routed through
        // onClick by its id.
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
            case R.id.tv_next:
                // If this is tapped before onSuccess has run, out_trade_no and payPrice are still
                // empty strings.
                Bundle bundle = new Bundle();
                bundle.putString("id", out_trade_no);
                bundle.putString("payPrice",payPrice);
                // The payment description is built from the car name currently shown and the
                // computed payPrice.
                bundle.putString("body","车商同行购买" + tvName.getText().toString() + "车，支付定金" + payPrice + "元");
                startActivity(PaymentActivity.class, bundle);
                break;
            case R.id.tv_xiyi:
                Bundle bundle1 = new Bundle();
                // The agreement page is opened with a fixed status value in its bundle.
                bundle1.putString("status", "5");
                startActivity(WebViewAgreementActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    //获取订单详情
    private void getOrderInfo(String id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<OrderBean> request = vehicleSourceService.getOrderInfo(id);
        // The request runs asynchronously; onSuccess and onFailure fill the screen or report the
        // error after this method has returned.
        request.enqueue(new RequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(Call<OrderBean> call, Response<OrderBean> response) {
                out_trade_no = response.body().getOut_trade_no();
                // thumb holds a semicolon-separated list of images, and only the first entry is
                // loaded into the thumbnail.
                ImageUntil.loadImage(mContext, response.body().getThumb().split(";")[0], imgThumb);
                tvName.setText(response.body().getCar_name());
                tvPrice.setText("¥" + response.body().getPrice() + "万");
                tvGuide.setText("指导价:" + response.body().getGuide() + "万");
                int color_red = OrderDetailsActivity1.this.getResources().getColor(R.color.red);
                //降价
                Double priceGap = Double.parseDouble(response.body().getGuide()) - Double.parseDouble(response.body().getPrice());
                int scale = 2;//设置小数位数，rounding_method
                BigDecimal priceGapDecimal = new BigDecimal(priceGap);
                // The gap is rounded half-up to two decimals and then made positive, so guide 20
                // and price 21 give -1.00, then -1.0, and finally "1.0"; the text never shows a
                // sign.
                String gapText = String.valueOf(Math.abs(priceGapDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue()));
                SpannableStringBuilder sb_reverse = new SpannableStringBuilder("降价:" + gapText + "万");
                // Offset 3 is the length of the prefix "降价:", so only the number and the unit are
                // coloured red.
                sb_reverse.setSpan(new ForegroundColorSpan(color_red), 3, sb_reverse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCha.setText(sb_reverse);
                tvDeposit.setText(response.body().getDeposit());
                tvCreateTime.setText("创建时间:" + StringUtil.friendly_time(response.body().getCreate_time()));
                tvColor.setText(response.body().getColor());
                // A car_type of "1" selects the in-stock label, and any other value selects the
                // future-delivery label.
                if (response.body().getCar_type().equals("1")) {
                    tvType.setText("现车");
                } else {
                    tvType.setText("期车");
                }
                tvProcedure.setText(response.body().getProcedure());
                tvOrderRegion.setText(response.body().getCity());
                // car_area values "1" to "4" map to the east, south, west and north labels; any
                // other value leaves tvArea with its previous text.
                if (response.body().getCar_area().equals("1")) {
                    tvArea.setText("东区");
                } else if (response.body().getCar_area().equals("2")) {
                    tvArea.setText("南区");
                } else if (response.body().getCar_area().equals("3")) {
                    tvArea.setText("西区");
                } else if (response.body().getCar_area().equals("4")) {
                    tvArea.setText("北区");
                }
                tvOrderNum.setText(response.body().getNum() + "辆");
                // A pay_type of "1" shows full payment, and any other value shows advance funding;
                // the same one-or-else rule is used for wuliu just below.
                if (response.body().getPay_type().equals("1")) {
                    tvPurchaseMethod.setText("全款");
                } else {
                    tvPurchaseMethod.setText("垫资");
                }
                if (response.body().getWuliu().equals("1")) {
                    tvLogisticsMode.setText("自提");
                } else {
                    tvLogisticsMode.setText("平台");
                }

                tvContactsName.setText(response.body().getLink());
                // An empty address is replaced by a placeholder label instead of being shown
                // blank.
                tvAddress.setText(response.body().getAddress().equals("") ? "暂无" : response.body().getAddress());
                etRmark.setText(response.body().getRemark());
                int color_orange = OrderDetailsActivity1.this.getResources().getColor(R.color.app_theme_orange);
                //支付金额 和
                Double payTotal = Double.parseDouble(response.body().getDeposit() + "") + Double.parseDouble(response.body().getWuliu_price());
                int scale1 = 2;//设置小数位数，rounding_method
                BigDecimal payTotalDecimal = new BigDecimal(payTotal);
                payPrice = String.valueOf(Math.abs(payTotalDecimal.setScale(scale1, BigDecimal.ROUND_HALF_UP).doubleValue()));
                SpannableStringBuilder sb1 = new SpannableStringBuilder("定金:¥" + response.body().getDeposit());
                SpannableStringBuilder sb2 = new SpannableStringBuilder("物流:¥" + response.body().getWuliu_price());
                SpannableStringBuilder sb3 = new SpannableStringBuilder("合计:¥" + payPrice);
                // Offset 4 is the length of each prefix such as "定金:¥", so only the amount after
                // the currency sign is coloured orange.
                sb1.setSpan(new ForegroundColorSpan(color_orange), 4, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb2.setSpan(new ForegroundColorSpan(color_orange), 4, sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb3.setSpan(new ForegroundColorSpan(color_orange), 4, sb3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCarDeposit.setText(sb1);
                tvWuliuPrice.setText(sb2);
                tv_total_price.setText(sb3);

            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                // Any transport failure is shown as a short toast with the throwable's message,
                // and the views keep their layout defaults.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The caller is told RESULT_OK whenever any result comes back to this screen, whatever its
        // code.
        setResult(RESULT_OK,null);
        // This screen closes only when the returned activity reported RESULT_OK; otherwise it
        // stays open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
