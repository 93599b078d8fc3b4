/*
 * The screen's views are bound and payInfo is read in loadContentView, which must run before
 * initView and onClick because both read payInfo. A tap on tv_next either hands off to the voucher
 * upload screen or runs the online payment in three hops. First, alipay asks the server for an
 * order string. Then pay hands that string to PayTask on a worker thread. Finally payResult, back
 * on the main thread, either announces success and leaves or shows the provider's memo. tv_next is
 * disabled while a request or payment is under way, and the failure and result branches enable it
 * again.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.PayService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.PaySuccessActivity;
import com.cyvenix.cardealers.bean.CodeMsgData;
import com.cyvenix.cardealers.event.PayResultEvent;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pays what the Bundle "pay_info" names (out_trade_no, id, type, payType, payPrice, body). type "1"
 * is a deposit, paid online: PayService.alipayInfo makes the signed order string and the payment
 * provider (PayTask) pays it. type "2" is the balance of a financed order, paid by bank transfer, so
 * the screen leads to UploadVoucherActivity with the order's id and type.
 */
public class PaymentActivity extends BaseActivity {
    /**
     * Compared with the resultStatus of the provider's result map; any other value, or none,
     * counts as not paid.
     */
    private static final String ALIPAY_OK = "9000";
    TextView tv_pay_price;
    TextView tv_pay_body;
    TextView tv_pay_hint;
    TextView tv_pay_result;
    TextView tv_next;
    /**
     * Set once in loadContentView from the intent extra "pay_info" and read by every later step;
     * if the extra is absent it is null and the first getString call throws.
     */
    Bundle payInfo;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_payment);
        payInfo = getIntent().getBundleExtra("pay_info");
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_pay_body = (TextView) findViewById(R.id.tv_pay_body);
        tv_pay_hint = (TextView) findViewById(R.id.tv_pay_hint);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initView() {
        initTitlebar("支付", R.drawable.icon_back_white, 0, "");
        // Builds the shown amount around the raw text, e.g. payPrice "1000" gives "¥1000元"; a
        // missing key gives "¥null元", since Bundle.getString returns null.
        tv_pay_price.setText("¥" + payInfo.getString("payPrice") + "元");
        tv_pay_body.setText(payInfo.getString("body"));
        if (isLoanBalance()) {
            tv_pay_hint.setText("垫资订单的尾款请转账至平台账户，并上传转账凭证");
            tv_next.setText("上传凭证");
        } else {
            tv_pay_hint.setText("使用支付宝支付");
            tv_next.setText("确认支付");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tv_next.setOnClickListener(this);
    }

    /**
     * Only the exact text "2" picks the transfer path; "1", any other value or a missing type
     * falls to the Alipay path.
     */
    private boolean isLoanBalance() {
        return "2".equals(payInfo.getString("type"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_next:
                if (isLoanBalance()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", payInfo.getString("id"));
                    bundle.putString("type", payInfo.getString("type"));
                    startActivity(UploadVoucherActivity.class, bundle);
                    // Closing here means going back from the upload screen skips this one.
                    finish();
                } else {
                    alipay();
                }
                break;
        }
    }

    private void alipay() {
        // Stops a second tap from starting a second order request; the error branches below and
        // payResult enable it again.
        tv_next.setEnabled(false);
        PayService payService = HttpUtils.getInstance().create(PayService.class);
        // Arguments in order: amount, body, a fixed subject, and the trade number the caller gave.
        payService.alipayInfo(payInfo.getString("payPrice"), payInfo.getString("body"), "车商同行定金", payInfo.getString("out_trade_no"))
                .enqueue(new RequestCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The body is read whole as text and parsed by hand; on code "200" its
                            // data field is the order string handed to pay.
                            CodeMsgData codeMsgData = new Gson().fromJson(response.body().string(), CodeMsgData.class);
                            if (codeMsgData.code.equals("200")) {
                                pay(codeMsgData.data);
                            } else {
                                tv_next.setEnabled(true);
                                ToastUtil.ToastMsgShort(mContext, codeMsgData.msg);
                            }
                        } catch (IOException e) {
                            tv_next.setEnabled(true);
                            ToastUtil.ToastMsgShort(mContext, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        tv_next.setEnabled(true);
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    /**
     * The provider blocks while it pays, so it runs off the main thread; its answer comes back to it.
     */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(PaymentActivity.this).payV2(orderInfo, true);
                // Views may only be changed on the main thread, so the result goes back there
                // before payResult touches tv_next.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult(result);
                    }
                });
            }
        }).start();
    }

    private void payResult(Map<String, String> result) {
        // Enabled whatever the outcome, so a payment that did not finish can be tried again from
        // this screen.
        tv_next.setEnabled(true);
        if (ALIPAY_OK.equals(result.get("resultStatus"))) {
            // Posted before finishing so subscribers learn of the payment; PaySuccessActivity then
            // replaces this screen.
            EventBus.getDefault().post(new PayResultEvent(true));
            startActivity(PaySuccessActivity.class);
            finish();
        } else {
            tv_pay_result.setVisibility(View.VISIBLE);
            // Stays on this screen with the memo text the provider returned; a missing memo shows
            // as "null".
            tv_pay_result.setText("支付未完成：" + result.get("memo"));
        }
    }
}
