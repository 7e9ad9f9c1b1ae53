// Stand-in for AMap's CoordinateConverter: GPS (WGS-84) to GCJ-02; unchanged outside China.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private static final double A = 6378245.0, EE = 0.00669342162296594323, PI = Math.PI;
    private LatLng source;

    public CoordinateConverter(Context context) {}

    /**
     * The type is ignored and every point is treated as GPS, whereas AMap converts from whichever
     * source type it is given.
     */
    public CoordinateConverter from(CoordType type) { return this; }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        double lat = source.latitude, lng = source.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return source;
        double x = lng - 105, y = lat - 35;
        double common = (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20 * Math.sin(y * PI) + 40 * Math.sin(y / 3 * PI)) * 2 / 3
                + (160 * Math.sin(y / 12 * PI) + 320 * Math.sin(y * PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20 * Math.sin(x * PI) + 40 * Math.sin(x / 3 * PI)) * 2 / 3
                + (150 * Math.sin(x / 12 * PI) + 300 * Math.sin(x / 30 * PI)) * 2 / 3;
        double radLat = Math.toRadians(lat), magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180 / (A * (1 - EE) / (magic * sqrtMagic) * PI);
        dLng = dLng * 180 / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LatLng(lat + dLat, lng + dLng);
    }
}
