/*
 * Describes the home-screen, news, agreement, discount and message requests as Retrofit calls.
 * Each call's action is fixed by the a= value already in its path. Arguments are added after it as
 * further query parameters, so getCarRecommend("1", "10") posts to
 * ...index.php?a=getCarRecommend&pages=1&rows=10. Calls without arguments send only the fixed
 * action, and the list actions read a List of their bean type.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.home.BannerMo;
import com.cyvenix.cardealers.bean.home.ContentBean;
import com.cyvenix.cardealers.bean.home.DiscountBean;
import com.cyvenix.cardealers.bean.home.DiscountCardBean;
import com.cyvenix.cardealers.bean.home.DiscountCarsBean;
import com.cyvenix.cardealers.bean.home.HomeBean;
import com.cyvenix.cardealers.bean.home.HomeCarBean;
import com.cyvenix.cardealers.bean.home.MessageBean;
import com.cyvenix.cardealers.bean.home.NewBean;
import com.cyvenix.cardealers.network.BaseRespone;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 主页
 */
public interface HomeService {
    @POST("action_app/index/index.php?a=getSlideThumb")
    Call<List<BannerMo>> getBanner();

    @POST("action_app/index/index.php?a=getIndexInfo")
    Call<HomeBean> getIndexInfo();

    @POST("action_app/index/index.php?a=getCarRecommend")
    Call<List<HomeCarBean>> getCarRecommend(@Query("pages") String pages, @Query("rows") String rows);

    @POST("action_app/index/index.php?a=getTopNews")
    Call<List<NewBean>> getTopNews();

    @POST("action_app/index/index.php?a=getTopNewsList")
    Call<List<NewBean>> getTopNewsList(@Query("pages") String pages, @Query("rows") String rows);

    @POST("action_app/index/index.php?a=getTopNewsInfo")
    Call<ContentBean> getTopNewsInfo(@Query("id") String id);

    @POST("action_app/index/index.php?a=getAgreementContent")
    Call<ContentBean> getAgreementContent(@Query("type") String type);

    @POST("action_app/carShop/car.php?a=getDiscountActivity")
    Call<DiscountBean> getDiscountActivity();

    @POST("action_app/carShop/car.php?a=getDiscountCarSource")
    Call<List<DiscountCarsBean>> getDiscountCarSource(@Query("pages") String pages, @Query("rows") String rows);

    @POST("action_app/carShop/car.php?a=getDiscount")
    Call<List<DiscountCardBean>> getDiscount(@Query("token") String token);

    @POST("action_app/carShop/car.php?a=receiveCoupon")
    Call<BaseRespone> receiveCoupon(@Query("id") String id);

    @POST("action_app/userCenter/news.php?a=getNewsList")
    Call<List<MessageBean>> getNewsList(@Query("pages") String pages, @Query("rows") String rows);


}
