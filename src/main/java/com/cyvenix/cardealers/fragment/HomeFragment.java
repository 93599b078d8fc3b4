/*
 * Builds the home screen of the dealer app. It inflates the layout, wires click handlers, and
 * starts asynchronous requests that fill the banner, the hot-brand tiles, four price shortcuts,
 * two recommendation images, a paged list of car cards and a two-line news ticker. It also starts
 * a location client that writes the city into the header. Request callbacks store their results in
 * fields (imagemo, homeBean, carPriceList, news) that click handlers read later, so those handlers
 * depend on the matching response having arrived. Many clicks set static fields on SourceActivity
 * or VehicleSourceFragment before switching tab or starting an activity, and the receiving screen
 * takes its filters from those statics.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.HomeService;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.WebViewActivity;
import com.cyvenix.cardealers.avtivity.home.MessagesActivity;
import com.cyvenix.cardealers.avtivity.home.NewsActivity;
import com.cyvenix.cardealers.avtivity.home.TodayDiscountWebActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarTypeActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.bean.car.CarPriceBean;
import com.cyvenix.cardealers.bean.car.GetHotBrand;
import com.cyvenix.cardealers.bean.home.BannerMo;
import com.cyvenix.cardealers.bean.home.HomeBean;
import com.cyvenix.cardealers.bean.home.HomeCarBean;
import com.cyvenix.cardealers.bean.home.NewBean;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.listener.RecyclerViewItemOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ActivityUtils;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;
import com.cyvenix.cardealers.view.BottomScrollView;
import com.cyvenix.cardealers.view.NetworkImageHolderView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for every view registered in findId, and as the scroll listener that
 * loads the next page of car cards when the scroll view reaches its bottom.
 */
public class HomeFragment extends Fragment implements View.OnClickListener ,BottomScrollView.IScrollChangedListener{
   private View view;
   private TextView tv_location;
   private ImageView iv_location;
   private ImageView iv_message;
   private TextView tv_search;
   private TextView tv_home_insurance;
   private TextView tv_home_partscar;
   private TextView tv_home_recentcar;
   private TextView tv_home_serachcar;
   /**
    * Created once in onCreateView and reused by every banner click, which overwrites its "title"
    * and "url" extras before pushing WebViewActivity.
    */
   private Intent intent;
   private ConvenientBanner convenientBanner;
   private TextSwitcher textSwitcher, textSwitcher2;
   /**
    * The message code that the ticker thread sends and the handler switches on; both sides must
    * use this same value.
    */
   public  final  int NEWS_MESSAGE_TEXTVIEW=100;
   /**
    * Ticker position. The handler increments it on the main thread and resets it to 0 when it
    * reaches news.size(), so between messages it stays in 0..size-1. The background thread reads
    * it in its loop condition.
    */
   private  int index=0;
   TextView tvChanges;
   /**
    * Headline titles from getTopNews. They are filled only while the list is empty, so a repeated
    * response neither duplicates titles nor starts a second ticker thread.
    */
   private List<String> news = new ArrayList<>();
   public TextView tvName1,tvName2,tvName3,tvName4,tvName5,tvName6,tvName7,tvName8;
   public TextView tvPrice1,tvPrice2,tvPrice3,tvPrice4,tvCarPriceAll;
   /**
    * Replaced by the price-list response. Positions 0 to 3 match the labels tvPrice1 to tvPrice4,
    * and onClick reads the id at the same position.
    */
   ArrayList<CarPriceBean> carPriceList=new ArrayList<>();

