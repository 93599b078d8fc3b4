/*
 * Builds one process-wide Retrofit whose OkHttp interceptor stamps each request with the stored
 * token and inspects the reply code, renewing the token and resending once when it has expired. A
 * custom converter unwraps the server's envelope, so service interfaces declare the data type
 * directly, or ask for BaseRespone or a one-element list of it to get msg, data and the raw body.
 * Renewal goes through a synchronized method that compares the token a failed call used with the
 * current one, so parallel failures renew only once. Static helpers build multipart parts for file
 * uploads.
 */
package com.cyvenix.cardealers.network;

import android.os.Handler;
import android.os.Looper;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.LoginService;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.bean.user.TokenMo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.utils.Sputils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The Retrofit client of the app's server (base URL: string resource base_url). Every request
 * carries the query parameter token, read from Sputils when the request goes out. Replies are
 * {code, msg, data}: a typed call gets data, or fails with msg when code is not "200"; a call
 * typed BaseRespone gets the whole reply. Code "401" (token expired) renews the token with
 * LoginService.refreshToken and repeats the call once.
 */
public class HttpUtils {
    /**
     * Codes are compared as strings because both codeOf and the converter read code with
     * getAsString, which turns a numeric 200 into "200".
     */
    private static final String SUCCESS = "200";
    private static final String TOKEN_INVALID = "401";
    /**
     * Together these two constants identify the renewal call: a path ending in user.php with the
     * query parameter a=refreshToken.
     */
    private static final String REFRESH_PATH = "user.php";
    private static final String REFRESH_ACTION = "refreshToken";
    private static HttpUtils instance;
    private final Gson gson = new Gson();
    /**
     * updateRetrofit replaces this instance; services already made by create keep the Retrofit
     * they were made from.
     */
    private Retrofit retrofit;

