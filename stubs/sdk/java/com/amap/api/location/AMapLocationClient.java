package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (the AMap SDK is not served by any registry). This machine
 * has no positioning hardware or AMap server, so the device's location is a setting: the system
 * property "amap.location" = "province,city,district,address" (default 广东省,深圳市,南山区,...).
 * Set it to "none" for a device that has no fix: the listener then gets error code 12.
 * Results are delivered on the main thread, as the SDK does.
 */
public class AMapLocationClient {
    public static final String PROPERTY = "amap.location";
    /** Milliseconds between two reports when the option does not ask for one fix only. */
    static final long INTERVAL = 2000;
    static final String DEFAULT_LOCATION = "广东省,深圳市,南山区,广东省深圳市南山区科技园南区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (listener != null) listener.onLocationChanged(currentLocation());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(report);
        listener = null;
    }

    static AMapLocation currentLocation() {
        String setting = System.getProperty(PROPERTY, DEFAULT_LOCATION);
        String[] p = setting.split(",", -1);
        if (p.length < 4) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败", null, null, null, null);
        }
        return new AMapLocation(0, "success", p[0], p[1], p[2], p[3]);
    }
}
