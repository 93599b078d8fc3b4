package com.amap.api.location;

/** Stand-in for AMap's location option (the AMap SDK is not served by any registry). */
public class AMapLocationClientOption {
    private boolean onceLocation;

    /** Report one location and stop. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
