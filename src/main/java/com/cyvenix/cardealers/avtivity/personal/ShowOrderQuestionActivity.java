/*
 * Displays a previously submitted work-order question in read-only form. The order id comes from
 * the launching intent, and if it is non-empty, initView requests the question from MyInfoService.
 * On success the callback fills the text, a character counter, and, when images exist, a grid
 * built from the semicolon-separated image paths. On failure the callback shows the error as a
 * toast.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.MyAuthoGridViewImgAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.order.OrderQuestionMo;
import com.cyvenix.cardealers.info.ImagInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ShowOrderQuestionActivity extends BaseActivity {

    @BindView(R.id.et_question_detail)
    TextView et_question_detail;
    @BindView(R.id.gv_question_pic)
    MyGridView gv_question_pic;
    @BindView(R.id.tv_test_length)
    TextView tv_test_length;
    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;

    private MyAuthoGridViewImgAdapter adpter;
    private String work_order_id;
    /**
     * Image entries for the grid. The success callback appends to this list, which starts empty.
     */
    private List<ImagInfo> listImg = new ArrayList<>();

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_show_order_question);
        ButterKnife.bind(this);
        // The launching intent must supply this extra, because initView calls equals on it.
        work_order_id = getIntent().getStringExtra("work_order_id");
    }

    @Override
    protected void initView() {
        initTitlebar("提交工单", R.drawable.icon_back_white, 0, "");
        // An empty id skips the request, and the views keep their layout defaults.
        if (!work_order_id.equals("")) {
            show_commit(work_order_id);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left://返回键
                finish();
                break;
        }
    }

    public void show_commit(String work_order_id) {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<OrderQuestionMo> call = myInfoService.showOrderQuestion(work_order_id);

        call.enqueue(new RequestCallBack<OrderQuestionMo>() {

            @Override
            public void onSuccess(Call<OrderQuestionMo> call, Response<OrderQuestionMo> response) {
                OrderQuestionMo mo = response.body();
                et_question_detail.setText(mo.getContent());
                // The counter shows the content length over a cap of 100, so a 42-character text
                // reads "42/100".
                tv_test_length.setText(mo.getContent().length() + "/100");
                if (!mo.getImg().equals("")) {
                    //有图才展示
                    ll_pic.setVisibility(View.VISIBLE);
                    // For example, "a.jpg;b.jpg" yields two paths, and a trailing ";" adds
                    // nothing. A string made only of ";" splits to an empty array, which the
                    // length check below skips.
                    String[] thumps = mo.getImg().split(";");
                    if (thumps.length != 0) {
                        for (int i = 0; i < thumps.length; i++) {
                            ImagInfo imagInfo = new ImagInfo();
                            imagInfo.path = thumps[i];
                            listImg.add(imagInfo);
                        }
                        // The adapter is built only after every path has been added to listImg.
                        adpter = new MyAuthoGridViewImgAdapter(mContext, listImg, true, false, 3);
                        gv_question_pic.setAdapter(adpter);
                    }
                }

            }

            @Override
            public void onFailure(Call<OrderQuestionMo> call, Throwable t) {
                super.onFailure(call, t);
                // After the base failure handling, the throwable's toString is shown as a short
                // toast.
                ToastUtil.ToastMsgShort(ShowOrderQuestionActivity.this, t.toString());
            }
        });
    }
}
