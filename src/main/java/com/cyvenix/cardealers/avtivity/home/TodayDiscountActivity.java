/*
 * Builds a promotion screen from three independent requests started in initView: the activity
 * header with its countdown, a grid of coupons, and a growing column of discounted cars. Coupons
 * are shown by TodayCouponAdapter. Its callback either claims a coupon, which then reloads the
 * coupon grid, or opens the login screen. Car pages of twenty are requested with the pages
 * counter, and each car becomes a row view appended to llDicountAddview. Scrolling to the bottom
 * of the BottomScrollView therefore adds the next page below the earlier ones. Views are filled by
 * ButterKnife.bind in loadContentView, which has to run before initView touches any of them.
 */
package com.cyvenix.cardealers.avtivity.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.TodayCouponAdapter;
import com.cyvenix.cardealers.api.HomeService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.bean.home.DiscountBean;
import com.cyvenix.cardealers.bean.home.DiscountCardBean;
import com.cyvenix.cardealers.bean.home.DiscountCarsBean;
import com.cyvenix.cardealers.listener.DiscountListener;
import com.cyvenix.cardealers.listener.MyCallbackListener;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.BottomScrollView;
import com.cyvenix.cardealers.view.MyGridView;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TodayDiscountActivity extends BaseActivity implements BottomScrollView.IScrollChangedListener {
    @BindView(R.id.discount_sv)
    BottomScrollView bsvDiscount;
    @BindView(R.id.mgv_discount)
    MyGridView mgvDiscount;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_discount_hour)
    TextView tvDicountHour;

    @BindView(R.id.tv_discount_minute)
    TextView tvDicountMinute;

    @BindView(R.id.tv_discount_second)
    TextView tvDicountSecond;

    @BindView(R.id.img_discount)
    ImageView imgDicount;

    @BindView(R.id.ll_discount_addview)
    LinearLayout llDicountAddview;
    /**
     * Next car page to request. It starts at 1, and only onScrolledToBottom changes it, by adding
     * one.
     */
    int pages = 1;
    TodayCouponAdapter adapter;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_today_discount);
        // Binding comes after setContentView because the annotated views are looked up in that
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        imgDicount.setFocusable(true);
        imgDicount.setFocusableInTouchMode(true);
        imgDicount.requestFocus();
        // Registers this activity for scroll callbacks, which is how onScrolledToBottom gets
        // called to load more cars.
        bsvDiscount.setScrollViewListener(this);

        // All three requests are asynchronous, and their callbacks run after initView has
        // returned.
        getDiscountActivity();
        getDiscountCarSource(pages);
        // String concatenation turns the stored token into text, and a null value becomes the text
        // "null".
        getDiscount(Sputils.getValue("PERSONAL_TOKEN") + "");
        // This title shows at once. It is replaced by the server's title when getDiscountActivity
        // succeeds, because that callback runs after this line.
        initTitlebar("今日特惠", R.drawable.icon_back_white, 0, "");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    public void onScrolledToBottom() {
        // Each bottom reach requests one more page. For example, the first reach asks for page 2,
        // and its cars are added under page 1's rows.
        pages++;
        getDiscountCarSource(pages);
    }

    @Override
    public void onScrolledToTop() {

    }


    /**
     * 领取红包
     */
    private void receiveCoupon(String id) {
        // id is the value the coupon adapter passes to its callback. On success the coupon grid is
        // fetched again with the stored token so it shows the claimed state, then a toast
        // confirms.
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<BaseRespone> request = homeService.receiveCoupon(id);
        request.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                getDiscount(Sputils.getValue("PERSONAL_TOKEN") + "");
                ToastUtil.ToastMsgShort(mContext, "领取成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 获取特惠红包
     */
    private void getDiscount(String token) {
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<DiscountCardBean>> request = homeService.getDiscount(token);
        request.enqueue(new RequestCallBack<List<DiscountCardBean>>() {
            @Override
            public void onSuccess(Call<List<DiscountCardBean>> call, Response<List<DiscountCardBean>> response) {
                // A new adapter replaces the grid's adapter on every successful response,
                // including the reload after a claim.
                adapter = new TodayCouponAdapter(mContext, response.body(), new MyCallbackListener() {
                    @Override
                    public void Callback(String body) {
                        // A coupon is claimed only when MyApplication reports getLand() as true.
                        // Otherwise the login screen opens and nothing is sent.
                        if (MyApplication.getInstance().getLand()) {
                            receiveCoupon(body);
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });
                mgvDiscount.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<DiscountCardBean>> call, Throwable t) {
                // On failure the grid still gets an adapter, but with a null list and a callback
                // that does nothing.
                adapter = new TodayCouponAdapter(mContext, null, new MyCallbackListener() {
                    @Override
                    public void Callback(String body) {

                    }
                });
                mgvDiscount.setAdapter(adapter);
            }
        });
    }

    /**
     * 获取特惠活动信息
     */
    private void getDiscountActivity() {
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<DiscountBean> request = homeService.getDiscountActivity();
        request.enqueue(new RequestCallBack<DiscountBean>() {
            @Override
            public void onSuccess(Call<DiscountBean> call, Response<DiscountBean> response) {
                // The server title overrides the placeholder set in initView.
                initTitlebar(response.body().getTitle(), R.drawable.icon_back_white, 0, "");
                ImageUntil.loadImage(mContext, response.body().getImg(), imgDicount);
                // Times are compared in seconds: the current millisecond clock divided by 1000
                // against start_time parsed as a long. For example, with start_time 1000 and a
                // clock of 1500 s the end-time branch runs. With a clock of 900 s it counts down
                // to the start.
                if (System.currentTimeMillis() / 1000 > Long.parseLong((response.body().getStart_time()))) {
                    tvTime.setText("距离结束:");
                    // daojishi receives the end time and a listener whose h, m and s strings fill
                    // the three countdown views.
                    StringUtil.daojishi(Long.parseLong((response.body().getEnd_time())), new DiscountListener() {
                        @Override
                        public void discount(String h, String m, String s) {
                            tvDicountHour.setText(h);
                            tvDicountMinute.setText(m);
                            tvDicountSecond.setText(s);
                        }
                    });
                } else {
                    tvTime.setText("距离开始:");
                    // Before the start, the same views count down to start_time instead, and
                    // tvTime gets the matching label.
                    StringUtil.daojishi(Long.parseLong((response.body().getStart_time())), new DiscountListener() {
                        @Override
                        public void discount(String h, String m, String s) {
                            tvDicountHour.setText(h);
                            tvDicountMinute.setText(m);
                            tvDicountSecond.setText(s);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<DiscountBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 获取特惠车源列表
     */
    private void getDiscountCarSource(int pages) {
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<DiscountCarsBean>> request = homeService.getDiscountCarSource(pages + "", "20");
        request.enqueue(new RequestCallBack<List<DiscountCarsBean>>() {
            @Override
            public void onSuccess(Call<List<DiscountCarsBean>> call, Response<List<DiscountCarsBean>> response) {
                // Cars are appended in response order, after any rows from earlier pages.
                for (int i = 0; i < response.body().size(); i++) {
                    addDateView(response.body().get(i));
                }
            }

            @Override
            public void onFailure(Call<List<DiscountCarsBean>> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Inflates one car row with no parent, fills it, wires its click and appends it to
     * llDicountAddview. Nothing here removes rows, so the column grows with every page.
     */
    private void addDateView(final DiscountCarsBean carBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_discount_car, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView imgThumb = (ImageView) view.findViewById(R.id.img_thumb);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvCha = (TextView) view.findViewById(R.id.tv_cha);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

        tvTime.setText(StringUtil.friendly_time(carBean.getCreate_time()));
        tvName.setText(carBean.getBrand_name() + " " + carBean.getType_name() + " " + carBean.getName());
        // tvGuide shows the price field, while tvPrice shows the guide field with a label prefix
        // and a unit suffix.
        tvGuide.setText(carBean.getPrice());
        tvPrice.setText("指导价:" + carBean.getGuide() + "万");
        tvNum.setText(carBean.getNum());
        // Both guide and price must parse as doubles. For example, guide "20.5" and price "22"
        // give -1.5, which is scaled to -1.50 and then turned back into -1.5 by doubleValue. The
        // absolute value, 1.5, is shown as "1.5" without the trailing zero.
        Double difference = Double.parseDouble(carBean.getGuide()) - Double.parseDouble(carBean.getPrice());
        // 差价取两位小数（四舍五入）后取绝对值
        tvCha.setText(Math.abs(new BigDecimal(difference.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "");
        ImageUntil.loadImage(mContext, carBean.getImg(), imgThumb);
        // Tapping a row opens CarDetailsActivity with that car's id under the key "id".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CarDetailsActivity.class);
                intent.putExtra("id", carBean.getId());
                startActivity(intent);
            }
        });
        llDicountAddview.addView(view);
    }

}
