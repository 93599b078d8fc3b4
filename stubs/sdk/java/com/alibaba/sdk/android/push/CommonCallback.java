package com.alibaba.sdk.android.push;

/**
 * Stand-in for Aliyun push's CommonCallback (the SDK is not served by any registry): the answer
 * of a push-service call.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
