// Stand-in for AMap's WalkPath: the straight walk between two points at 1.2 m/s.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class WalkPath {
    private final List<LatLonPoint> polyline;
    private final float distance;

    WalkPath(LatLonPoint from, LatLonPoint to) {
        polyline = Arrays.asList(from, to);
        double f1 = Math.toRadians(from.getLatitude()), f2 = Math.toRadians(to.getLatitude());
        double a = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2)
                * Math.pow(Math.sin(Math.toRadians(to.getLongitude() - from.getLongitude()) / 2), 2);
        distance = (float) (2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    public float getDistance() { return distance; }

    public long getDuration() { return Math.round(distance / 1.2); }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
