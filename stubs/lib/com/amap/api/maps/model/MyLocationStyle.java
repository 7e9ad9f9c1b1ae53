// Stand-in for AMap's MyLocationStyle (nothing is drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { return this; }

    public MyLocationStyle strokeColor(int color) { return this; }

    public MyLocationStyle radiusFillColor(int color) { return this; }

    /**
     * Ignored, so the camera never follows.
     */
    public MyLocationStyle myLocationType(int type) { return this; }
}
