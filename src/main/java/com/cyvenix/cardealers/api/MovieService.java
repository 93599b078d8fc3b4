/*
 * Mixes several request shapes: a paged GET, a paged POST with int parameters, three multipart
 * uploads to the same uploadFile action, a form post and a raw GET by URL. Calls typed as
 * ResponseBody get the body unconverted, so the caller parses it.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.MoviceSubject;
import com.cyvenix.cardealers.network.BaseRespone;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * movie api service
 */
public interface MovieService {

    @GET("top250")
    Call<MoviceSubject> getTop250(@Query("start") int start, @Query("count") int count);

    @POST("article.php?a=getIndex")
    Call<BaseRespone> getIndex(@Query("pages") int pages, @Query("table_name") int table_name);


    @Multipart
    @POST("base.php?a=uploadFile")
    Call<ResponseBody> uploadFiles(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("base.php?a=uploadFile")
    Call<BaseRespone> uploadFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("base.php?a=uploadFile")
    Call<BaseRespone> uploadFile(@Part("description") RequestBody description,
                                @Part MultipartBody.Part file);


    @FormUrlEncoded
    @POST("book/reviews")
    Call<String> addReviews(@Field("book") String book, @Field("title") String title, @Field("content") String content, @Field("rating") String rating);

    /**
     * The url argument is used in place of any relative path, and the raw body is returned
     * unconverted.
     */
    @GET
    Call<ResponseBody> profilePicture(@Url String url);
}
