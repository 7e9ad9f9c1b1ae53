// Stand-in for AMap's map: camera, markers, polylines and listeners; draws nothing.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMapLoadedListener { void onMapLoaded(); }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final MapView view;
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean locationActive;
    private Marker infoMarker;
    private View infoView;
    private final Marker.Host host = new Marker.Host() {
        @Override
        public Projection getProjection() { return projection; }

        @Override
        public void remove(Marker marker) { markers.remove(marker); }

        @Override
        public Marker getInfoWindowMarker() { return infoMarker; }

        @Override
        public void showInfoWindow(Marker marker) {
            if (infoView != null) view.removeView(infoView);
            infoMarker = marker;
            // Only getInfoWindow is asked, and its view is added at the MapView's top-left corner
            // rather than above the marker as in AMap.
            infoView = marker != null && infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
            if (infoView != null) view.addView(infoView);
        }
    };

    AMap(MapView view) { this.view = view; }

    public UiSettings getUiSettings() { return new UiSettings(); }

    public Projection getProjection() { return projection; }

    public CameraPosition getCameraPosition() { return camera; }

    public void setLocationSource(LocationSource source) { locationSource = source; }

    /**
     * The style is dropped here; AMap applies its icon, colours and location type.
     */
    public void setMyLocationStyle(MyLocationStyle style) {}

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once and onCameraChange is never called; AMap animates and reports
        // the steps before onCameraChangeFinish.
        final CameraPosition c = camera = update.apply(view.getWidth(), view.getHeight());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(c);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines);
        polylines.add(polyline);
        return polyline;
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) result.add(m);
        }
        return result;
    }

    // the blue dot: activates the location source once; nothing is drawn
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled || locationSource == null || locationActive) return;
        locationActive = true;
        // Locations handed to this listener are dropped, unlike AMap, which moves its location dot
        // to them.
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {}
        });
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() { listener.onMapLoaded(); }
        });
    }

    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            Point p = projection.toScreenLocation(m.getPosition());
            // A hit is a visible marker whose centre lies within 30 px, the last added winning,
            // rather than AMap's test against the drawn icon.
            if (m.isVisible() && Math.hypot(p.x - x, p.y - y) <= 30) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(m);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }

    void destroy() {
        if (locationActive) locationSource.deactivate();
        locationActive = false;
    }
}
