/*
 * Declares the chat requests: the message record between two users, fetched from an endpoint the
 * caller supplies, the list of help questions, and a file upload. The upload's type, sender and
 * recipient travel in the query string, while the file itself is a multipart part.
 */
package com.cyvenix.cardealers.api;

import com.cyvenix.cardealers.bean.chat.ChatRecordMo;
import com.cyvenix.cardealers.bean.chat.QuestionHelpMo;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChatService {

    @FormUrlEncoded
    @POST
    Call<ChatRecordMo> getChatRecoed(@Url String url,
                                     @Field("own_uid") String own_uid,
                                     @Field("to_uid") String to_uid);


    @POST("action_app/problem/problem.php?a=getProblemHelp")
    Call<List<QuestionHelpMo>> getQuestionLists();

    @POST("up2.php?act=upfile")
    @Multipart
    Call<ChatRecordMo> uploadFile(@Query("type") String type,
                          @Query("up_uid") String up_uid,
                          @Query("to_uid") String to_uid,
                          @Part MultipartBody.Part file);
}
