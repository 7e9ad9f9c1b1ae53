// Stand-in for AMap's PolylineOptions (points, colour and width are not drawn).
package com.amap.api.maps.model;

public class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> latLngs) { return this; }

    public PolylineOptions color(int color) { return this; }

    public PolylineOptions width(float width) { return this; }
}
