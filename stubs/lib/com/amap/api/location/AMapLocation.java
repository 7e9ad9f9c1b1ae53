// Stand-in for AMap's AMapLocation: a Location (GCJ-02) with AMap's error code (0 = ok).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }
}
