/*
 * Reads the extras status and id when the content is loaded. It then sets the title bar and three
 * texts for that status, and a tap on tv_look opens the matching detail screen with the same id
 * and closes this one. Any status other than "1" or "2" is treated as a published car source.
 * status must be present, since initView and onClick compare it directly.
 */
package com.cyvenix.cardealers.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;

/**
 * Says what was just done, by the extra "status": "1" an intention order placed, "2" a wanted car
 * published, "3" a car source published; tv_look leads on to the new item, whose id is the extra
 * "id".
 */
public class SuccessActivity extends BaseActivity {
    TextView tv_success_title;
    TextView tv_success_hint;
    TextView tv_look;
    String status;
    String id;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_success);
        // Read together with the layout so that initView and onClick can use them. id is only
        // passed on to the detail screen and never read here.
        status = getExtraByBundle("status");
        id = getExtraByBundle("id");
        tv_success_title = (TextView) findViewById(R.id.tv_success_title);
        tv_success_hint = (TextView) findViewById(R.id.tv_success_hint);
        tv_look = (TextView) findViewById(R.id.tv_look);
    }

    @Override
    protected void initView() {
        if (status.equals("1")) {
            initTitlebar("提交成功", R.drawable.icon_back_white, 0, "");
            tv_success_title.setText("意向订单提交成功");
            tv_success_hint.setText("平台将尽快处理您的订单，请留意订单状态");
            tv_look.setText("查看订单");
        } else if (status.equals("2")) {
            initTitlebar("发布成功", R.drawable.icon_back_white, 0, "");
            tv_success_title.setText("寻车信息发布成功");
            tv_success_hint.setText("有车源报价时可在“我的寻车”中查看");
            tv_look.setText("查看寻车");
        } else {
            initTitlebar("发布成功", R.drawable.icon_back_white, 0, "");
            tv_success_title.setText("车源发布成功");
            tv_success_hint.setText("车源审核通过后即可展示");
            tv_look.setText("查看车源");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Only tv_look gets this activity as its listener here. onClick also finishes the screen
        // when a view with the img_left id is clicked.
        tv_look.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_look:
                Intent intent;
                if (status.equals("1")) {
                    intent = new Intent(this, OrderDetailsActivity.class);
                    // Only the order details screen gets the extra searchlist_to_detail set to
                    // true.
                    intent.putExtra("searchlist_to_detail", true);
                } else if (status.equals("2")) {
                    intent = new Intent(this, CarSearchDetailActivity.class);
                } else {
                    intent = new Intent(this, CarDetailsActivity.class);
                }
                intent.putExtra("id", id);
                startActivity(intent);
                // Finishing right after starting the detail screen means Back from that screen
                // skips this one.
                finish();
                break;
        }
    }
}
