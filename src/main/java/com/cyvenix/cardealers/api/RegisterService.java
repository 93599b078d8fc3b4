/*
 * Declares the registration requests: a code request for a phone, then two posts to the registerA
 * and registerB actions. registerTwo puts phone, sign, cmPhone and serviceId in the query string,
 * and only the two passwords in the form body.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.RegisterOne;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterService {
    @POST("action_app/userCenter/user.php?a=getVerifyCode")
    Call<ResponseBody> getTicket(@Query("phone") String phone);

    @POST("action_app/userCenter/user.php?a=registerA")
    Call<RegisterOne> register(@Query("phone") String phone, @Query("code") String code);

    @FormUrlEncoded
    @POST("action_app/userCenter/user.php?a=registerB")
    Call<RegisterOne> registerTwo(@Query("phone") String phone, @Query("sign") String sign,
                                  @Field("password1") String password1, @Field("password2") String password2,
                                  @Query("cmPhone") String cmPhone, @Query("serviceId") String serviceId);
}
