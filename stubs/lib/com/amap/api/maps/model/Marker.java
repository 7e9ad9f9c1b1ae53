// Stand-in for AMap's Marker: at a LatLng or a fixed screen point, with an info window.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    public interface Host {
        Projection getProjection();

        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        Marker getInfoWindowMarker();
    }

    private final Host host;
    private LatLng position;
    private Point pixels;
    private String title;
    private String snippet;
    private Object object;
    private boolean visible = true;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() { return pixels != null ? host.getProjection().fromScreenLocation(pixels) : position; }

    public void setPositionByPixels(int x, int y) { pixels = new Point(x, y); }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }

    public void setSnippet(String snippet) { this.snippet = snippet; }

    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void showInfoWindow() { host.showInfoWindow(this); }

    public void hideInfoWindow() { if (isInfoWindowShown()) host.showInfoWindow(null); }

    public boolean isInfoWindowShown() { return host.getInfoWindowMarker() == this; }

    public void remove() {
        hideInfoWindow();
        host.remove(this);
    }

    // nothing is drawn: z-order and the jump animation have no effect
    public void setZIndex(float zIndex) {}

    public void setAnimation(Animation animation) {}

    public void startAnimation() {}
}
