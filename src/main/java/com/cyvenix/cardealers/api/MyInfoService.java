/*
 * Lists the personal-centre requests: image uploads, identity and dealer checks, staff management,
 * the user's search, car-source, favourite, coupon and order lists, work-order questions and
 * addresses. Most list methods post status, rows and pages as form fields and read a typed List.
 * Single actions read a BaseRespone. The identity and dealer submissions take their images as
 * strings, not file parts.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.myinfo.AddressMo;
import com.cyvenix.cardealers.bean.myinfo.AuthoedCompanyMo;
import com.cyvenix.cardealers.bean.myinfo.GetCitys;
import com.cyvenix.cardealers.bean.myinfo.MyCouponMo;
import com.cyvenix.cardealers.bean.myinfo.OrderBuyMo;
import com.cyvenix.cardealers.bean.myinfo.OrderCheckMo;
import com.cyvenix.cardealers.bean.myinfo.SearchCarMo;
import com.cyvenix.cardealers.bean.myinfo.SearchCarStarMo;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.bean.myinfo.SourceCarStarMo;
import com.cyvenix.cardealers.bean.myinfo.StaffManageMo;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.bean.order.OrderQuestionMo;
import com.cyvenix.cardealers.network.BaseRespone;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 个人中心请求
 */
public interface MyInfoService {
    @Multipart
    @POST("action_app/common/common.php?a=imgUpload")
    Call<BaseRespone> uploadOnePic(@Part MultipartBody.Part file);

