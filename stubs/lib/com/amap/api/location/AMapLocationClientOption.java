// Stand-in for AMap's AMapLocationClientOption: only once-location has an effect.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    /**
     * Ignored, like the mode below; AMap keeps both.
     */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }
}
