/*
 * Covers car data and trading: brand, type, model, colour and price lookups, search and detail
 * reads, publishing entries, cost, default address, orders, delivery price, favourites and
 * vouchers. Every argument is a String sent as a query parameter, and none of these calls declares
 * form fields or parts. Several calls return a raw ResponseBody that the caller parses; the rest
 * are converted into the listed bean types. getCarType takes a brand id, getCar a car type id and
 * getCarColor a car id.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.Cost;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarColorBean;
import com.cyvenix.cardealers.bean.car.CarListSearchBean;
import com.cyvenix.cardealers.bean.car.CarModelBean;
import com.cyvenix.cardealers.bean.car.CarPriceBean;
import com.cyvenix.cardealers.bean.myinfo.AddressMo;
import com.cyvenix.cardealers.bean.order.OrderBean;
import com.cyvenix.cardealers.network.BaseRespone;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VehicleSourceService {
    @POST("action_app/common/common.php?a=getHotBrand")
    Call<ResponseBody> getHotBrand();

    @POST("action_app/carMetadata/carMetadata.php?a=getBrand")
    Call<ResponseBody> getAllBrand();

    @POST("action_app/carMetadata/carMetadata.php?a=getCarType")
    Call<ResponseBody> getCarType(@Query("brandId") String brandId);

    @POST("action_app/carMetadata/carMetadata.php?a=getCar")
    Call<ArrayList<CarModelBean>> getCar(@Query("carTypeId") String carTypeId);

    @POST("action_app/carMetadata/carMetadata.php?a=getCarColor")
    Call<CarColorBean> getCarColor(@Query("carId") String carId);



    @POST("action_app/index/index.php?a=getPriceList")
    Call<ArrayList<CarPriceBean>> getPriceList();



    @POST("action_app/carShop/car.php?a=getCarSourceForCarInfo")
    Call<ResponseBody> getCarSourceForCarInfo(@Query("brand_id")String brand_id,
                                              @Query("type_id")String type_id,
                                              @Query("car_id")String car_id);

    //查车信息
    @POST("action_app/carShop/car.php?a=getCarSearchInfo")
    Call<CarBean> getCarSearchInfo(@Query("id") String id, @Query("uid") String uid);
    //车源信息
    @POST("action_app/carShop/car.php?a=getCarSourceInfo")
    Call<CarBean> getCarSourceInfo(@Query("id") String id, @Query("uid") String uid);
    //查车
    @POST("action_app/carShop/car.php?a=searchCarSearch")
    Call<ResponseBody> searchCarSearch(@Query("words") String words,
                                       @Query("pages") String pages,
                                       @Query("rows") String rows,
                                       @Query("car_condition") String car_condition,
                                       @Query("area") String area,
                                       @Query("price") String price,
                                       @Query("specification") String specification);



    //查车源
    @POST("action_app/carShop/car.php?a=searchCarSource")
    Call<ResponseBody> searchCarSource(@Query("words") String words,
                                       @Query("pages") String pages,
                                       @Query("rows") String rows,
                                       @Query("car_condition") String car_condition,
                                       @Query("area") String area,
                                       @Query("price") String price,
                                       @Query("price_id") String price_id,
                                       @Query("specification") String specification);


    @POST("action_app/carShop/car.php?a=carSourceSearch2")
    Call<CarListSearchBean> carSourceSearch2(@Query("words") String words,
                                             @Query("pages") String pages,
                                             @Query("rows") String rows);

    //添加求购
    @POST("action_app/carShop/car.php?a=searchCar")
    Call<ResponseBody> searchCar(@Query("id") String id,
                                      @Query("brandId") String brandId,
                                      @Query("type_id") String type_id,
                                      @Query("name") String name,
                                      @Query("color") String color,
                                      @Query("area") String area,
                                      @Query("price") String price,
                                      @Query("effective_time") String effective_time,
                                      @Query("extra") String extra,
                                      @Query("brand_name") String brand_name,
                                      @Query("type_name") String type_name,
                                      @Query("car_id") String car_id,
                                      @Query("specification") String specification);
    @POST("action_app/carShop/car.php?a=sendCarSource")
    Call<ResponseBody> sendCarSource(@Query("id") String id,
                                     @Query("c_id") String c_id,
                                     @Query("brand_id") String brand_id,
                                     @Query("brand_name") String brand_name,
                                     @Query("type_id") String type_id,
                                     @Query("type_name") String type_name,
                                     @Query("car_id") String car_id,
                                     @Query("name") String name,
                                     @Query("color") String color,
                                     @Query("num") String num,
                                     @Query("thumb") String thumb,
                                     @Query("price") String price,
                                     @Query("deposit") String deposit,
                                     @Query("server_id") String server_id,
                                     @Query("area") String area,
                                     @Query("guide") String guide,
                                     @Query("type") String type,
                                     @Query("insert_type") String insert_type,
                                     @Query("location") String location,
                                     @Query("sale_area") String sale_area,
                                     @Query("procedure") String procedure,
                                     @Query("remark") String remark,
                                     @Query("product") String product,
                                     @Query("valid") String valid,
                                     @Query("specification") String specification,
                                     @Query("deploy") String deploy);


    @POST("action_app/order/order.php?a=getCost")
    Call<Cost> getCost(@Query("total") String total);

    @POST("action_app/userCenter/user.php?a=getDefaultAddress")
    Call<AddressMo> getDefaultAddress();

    @POST("action_app/order/order.php?a=getOrderInfo")
    Call<OrderBean> getOrderInfo(@Query("id") String id);

    /**
     * @param sale_id        卖家用户id
     * @param buy_id         买家用户id
     * @param source_id      车源id
     * @param wuliu          0上门提车 1送货上门
     * @param pay_type       支付方式 0线下支付 1微信支付 2支付宝
     * @param num            购车数量
     * @param wuliu_price    运费
     * @param link           订单人联系方式
     * @param address        所在城市+收货地址
     * @param remark         备注
     * @param unit_price     单价(万)
     * @param deposit        定金(元)
     * @param city           所在城市
     * @param type           所属车系
     * @param get_area       拿车地点
     * @param color          选择车色
     * @param procedure      交车方式 0保险后交车 1保险前交车
     * @param ticketing      开票类型 0大发票 1小发票 2全公账
     * @param ticketing_time 开票时间
     * @param service_charge 服务费
     * @param discount       手续费
     * @param coupon_id      购车券id  多个优惠券,隔开
     */
    @POST("action_app/order/order.php?a=placeOrder")
    Call<ResponseBody> placeOrder(@Query("sale_id") String sale_id,
                                         @Query("buy_id") String buy_id,
                                         @Query("source_id") String source_id,
                                         @Query("wuliu") String wuliu,
                                         @Query("pay_type") String pay_type,
                                         @Query("num") String num,
                                         @Query("wuliu_price") String wuliu_price,
                                         @Query("link") String link,
                                         @Query("address") String address,
                                         @Query("remark") String remark,
                                         @Query("unit_price") String unit_price,
                                         @Query("deposit") String deposit,
                                         @Query("city") String city,
                                         @Query("type") String type,
                                         @Query("get_area") String get_area,
                                         @Query("color") String color,
                                         @Query("procedure") String procedure,
                                         @Query("ticketing") String ticketing,
                                         @Query("ticketing_time") String ticketing_time,
                                         @Query("service_charge") String service_charge,
                                         @Query("discount") String discount,
                                         @Query("coupon_id") String coupon_id
    );
    @POST("action_app/order/order.php?a=getWuLiuPrice")
    Call<ResponseBody> getWuLiuPrice(@Query("id") String id,
                                  @Query("address") String address);

    @POST("action_app/userCenter/collect.php?a=collectCar")
    Call<ResponseBody> collectCar(@Query("type") String type,
                                         @Query("collect_id") String collect_id);

    @POST("action_app/userCenter/collect.php?a=deleteCollect")
    Call<ResponseBody> deleteCollect(@Query("type") String type,
                                     @Query("id") String id);

    @POST("action_app/order/order.php?a=uploadVoucher")
    Call<BaseRespone> uploadVoucher(@Query("id") String id,
                                      @Query("type") String type,
                                      @Query("voucher") String voucher);
}