    private HttpUtils() {
        updateRetrofit();
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** Builds the client again (base URL and settings). */
    public void updateRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        return sendWithToken(chain);
                    }
                })
                .build();
        // Callbacks are posted to the main looper, so enqueue callbacks may touch views; the base
        // URL is read from resources only when this runs.
        retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                .client(client)
                .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                .addConverterFactory(new ReplyConverterFactory())
                .build();
    }

    private okhttp3.Response sendWithToken(Interceptor.Chain chain) throws IOException {
        // The token is read for each request, so a token saved after login or renewal is used by
        // the next call without rebuilding the client.
        String token = Sputils.getString("PERSONAL_TOKEN", "");
        Request request = withToken(chain.request(), token, false);
        okhttp3.Response response = chain.proceed(request);
        // This check runs only for the renewal call; codeOf is null when the body is not a JSON
        // object, which skips the check.
        if (isRefreshCall(request) && codeOf(response) != null && !SUCCESS.equals(codeOf(response))) {
            // the refresh token is refused: the login data is cleared as 设置 → 退出登录 clears it
            MyApplication.getInstance().removeSputils();
            SharedInfo.getInstance().remove(UserInfo.class);
            MyApplication.getInstance().updateLand(false);
        }
        // The renewal call returns as it is, so it cannot recurse into another renewal; any other
        // call returns unless its code is 401, so for example 200 or 500 pass straight through.
        if (isRefreshCall(request) || !TOKEN_INVALID.equals(codeOf(response))) {
            return response;
        }
        // The first response is closed to release its connection before the chain proceeds a
        // second time.
        response.close();
        refreshToken(token);
        // replace true overwrites the old token that withToken would otherwise keep. The retry is
        // not checked again, so a second 401 reaches the caller through the converter.
        return chain.proceed(withToken(request, Sputils.getString("PERSONAL_TOKEN", ""), true));
    }

    /** Renews the token pair unless another call did so since usedToken went out. */
    private synchronized void refreshToken(String usedToken) throws IOException {
        // For example, calls A and B both fail with token t. A renews it to t2; B then enters,
        // sees t2 differ from t, returns, and retries with t2 without a second renewal.
        if (!usedToken.equals(Sputils.getString("PERSONAL_TOKEN", ""))) {
            return;
        }
        // The renewal goes through this same client; when the server refuses it, the interceptor
        // clears the login data and the converter throws an IOException with msg, which then fails
        // the original call.
        TokenMo tokens = create(LoginService.class)
                .refreshToken(Sputils.getString("PERSONAL_REFRESHTOKEN", "")).execute().body();
        // Both tokens are saved before the lock is released, so waiting threads see the new
        // PERSONAL_TOKEN and skip renewing.
        Sputils.setValue("PERSONAL_TOKEN", tokens.getToken());
        Sputils.setValue("PERSONAL_REFRESHTOKEN", tokens.getRefreshToken());
    }

    private static Request withToken(Request request, String token, boolean replace) {
        HttpUrl url = request.url();
        // For example, a URL that already holds token=abc stays unchanged when replace is false;
        // setQueryParameter replaces an existing value rather than adding a second one.
        if (!replace && url.queryParameter("token") != null) {
            return request;
        }
        return request.newBuilder().url(url.newBuilder().setQueryParameter("token", token).build()).build();
    }

    private static boolean isRefreshCall(Request request) {
        return request.url().encodedPath().endsWith(REFRESH_PATH)
                && REFRESH_ACTION.equals(request.url().queryParameter("a"));
    }

    private static String codeOf(okhttp3.Response response) throws IOException {
        // peekBody buffers a copy of the whole body without consuming it, so the converter can
        // still read the original.
        JsonObject reply = parse(response.peekBody(Long.MAX_VALUE).string());
        return reply == null ? null : string(reply, "code");
    }

    private static JsonObject parse(String text) {
        try {
            // Text that is not a JSON object, such as an HTML error page, becomes null here, and
            // callers treat that as having no code.
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        // getAsString turns the number 200 into the text "200", so both compare equal; an object
        // or array value would throw instead.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Unwraps {code, msg, data}. */
    private class ReplyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    // string() consumes the body, so it is read once and the same text is reused
                    // for BaseRespone's body.
                    String text = value.string();
                    JsonObject reply = parse(text);
                    if (reply == null) {
                        throw new IOException("服务器返回格式错误");
                    }
                    // Any code other than 200 fails the call with the server's msg as the
                    // exception message, and Retrofit hands that exception to onFailure.
                    if (!SUCCESS.equals(string(reply, "code"))) {
                        throw new IOException(string(reply, "msg"));
                    }
                    // Only an exact class match returns the whole reply; a subclass of BaseRespone
                    // falls through to data parsing.
                    if (type == BaseRespone.class) {
                        return whole(reply, text);
                    }
                    if (type.equals(new TypeToken<List<BaseRespone>>() { }.getType())) {
                        return Collections.singletonList(whole(reply, text));
                    }
                    // Every other type gets only data; a missing or null data yields null for an
                    // object type.
                    return gson.fromJson(reply.get("data"), type);
                }
            };
        }

        private BaseRespone whole(JsonObject reply, String text) {
            // body is transient, so Gson skips it when parsing, and setBody then fills it with the
            // raw text.
            BaseRespone r = gson.fromJson(reply, BaseRespone.class);
            r.setBody(text);
            return r;
        }
    }

    /** A file part named partName. */
    public static MultipartBody.Part prepareFilePart(String partName, String path) {
        // Only the file's name goes into the part's filename; the body reads the file when the
        // request is written, so a missing file fails then, not here.
        File file = new File(path);
        return MultipartBody.Part.createFormData(partName, file.getName(), parseImageRequestBody(path));
    }

    /** One part per path, all named partName; empty slots of the array are left out. */
    public static List<MultipartBody.Part> prepareFileParts(String partName, String[] paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            // For example {"a.jpg", null, "b.jpg"} gives two parts.
            if (path != null && !path.isEmpty()) {
                parts.add(prepareFilePart(partName, path));
            }
        }
        return parts;
    }

    public static RequestBody createPartFromString(String text) {
        // The text is the same as parseRequestBody would send, but the part is typed
        // multipart/form-data, so the server sees a different Content-Type.
        return RequestBody.create(MediaType.parse("multipart/form-data"), text);
    }

    public static RequestBody parseRequestBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /** A @PartMap key that makes the part a file upload with the file's name. */
    public static String parseImageMapKey(String partName, String path) {
        // The key closes Retrofit's name quote and adds a filename; for example partName "img" and
        // path /x/a.jpg give name="img"; filename="a.jpg" in the part's Content-Disposition.
        return partName + "\"; filename=\"" + new File(path).getName();
    }

    public static RequestBody parseImageRequestBody(String path) {
        return RequestBody.create(MediaType.parse("image/*"), new File(path));
    }
}
