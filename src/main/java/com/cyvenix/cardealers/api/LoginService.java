/*
 * Holds the sign-in requests: password login, login with a one-time code, token refresh and the
 * version check. Each one names its action through the a= value in its path.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.ConfigInfo;
import com.cyvenix.cardealers.bean.TokenInfo;
import com.cyvenix.cardealers.bean.user.TokenMo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @FormUrlEncoded
    @POST("action_app/userCenter/user.php?a=login")
    Call<TokenInfo> login(@Query("phone") String phone, @Field("password") String password);


    @POST("action_app/userCenter/user.php?a=loginForCode")
    Call<TokenInfo> loginForCode(@Query("phone") String phone, @Query("code") String code);

    @FormUrlEncoded
    @POST("action_app/userCenter/user.php?a=refreshToken")
    Call<TokenMo> refreshToken(@Field("refreshToken") String refreshToken);
    //检测更新
    @POST("action_app/android/android.php?a=getAndroidVersion")
    Call<ConfigInfo> getAndroidVersion();

}
