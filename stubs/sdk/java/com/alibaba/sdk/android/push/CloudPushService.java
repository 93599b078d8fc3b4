package com.alibaba.sdk.android.push;

/**
 * Stand-in for Aliyun push's CloudPushService (the SDK is not served by any registry). There is no
 * push server here: the service keeps the account this device is bound to, which the push server
 * would use to address messages to the logged-in user.
 */
public class CloudPushService {
    private String account;

    public CloudPushService() {
    }

    /** Binds the device to an account; an empty account is refused as the SDK does. */
    public void bindAccount(String account, CommonCallback callback) {
        if (account == null || account.isEmpty()) {
            if (callback != null) callback.onFailed("400", "account is empty");
            return;
        }
        this.account = account;
        if (callback != null) callback.onSuccess(account);
    }

    /** Unbinds the device from its account. */
    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        if (callback != null) callback.onSuccess(old);
    }

    /** The account the device is bound to, or null. */
    public String getAccount() {
        return account;
    }
}