    ImageView imgDay1, imgDay2;
    BottomScrollView homeScrollview;
    public ImageView tvLogo1, tvLogo2, tvLogo3, tvLogo4, tvLogo5, tvLogo6, tvLogo7, tvLogo8;
    public LinearLayout llMore;
    LinearLayout llAddview;
    LinearLayout  llNews;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        intent = new Intent();
        // Resets paging so a recreated view starts again from the first page of recommendations.
        pages=1;
        // findId must run before initData and initLocation, because their callbacks write into the
        // views it looks up and they use the brand listener it builds.
        findId();
        initData();
        initLocation();
        return view;
    }

    /**
     * Fires six asynchronous requests. enqueue returns at once, so the responses arrive in any
     * order and each callback fills only its own views.
     */
    public void initData() {
        getPriceList();
        getHotBrand();
        getHomeData();
        getCarRecommend(pages);
        getTopNews();
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<BannerMo>> bannerMoCall = homeService.getBanner();
        bannerMoCall.enqueue(new RequestCallBack<List<BannerMo>>() {
            @Override
            public void onSuccess(Call<List<BannerMo>> call, Response<List<BannerMo>> response) {

                // Kept in a field so the holder's click handler can look up the tapped page by
                // position.
                imagemo = response.body();
                // Logs element 0 when there is one; an empty list shows no pages.
                if (!imagemo.isEmpty()) Logger.v("HomeFragment", imagemo.get(0).getImgUrl());

                // Each holder created here overrides itemOnclick. A tap opens WebViewActivity with
                // the page's title and link URL, but only when that page has a non-empty image
                // URL.
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView() {

                            @Override
                            protected void itemOnclick(int position) {

                                if (!imagemo.get(position).getImgUrl().isEmpty()) {
                                    Logger.v("HomeFragment", position + "");
                                    intent.putExtra("title", imagemo.get(position).getTitle());
                                    intent.putExtra("url", imagemo.get(position).getLinkUrl());
                                    ActivityUtils.push(WebViewActivity.class, intent);
                                }
                            }
                        };
                    }
                }, imagemo);

                // Starts automatic page turning with a 3000 ms interval.
                convenientBanner.startTurning(3000);

            }


            @Override
            public void onFailure(Call<List<BannerMo>> call, Throwable t) {

                // A failed banner request is only logged, so the banner stays without pages.
                Logger.v("HomeFragment", t.getMessage());
            }


        });


    }

    /**
     * Looks up the views, registers this fragment as the click and scroll listener, gives both
     * switchers a view factory, and builds the listener that the hot-brand tiles use.
     */
    public void findId() {
        homeScrollview = (BottomScrollView) view.findViewById(R.id.home_scrollview);
        tvCarPriceAll = (TextView) view.findViewById(R.id.tv_car_price_all);

        tvName1 = (TextView) view.findViewById(R.id.tv_car_name1);
        tvName2 = (TextView) view.findViewById(R.id.tv_car_name2);
        tvName3 = (TextView) view.findViewById(R.id.tv_car_name3);
        tvName4 = (TextView) view.findViewById(R.id.tv_car_name4);
        tvName5 = (TextView) view.findViewById(R.id.tv_car_name5);
        tvName6 = (TextView) view.findViewById(R.id.tv_car_name6);
        tvName7 = (TextView) view.findViewById(R.id.tv_car_name7);
        tvName8 = (TextView) view.findViewById(R.id.tv_car_name8);

        tvLogo1 = (ImageView) view.findViewById(R.id.img_car_logo1);
        tvLogo2 = (ImageView) view.findViewById(R.id.img_car_logo2);
        tvLogo3 = (ImageView) view.findViewById(R.id.img_car_logo3);
        tvLogo4 = (ImageView) view.findViewById(R.id.img_car_logo4);
        tvLogo5 = (ImageView) view.findViewById(R.id.img_car_logo5);
        tvLogo6 = (ImageView) view.findViewById(R.id.img_car_logo6);
        tvLogo7 = (ImageView) view.findViewById(R.id.img_car_logo7);
        tvLogo8 = (ImageView) view.findViewById(R.id.img_car_logo8);

        tvPrice1 = (TextView) view.findViewById(R.id.tv_car_price1);
        tvPrice2 = (TextView) view.findViewById(R.id.tv_car_price2);
        tvPrice3 = (TextView) view.findViewById(R.id.tv_car_price3);
        tvPrice4 = (TextView) view.findViewById(R.id.tv_car_price4);

        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        llAddview = (LinearLayout) view.findViewById(R.id.ll_addview);
        llNews = (LinearLayout) view.findViewById(R.id.ll_news);
        textSwitcher = (TextSwitcher) view.findViewById(R.id.tv_message);
        textSwitcher2 = (TextSwitcher) view.findViewById(R.id.tv_message2);

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        imgDay1 = (ImageView) view.findViewById(R.id.img_day1);
        imgDay2 = (ImageView) view.findViewById(R.id.img_day2);

        // The id is used as spelled in the layout.
        iv_location = (ImageView) view.findViewById(R.id.iv_lication);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_home_insurance = (TextView) view.findViewById(R.id.tv_home_insurance);
        tv_home_partscar = (TextView) view.findViewById(R.id.tv_home_partscar);
        tv_home_recentcar = (TextView) view.findViewById(R.id.tv_home_recentcar);
        tv_home_serachcar = (TextView) view.findViewById(R.id.tv_home_serachcar);
        tvChanges = (TextView) view.findViewById(R.id.tv_changes);

        llMore.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_home_insurance.setOnClickListener(this);
        tv_home_partscar.setOnClickListener(this);
        tv_home_recentcar.setOnClickListener(this);
        tv_home_serachcar.setOnClickListener(this);
        llNews.setOnClickListener(this);
        tvChanges.setOnClickListener(this);

        tvPrice1.setOnClickListener(this);
        tvPrice2.setOnClickListener(this);
        tvPrice3.setOnClickListener(this);
        tvPrice4.setOnClickListener(this);
        tvCarPriceAll.setOnClickListener(this);
        // Bottom-scroll events from this view drive the paging in onScrolledToBottom.
        homeScrollview.setScrollViewListener(this);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.tv_black));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params);
                return textView;
            }
        });
        // Same factory for the second line, which the handler uses to show the headline after the
        // one on the first line.
        textSwitcher2.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.tv_black));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params);
                return textView;
            }
        });

        // Handed to ImageUntil.setHotCarView for each brand tile. ItemOnClick opens
        // CarTypeActivity with the brand id in a bundle, and ItemOnClickName only stores the name
        // in the static SourceActivity.sourcekey.
        recyclerViewItemOnClickListener = new RecyclerViewItemOnClickListener() {
            @Override
            public void ItemOnClick(String id) {
                // Takes its context from the static BaseActivity.mContext rather than from this
                // fragment's activity.
                Intent intent=new Intent(BaseActivity.mContext,CarTypeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("brandId",id);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void ItemOnClickName(String name) {
                SourceActivity.sourcekey= name;
            }
        };

    }
    /**
     * Assigned in findId, which runs before the hot-brand response can arrive, so the tiles never
     * receive it unset.
     */
    RecyclerViewItemOnClickListener recyclerViewItemOnClickListener;
    /**
     * Current page of recommended cars. It starts at 1 and each bottom scroll increments it before
     * the next request.
     */
    int pages = 1;

    /**
     * Dispatches on the id of the tapped view. Every view registered in findId has a case here,
     * although some cases only log.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_price1:
                // The keyword is the visible title. Its id comes from the same position in
                // carPriceList, so the list needs at least four entries. Until the list has come,
                // the empty labels do nothing.
                if (carPriceList.isEmpty()) break;
                SourceActivity.sourcekey=tvPrice1.getText().toString();
                SourceActivity.sourcekeyId=carPriceList.get(0).getId();
                // The brand, type and model statics outlive SourceActivity, so clearing them keeps
                // filters from an earlier search from combining with this keyword.
                SourceActivity.brandName="";
                SourceActivity.brandId="";
                SourceActivity.typeName="";
                SourceActivity.typeId="";
                SourceActivity.modelName="";
                SourceActivity.modelId="";
                Intent intentPrice1=new Intent(getActivity(), SourceActivity.class);
                startActivity(intentPrice1);
                break;
            // Same steps as the first label, using position 1 of carPriceList.
            case R.id.tv_car_price2:
                if (carPriceList.isEmpty()) break;
                SourceActivity.sourcekey=tvPrice2.getText().toString();
                SourceActivity.sourcekeyId=carPriceList.get(1).getId();
                SourceActivity.brandName="";
                SourceActivity.brandId="";
                SourceActivity.typeName="";
                SourceActivity.typeId="";
                SourceActivity.modelName="";
                SourceActivity.modelId="";
                Intent intentPrice2=new Intent(getActivity(), SourceActivity.class);
                startActivity(intentPrice2);
                break;
            // Same steps, using position 2.
            case R.id.tv_car_price3:
                if (carPriceList.isEmpty()) break;
                SourceActivity.sourcekey=tvPrice3.getText().toString();
                SourceActivity.sourcekeyId=carPriceList.get(2).getId();
                SourceActivity.brandName="";
                SourceActivity.brandId="";
                SourceActivity.typeName="";
                SourceActivity.typeId="";
                SourceActivity.modelName="";
                SourceActivity.modelId="";
                Intent intentPrice3=new Intent(getActivity(), SourceActivity.class);
                startActivity(intentPrice3);
                break;
            // Same steps, using position 3.
            case R.id.tv_car_price4:
                if (carPriceList.isEmpty()) break;
                SourceActivity.sourcekey=tvPrice4.getText().toString();
                SourceActivity.sourcekeyId=carPriceList.get(3).getId();
                SourceActivity.brandName="";
                SourceActivity.brandId="";
                SourceActivity.typeName="";
                SourceActivity.typeId="";
                SourceActivity.modelName="";
                SourceActivity.modelId="";
                Intent intentPrice4=new Intent(getActivity(), SourceActivity.class);
                startActivity(intentPrice4);
                break;
            // Tapping anywhere on the headline strip opens the full news list.
            case R.id.ll_news:
                Intent intent=new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_serachcar:
                Logger.v("HomeFragment", "点击了寻车信息");
                // Differs from the recent-car case only in showSource being false and index being
                // 1, which VehicleSourceFragment reads when its tab is shown.
                VehicleSourceFragment.showSource=false;
                VehicleSourceFragment.index=1;
                // Message 3 reaches VehicleSourceFragment's static handler only once isCheyuan is
                // set. The first tap takes the else branch, which just selects the tab and sets
                // the flag.
                if (MyApplication.isCheyuan) {
                    Message message = new Message();
                    message.what = 3;
                    VehicleSourceFragment.handler.sendMessage(message);
                    NavFragment.doSelect(NavFragment.navItemTz);
                } else {
                    NavFragment.doSelect(NavFragment.navItemTz);
                    MyApplication.isCheyuan = true;
                }
                break;
            case R.id.tv_car_price_all: // 全部价格 opens the 车源 page, as 最新车源 does
            case R.id.tv_home_recentcar:
                Logger.v("HomeFragment", "点击了最新车源");
                // showSource true with index 0 is the setting shared by this case, the all-prices
                // label and the more link.
                VehicleSourceFragment.showSource=true;
                VehicleSourceFragment.index=0;
                if (MyApplication.isCheyuan) {
                    Message message = new Message();
                    message.what = 3;
                    VehicleSourceFragment.handler.sendMessage(message);
                    NavFragment.doSelect(NavFragment.navItemTz);
                } else {
                    NavFragment.doSelect(NavFragment.navItemTz);
                    MyApplication.isCheyuan = true;
                }

                break;
            // The insurance, parts and both location targets only log; they start nothing.
            case R.id.tv_home_insurance:
                Logger.v("HomeFragment", "点击了保险服务");
                break;
            case R.id.tv_home_partscar:
                Logger.v("HomeFragment", "点击了汽车配件");

                break;
            case R.id.iv_lication:
                Logger.v("HomeFragment", "点击了定位图片");
                break;
            case R.id.tv_location:
                Logger.v("HomeFragment", "点击了定位文字");
                break;
            case R.id.tv_search:
                Logger.v("HomeFragment", "点击了搜索框");
                // Selects the source tab and sets isCheyuan before starting SearchActivity with
                // type "source", so the tab is already active when the search screen closes.
                NavFragment.doSelect(NavFragment.navItemTz);
                MyApplication.isCheyuan=true;
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("type", "source"));
                break;
            case R.id.iv_message:
                Logger.v("HomeFragment", "点击了消息框");
                // getLand decides the target: MessagesActivity when it returns true, otherwise the
                // login screen.
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), MessagesActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Same handling as the recent-car case.
            case R.id.ll_more:
                Logger.v("HomeFragment", "更多");
                VehicleSourceFragment.showSource=true;
                VehicleSourceFragment.index=0;
                if (MyApplication.isCheyuan) {
                    Message message = new Message();
                    message.what = 3;
                    VehicleSourceFragment.handler.sendMessage(message);
                    NavFragment.doSelect(NavFragment.navItemTz);
                } else {
                    NavFragment.doSelect(NavFragment.navItemTz);
                    MyApplication.isCheyuan = true;
                }
                break;
        }
    }

    /**
     * The null check makes a second call do nothing, because both fields are cleared after the
     * client is destroyed.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;

    /**
     * 初始化
     */
    public void initLocation() {


        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        //获取默认定位参数
        locationOption = Utils.getDefaultOption();
        //设置定位会话参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();


    }

    /**
     * Only an error code of 0 changes the screen, by writing the city into tv_location. A nonzero
     * code leaves the header unchanged, and a null location is only logged.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {

            if (null != location) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");

                    // Only the city is shown. The province, district and address are appended to
                    // the local buffer and go no further.
                    String city = location.getCity();

                    tv_location.setText(city);


                }

            } else {
                Logger.v("location_my","定位失败，loc is null");
            }
        }
    };

    /**
     * The ticker thread stops by itself once getActivity returns null, so only the location client
     * needs releasing here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        destroyLocation();
    }

    /**
     * Both fields are written by request callbacks and read later by click handlers: imagemo by
     * banner taps, and homeBean by the first recommendation image and by goCheYuan.
     */
    List<BannerMo> imagemo;
    HomeBean homeBean;

    /*
      首页获取数据
     */
    void getHomeData() {
        // Uses only the first two recommend entries. Entry 0 goes to imgDay1 and entry 1 to
        // imgDay2, so a list of 3 ignores index 2 and a list of 1 leaves imgDay2 empty and without
        // a click handler.
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<HomeBean> homeCall = homeService.getIndexInfo();
        homeCall.enqueue(new RequestCallBack<HomeBean>() {
            @Override
            public void onSuccess(Call<HomeBean> call, Response<HomeBean> response) {

                homeBean = response.body();

                for (int i = 0; i < homeBean.getRecommend().size(); i++) {

                    if (i == 0) {
                        ImageUntil.loadImage(getContext(), homeBean.getRecommend().get(i).getThumb(), imgDay1);
                        imgDay1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(getActivity(), TodayDiscountWebActivity.class);
                                // Reads homeBean when tapped rather than when the image loads, so
                                // the URL comes from whichever response stored homeBean last.
                                intent.putExtra("URL", homeBean.getRecommend().get(0).getUrl());
                                getContext().startActivity(intent);


                            }
                        });

                    } else if (i == 1) {
                        ImageUntil.loadImage(getContext(), homeBean.getRecommend().get(i).getThumb(), imgDay2);
                        imgDay2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens the source page with every filter cleared, not a web page
                                // like the first image.
                                goDayCheYuan(1);
                            }
                        });
                    }

                }
            }


            @Override
            public void onFailure(Call<HomeBean> call, Throwable t) {

                Logger.v("HomeFragment", t.getMessage());
            }


        });


    }
    /*
      获取推荐车源
     */
    void getCarRecommend(int pages) {
        // The page number and a page size of 20 are sent as strings. Each returned item becomes
        // one card appended to llAddview, so after two bottom scrolls (pages 3) up to 60 cards are
        // shown and none are removed.
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<HomeCarBean>> recommendCall = homeService.getCarRecommend(pages+"", "20");
        recommendCall.enqueue(new RequestCallBack<List<HomeCarBean>>() {
            @Override
            public void onSuccess(Call<List<HomeCarBean>> call, Response<List<HomeCarBean>> response) {

                // Cards are added in response order, so the server's ordering is kept on screen.
                for (int i = 0; i < response.body().size(); i++) {
                    addCarView(response.body().get(i));
                }

            }


            @Override
            public void onFailure(Call<List<HomeCarBean>> call, Throwable t) {

                Logger.v("HomeFragment", t.getMessage());
            }


        });


    }
    /*
      获取头条新闻
     */
    void getTopNews() {
        // Fills the headline list on the first non-empty-list response, then starts a background
        // thread that asks the handler to advance the ticker every 4000 ms.
        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<List<NewBean>> newsCall = homeService.getTopNews();
        newsCall.enqueue(new RequestCallBack<List<NewBean>>() {
            @Override
            public void onSuccess(Call<List<NewBean>> call, Response<List<NewBean>> response) {
                if (news.size() == 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        news.add(response.body().get(i).getTitle());
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            // With an empty response, 0 < 0 is false and no message is ever sent,
                            // so the handler never divides by a zero size. Otherwise the handler
                            // sets index back to 0 when it reaches the size, so this condition
                            // keeps holding. The loop ends once the fragment is destroyed and
                            // detached from its activity.
                            while (index < news.size() && getActivity() != null) {
                                synchronized (this) {
                                    // The thread cannot touch the switchers itself, so it posts to
                                    // a handler that runs the update on the main thread.
                                    handler.sendEmptyMessage(NEWS_MESSAGE_TEXTVIEW);
                                    SystemClock.sleep(4000);
                                }
                            }
                        }
                    }.start();
                }
            }
            @Override
            public void onFailure(Call<List<NewBean>> call, Throwable t) {
                Logger.v("HomeFragment", t.getMessage());
            }
        });
    }
    /**
     * Constructed during fragment construction on the main thread, so its messages run there and
     * may update views. Trace with 3 titles: index 0 becomes 1 and shows titles 1/2, then 2 shows
     * 2/0, then 3 shows 0 on top, matches the size, shows 1 below and resets to 0. The lower line
     * always shows the title after the upper one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEWS_MESSAGE_TEXTVIEW:
                    index++;
                    textSwitcher.setText(news.get(index % news.size()));
                    if (index == news.size()) {
                        // When index has wrapped, the top line shows title 0, so the lower line
                        // needs title 1. With a single title, 1 % 1 gives 0 and both lines show
                        // it.
                        textSwitcher2.setText(news.get(1 % news.size() + 0));
                        index=0;
                    } else {
                        textSwitcher2.setText(news.get((index + 1) % news.size()));
                    }

                    break;
            }
        }

    };
    /*
     添加动态车源
     */
    private void addCarView(final HomeCarBean carBean) {

        // Builds one card without a parent view; the addView at the end attaches it to the list.
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View view = factory.inflate(R.layout.item_car_source, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView imgThumb = (ImageView) view.findViewById(R.id.img_thumb);
        LinearLayout llCardata = (LinearLayout) view.findViewById(R.id.ll_cardata);
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvCha = (TextView) view.findViewById(R.id.tv_cha);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        TextView tvMark = (TextView) view.findViewById(R.id.tv_mark);

        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        llCardata.setVisibility(View.VISIBLE);

        // The mark is the colour, followed by "|" and the procedure only when the procedure is
        // non-empty; for example "white" and "full" give "white|full".
        String mark=carBean.getColor();
        if (!carBean.getProcedure().equals("")){
            mark=mark+"|"+carBean.getProcedure();
        }
        tvMark.setText(mark);
        // An empty label hides the label view so it takes no space in the card.
        if (carBean.getLabel().equals("")){
            tvLabel.setVisibility(View.GONE);
        }else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(carBean.getLabel());
        }
        tvTime.setText("销售量:"+carBean.getSale_num());
        tvName.setText(carBean.getBrand_name() + " " + carBean.getType_name() + " " + carBean.getName());
        // tvGuide shows the selling price and tvPrice the guide price; the texts follow the bean
        // fields, not the view names.
        tvGuide.setText(carBean.getPrice()+"万");
        tvPrice.setText("指导价:" + carBean.getGuide()+"万");
        tvNum.setText("库存" + carBean.getNum() + "辆");
        // Difference = guide − price, rounded half-up to two decimals and shown as its absolute
        // value. Guide "25.8" and price "23.55" give 2.25 and the "below" label "/下2.25万"; a price
        // above the guide gives the "above" label.
        Double difference = Double.parseDouble(carBean.getGuide()) - Double.parseDouble(carBean.getPrice());
        String differenceText=""+Math.abs(new BigDecimal(difference).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
        SpannableStringBuilder differenceLabel;
        // Only a strictly positive difference takes the "below" text; zero and negative
        // differences take the else branch.
        if (difference > 0) {
            getContext().getResources().getColor(R.color.red);
            differenceLabel = new SpannableStringBuilder("/下"+differenceText+"万");
        } else {
            getContext().getResources().getColor(R.color.green);
            differenceLabel = new SpannableStringBuilder("/上"+differenceText+"万");
        }
        tvCha.setText(differenceLabel);

        ImageUntil.loadImage(getContext(), carBean.getImg(), imgThumb);

        // Tapping a card opens CarDetailsActivity for that car's id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                intent.putExtra("id", carBean.getId());
                startActivity(intent);
            }
        });
        // Appending means cards from later pages appear below earlier ones.
        llAddview.addView(view);
    }
    /*
       进入车源页面
    */
    void goCheYuan(int i) {
        // Opens SourceActivity with the keyword of change entry i only after isCheyuan is set, and
        // otherwise just selects the tab and sets the flag. It reads homeBean, which the home-data
        // response must already have filled.
        if (MyApplication.isCheyuan) {
            NavFragment.doSelect(NavFragment.navItemTz);
            SourceActivity.sourcekey= homeBean.getChange().get(i).getKeywords();
            SourceActivity.brandName="";
            SourceActivity.brandId="";
            SourceActivity.typeName="";
            SourceActivity.typeId="";
            SourceActivity.modelName="";
            SourceActivity.modelId="";
            Intent intent = new Intent(getActivity(), SourceActivity.class);
            startActivity(intent);

        } else {
            NavFragment.doSelect(NavFragment.navItemTz);
            MyApplication.isCheyuan = true;
        }


    }

    /*
      进入车源页面
   */
    void goDayCheYuan(int i) {
        // Clears every SourceActivity filter, including the keyword id, so the source page opens
        // unfiltered. The isFromHome extra is its only way to tell that it was opened from here.
        SourceActivity.sourcekey= "";
        SourceActivity.sourcekeyId="";
        SourceActivity.brandName="";
        SourceActivity.brandId="";
        SourceActivity.typeName="";
        SourceActivity.typeId="";
        SourceActivity.modelName="";
        SourceActivity.modelId="";
        Intent intent = new Intent(getActivity(), SourceActivity.class);
        intent.putExtra("isFromHome",true);
        startActivity(intent);


    }
    /*
          获取首页热门品牌
          */
    void getHotBrand() {
        // Reads the raw body and parses it with Gson into GetHotBrand. Only code "200" fills the
        // tiles, with data elements 0 to 6 mapped in order to name and logo pairs 1 to 7, each
        // tile using the shared brand listener.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> hotBrands = vehicleSourceService.getHotBrand();
        hotBrands.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Gson gson = new Gson();
                    // The body string can be read only once; an IOException from reading it is
                    // caught below and leaves the tiles empty.
                    GetHotBrand getHotBrand = gson.fromJson(response.body().string(), GetHotBrand.class);
                    if (getHotBrand.code.equals("200")) {
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(0), tvName1, tvLogo1, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(1), tvName2, tvLogo2, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(2), tvName3, tvLogo3, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(3), tvName4, tvLogo4, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(4), tvName5, tvLogo5, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(5), tvName6, tvLogo6, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(getContext(), getHotBrand.data.get(6), tvName7, tvLogo7, recyclerViewItemOnClickListener);
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request shows its message as a short toast.
                ToastUtil.ToastMsgShort(getContext(), t.getMessage());
            }
        });
    }

    /*
     获取热点车源
     */
    void getPriceList() {
        // Replaces carPriceList and writes the first four titles onto the price labels. The click
        // cases in onClick then match each label to the id at the same position.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ArrayList<CarPriceBean>>   priceListCall = vehicleSourceService.getPriceList();
        priceListCall.enqueue(new RequestCallBack<ArrayList<CarPriceBean>>() {
            @Override
            public void onSuccess(Call<ArrayList<CarPriceBean>> call, Response<ArrayList<CarPriceBean>> response) {

                carPriceList=response.body();
                tvPrice1.setText(response.body().get(0).getTitle());
                tvPrice2.setText(response.body().get(1).getTitle());
                tvPrice3.setText(response.body().get(2).getTitle());
                tvPrice4.setText(response.body().get(3).getTitle());


            }

            @Override
            public void onFailure(Call<ArrayList<CarPriceBean>> call, Throwable t) {
                // Same toast handling as the hot-brand request.
                ToastUtil.ToastMsgShort(getContext(), t.getMessage());
            }
        });
    }


    //刷新userInfo
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown or hidden among its sibling tabs. User info is refetched
        // only when it becomes visible while getLand reports true.
        super.onHiddenChanged(hidden);
        if (!hidden && MyApplication.getInstance().getLand()) {
            getUserInfo();
        }
    }

    //获取用户信息
    public void getUserInfo() {
        // Copies the profile, authorization and business-authorization fields into Sputils under
        // fixed keys, then stores the whole response through SharedInfo under the UserInfo class.
        // A failure changes nothing.
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<UserInfo> myInfo = myInfoService.getUserInfo();

        myInfo.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                Sputils.setValue("NAME", response.body().getUserInfo().getRealName());
                Sputils.setValue("ID", response.body().getUserInfo().getId());
                Sputils.setValue("PHONE", response.body().getUserInfo().getPhone());
                Sputils.setValue("COMPANY_NAME", response.body().getUserInfo().getCheshangName());
                Sputils.setValue("AVATER", response.body().getUserInfo().getAvatar());
                Sputils.setValue("AUTHSTATUS", response.body().getAuthStatus().getStatus());
                Sputils.setValue("ISMANAGER", response.body().getUserInfo().getIsManager());
                Sputils.setValue("BUSINESSAUTHSTATUS", response.body().getBusinessAuthStatus().getStatus());
                Sputils.setValue("CSID", response.body().getUserInfo().getCsId());
                // Kept as a whole object as well as the separate keys, for code that needs more
                // than the copied fields.
                SharedInfo.getInstance().setValue(UserInfo.class, response.body());

            }


            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
            }

        });
    }

    /**
     * Each bottom event requests the next page: from pages 1, the first event fetches page 2 and
     * appends its cards.
     */
    @Override
    public void onScrolledToBottom() {

        pages++;
        getCarRecommend(pages);
    }

    /**
     * Reaching the top needs no action; the interface only requires the method.
     */
    @Override
    public void onScrolledToTop() {

    }
}
