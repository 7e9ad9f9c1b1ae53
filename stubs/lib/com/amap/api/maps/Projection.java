// Stand-in for AMap's Projection: Web Mercator around the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) { this.map = map; }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.camera;
        double s = 256 * Math.pow(2, c.zoom);
        double x = x(c.target.longitude) + (point.x - map.view.getWidth() / 2.0) / s;
        double y = y(c.target.latitude) + (point.y - map.view.getHeight() / 2.0) / s;
        return new LatLng(lat(y), x * 360 - 180);
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.camera;
        double s = 256 * Math.pow(2, c.zoom);
        return new Point((int) Math.round((x(latLng.longitude) - x(c.target.longitude)) * s + map.view.getWidth() / 2.0),
                (int) Math.round((y(latLng.latitude) - y(c.target.latitude)) * s + map.view.getHeight() / 2.0));
    }

    // world fractions 0..1
    static double x(double lng) { return (lng + 180) / 360; }

    static double y(double lat) { return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / (2 * Math.PI); }

    static double lat(double y) { return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))); }
}
