/*
 * Resets a password by sending phone and code in the query string and both password entries in the
 * form body, as password1 and password2. The raw body is returned for the caller to parse.
 */
package com.cyvenix.cardealers.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PasswordService {
    @FormUrlEncoded
    @POST("action_app/userCenter/user.php?a=resetPassword")
    Call<ResponseBody> resetPassword(@Query("phone") String phone,
                                             @Query("code") String code,
                                             @Field("password1") String password1,
                                             @Field("password2") String password2);
}
