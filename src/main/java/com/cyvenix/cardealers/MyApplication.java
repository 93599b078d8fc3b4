package com.cyvenix.cardealers;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cyvenix.cardealers.utils.Sputils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the instance that Sputils and the toasts use, the login flag, and starts
 * the image loader and the push service.
 */
public class MyApplication extends Application {
    private static final String LAND = "LAND";
    /** The login data removeSputils clears (kept: PHONE_RECORD and the search history). */
    private static final String[] LOGIN_KEYS = {"PERSONAL_TOKEN", "PERSONAL_REFRESHTOKEN", "ID", "NAME", "PHONE",
            "AVATER", "COMPANY_NAME", "AUTHSTATUS", "BUSINESSAUTHSTATUS", "ISMANAGER", "CSID", LAND};

    private static MyApplication instance;
    /** Set once the car tab (VehicleSourceFragment) has built its views, so it can be messaged. */
    public static boolean isCheyuan;
    public static CloudPushService pushService;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushServiceFactory.init(this);
        pushService = PushServiceFactory.getCloudPushService();
    }

    /** Whether a user is logged in; kept across restarts. */
    public boolean getLand() {
        return Sputils.getBoolean(LAND, false);
    }

    public void updateLand(boolean land) {
        Sputils.setValue(LAND, land);
    }

    /** Clears the tokens and the profile of the logged-in user. */
    public void removeSputils() {
        for (String key : LOGIN_KEYS) {
            Sputils.remove(key);
        }
    }
}
