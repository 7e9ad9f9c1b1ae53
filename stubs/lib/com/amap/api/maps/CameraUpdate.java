// Stand-in for AMap's CameraUpdate: target and zoom, or bounds to fit (zoom <= 19) with padding.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(int width, int height) {
        if (bounds == null) return new CameraPosition(target, zoom);
        double x0 = Projection.x(bounds.southwest.longitude), x1 = Projection.x(bounds.northeast.longitude);
        double y0 = Projection.y(bounds.northeast.latitude), y1 = Projection.y(bounds.southwest.latitude);
        double z = Math.min(fit(width, x1 - x0), fit(height, y1 - y0));
        return new CameraPosition(new LatLng(Projection.lat((y0 + y1) / 2), (x0 + x1) * 180 - 180), (float) Math.max(3, Math.min(19, z)));
    }

    private double fit(int size, double span) { return Math.log(Math.max(1, size - 2 * padding) / (span * 256)) / Math.log(2); }
}
