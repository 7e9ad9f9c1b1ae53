/*
 * Draws a walking route on an AMap as one polyline, from the start point through the path's points
 * to the end point. It can also move the camera to fit the route. Points are converted from
 * LatLonPoint to LatLng once, in the constructor, and addToMap and zoomToSpan both reuse that
 * list.
 */
package net.dorlazo.smartbike.mapUtils.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {
    /**
     * Each addToMap call appends one more polyline here, and callers can use the list to remove
     * them.
     */
    public List<Polyline> allPolyLines = new ArrayList<>();
    private final AMap aMap;
    private final List<LatLng> points = new ArrayList<>();

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        points.add(toLatLng(start));
        for (LatLonPoint point : path.getPolyline()) {
            points.add(toLatLng(point));
        }
        // The start and end points are added around the path's own points, so the line reaches the
        // exact endpoints.
        points.add(toLatLng(end));
    }

    public void setNodeIconVisibility(boolean visible) {
    }

    public void addToMap() {
        allPolyLines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor("#3CA0F0")).width(18)));
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The 100 is the padding, in pixels, kept around the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