    @POST
    @Multipart
    Call<BaseRespone> uploadOnePicTest(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST("action_app/common/common.php?a=moreImgUpload")
    Call<BaseRespone> uploadPics(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("action_app/userCenter/user.php?a=uploadAvatar")
    Call<BaseRespone> uploadAvatar(@Field("avatar") String avatar);


    @Multipart
    @POST("action_app/common/common.php?a=checkIdCard")
    Call<BaseRespone> uploadPersonalAuthPic(@PartMap Map<String, RequestBody> params);

    @POST("action_app/userCenter/userAuth.php?a=userAuth")
    Call<BaseRespone> uploadPersonalAuth(@Query("realName") String realName,
                                         @Query("cardId") String cardId,
                                         @Query("cardFrontImg") String cardFrontImg,
                                         @Query("cardBackImg") String cardBackImg,
                                         @Query("handCardImg") String handCardImg);

    @POST("action_app/userCenter/user.php?a=getUserInfo")
    Call<UserInfo> getUserInfo();

    @FormUrlEncoded
    @POST("action_app/userCenter/cheShangAuth.php?a=businessCode")
    Call<BaseRespone> authCompanyCode(@Field("businessCode") String businessCode);

    @FormUrlEncoded
    @POST("action_app/userCenter/cheShangAuth.php?a=cheShangAuth")
    Call<BaseRespone> authCompanyData(@Field("name") String name,
                                      @Field("licenseImg") String licenseImg,
                                      @Field("city") String city,
                                      @Field("cityId") String cityId,
                                      @Field("creditImg") String creditImg,
                                      @Field("rentingImg") String rentingImg,
                                      @Field("type") String type);

    @FormUrlEncoded
    @POST("action_app/userCenter/cheShangAuth.php?a=getCompany")
    Call<List<AuthoedCompanyMo>> authCompanyQuery(@Field("name") String name);


    @POST("action_app/userCenter/cheShangAuth.php?a=showWorkers")
    Call<StaffManageMo> getStaffs();

    @FormUrlEncoded
    @POST("action_app/userCenter/cheShangAuth.php?a=delWorker")
    Call<BaseRespone> delStaffs(@Field("cheShangWorkerId") String cheShangWorkerId);

    @FormUrlEncoded
    @POST("action_app/userCenter/cheShangAuth.php?a=doCheck")
    Call<BaseRespone> checkStaffs(@Field("status") String status,
                                  @Field("cheShangWorkerId") String cheShangWorkerId);

    @FormUrlEncoded
    @POST("action_app/carShop/car.php?a=getMineCarSearch")
    Call<List<SearchCarMo>> getSearchCarALLLists(@Field("rows") String rows,
                                                 @Field("pages") String pages);

    @FormUrlEncoded
    @POST("action_app/carShop/car.php?a=getMineCarSearch")
    Call<List<SearchCarMo>> getSearchCarLists(@Field("status") String status,
                                              @Field("rows") String rows,
                                              @Field("pages") String pages);

    @FormUrlEncoded
    @POST("action_app/carShop/car.php?a=setMineCarSearch")
    Call<BaseRespone> setSearchCarList(@Field("id") String id, @Field("status") String status);

    @FormUrlEncoded
    @POST("action_app/carShop/car.php?a=getMineUsefulCoupon")
    Call<List<MyCouponMo>> getMineUsefulCoupon(@Field("car_id") String car_id);

    @FormUrlEncoded
    @POST("action_app/carShop/car.php?a=getMineDiscount")
    Call<List<MyCouponMo>> getMyCouponList(@Field("pages") String pages,
                                           @Field("rows") String rows,
                                           @Field("state") String state);


    @FormUrlEncoded
    @POST("action_app/order/order.php?a=getMineCarSource")
    Call<List<SourceCarMo>> getSourceCarLists(@Field("status") String status,
                                              @Field("rows") String rows,
                                              @Field("pages") String pages);

    @FormUrlEncoded
    @POST("action_app/order/order.php?a=setMineCarSource")
    Call<BaseRespone> setSourceCarStatus(@Field("status") String status,
                                         @Field("id") String id);

    @FormUrlEncoded
    @POST("action_app/userCenter/collect.php?a=getSourceCollectList")
    Call<List<SourceCarStarMo>> getSouceCarStarLists(@Field("rows") String rows,
                                                     @Field("pages") String pages);

    @FormUrlEncoded
    @POST("action_app/userCenter/collect.php?a=deleteCollect")
    Call<BaseRespone> deleteSouceCarStarLists(@Field("id") String id,
                                              @Field("type") String type);

    @FormUrlEncoded
    @POST("action_app/userCenter/collect.php?a=getSearchCollectList")
    Call<List<SearchCarStarMo>> getSearchCarStarLists(@Field("rows") String rows,
                                                      @Field("pages") String pages);


    @FormUrlEncoded
    @POST("action_app/order/order.php?a=getMineOrderList")
    Call<List<OrderBuyMo>> getOrderStatusLists(@Field("status") String status,
                                               @Field("rows") String rows,
                                               @Field("pages") String pages);

    @FormUrlEncoded
    @POST("action_app/order/order.php?a=getOrderChecklist")
    Call<OrderCheckMo> getOrderCheck(@Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("action_app/order/order.php?a=setMineOrderFinish")
    Call<List<BaseRespone>> setOrderStatus(@Field("type") String type, @Field("out_trade_no") String out_trade_no);
    @FormUrlEncoded
    @POST("action_app/userCenter/workOrder.php?a=insertWorkOrder")
    Call<BaseRespone> sendOrderQuestion(@Field("title") String title,
                                        @Field("content") String content,
                                        @Field("out_trade_no") String out_trade_no,
                                        @Field("img") String img);
    @FormUrlEncoded
    @POST("action_app/userCenter/workOrder.php?a=getMineWorkOrderInfo")
    Call<OrderQuestionMo> showOrderQuestion(@Field("id") String id);

    @POST("action_app/common/common.php?a=getCitys")
    Call<GetCitys> getCitys();

    @FormUrlEncoded
    @POST("action_app/userCenter/address.php?a=insertAddress")
    Call<List<BaseRespone>> addAddress(@Field("province") String province,
                                       @Field("city") String city,
                                       @Field("area") String area,
                                       @Field("address") String address,
                                       @Field("status") String status);

    @POST("action_app/userCenter/address.php?a=getAddressList")
    Call<List<AddressMo>> getAddressList();

    @FormUrlEncoded
    @POST("action_app/userCenter/address.php?a=updateAddress")
    Call<List<BaseRespone>> updateAddress(@Field("province") String province,
                                          @Field("id") String id,
                                          @Field("city") String city,
                                          @Field("area") String area,
                                          @Field("address") String address,
                                          @Field("status") String status);

    @FormUrlEncoded
    @POST("action_app/userCenter/address.php?a=deleteAddress")
    Call<BaseRespone> delAddress(@Field("id") String id);

}
