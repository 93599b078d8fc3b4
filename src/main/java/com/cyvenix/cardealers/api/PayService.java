/*
 * Requests payment data for an order from two payment actions and returns the raw body
 * unconverted. Every value, totalFee included, is a string query parameter. alipayInfo also sends
 * a subject, which wechatPayInfo does not take.
 */
package com.cyvenix.cardealers.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

    @POST("action_app/carsource/alipayinfo.php?a=alipayInfo")
    Call<ResponseBody> alipayInfo(@Query("totalFee") String totalFee,
                                         @Query("body") String body,
                                         @Query("subject") String subject,
                                         @Query("out_trade_no") String out_trade_no
    );

    @POST("action_app/carsource/info.php?a=wechatPayInfo")
    Call<ResponseBody> wechatPayInfo(@Query("totalFee") String totalFee,
                                            @Query("body") String body,
                                            @Query("out_trade_no") String out_trade_no
    );
}
