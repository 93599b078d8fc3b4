package com.cyvenix.cardealers.network;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of every call: an HTTP success goes to onSuccess, anything else to onFailure, which
 * by default shows the message.
 */
public abstract class RequestCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new Exception("服务器错误 " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ToastUtil.ToastMsgShort(MyApplication.getInstance(), t.getMessage());
    }
}
