// Stand-in for AMap's MarkerOptions (icon and anchor are not drawn).
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) { return this; }

    public MarkerOptions anchor(float u, float v) { return this; }
}
