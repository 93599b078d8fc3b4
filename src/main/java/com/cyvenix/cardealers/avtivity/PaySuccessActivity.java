/*
 * Shows a payment confirmation screen with a highlighted hint and sends the user to the buy-order
 * list when they leave by the back icon or the finish button. Layout and binding happen in
 * loadContentView, text styling in initView, and click wiring in setListener.
 */
package com.cyvenix.cardealers.avtivity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.avtivity.personal.OrderBuyActivity;

public class PaySuccessActivity extends BaseActivity{

    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.bt_finish)
    Button btFinish;

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initTitlebar("支付确认", R.drawable.icon_back_white, 0, "");
        int color_orange = getResources().getColor(R.color.app_theme_orange);
        SpannableStringBuilder sb_reverse = new SpannableStringBuilder("您可在“我的-我的买车订单”中查看订单详情");
        // Offsets are UTF-16 indices into the literal. Index 4 is the first 我 after the opening
        // quote, and the exclusive end 14 stops before 中, so indices 4 through 13 turn orange,
        // closing quote included.
        sb_reverse.setSpan(new ForegroundColorSpan(color_orange), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBody.setText(sb_reverse);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        btFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                // Opens the order list and finishes, so going back from there does not return to
                // this confirmation.
                Intent intent = new Intent(this, OrderBuyActivity.class);
                startActivity(intent);
                finish();
                break;
            // Same result as the back icon: open the order list and close this screen. Control
            // then falls into default, which only breaks.
            case R.id.bt_finish:
                Intent intentBack = new Intent(this, OrderBuyActivity.class);
                startActivity(intentBack);
                finish();
            default:
                break;
        }
    }
}
