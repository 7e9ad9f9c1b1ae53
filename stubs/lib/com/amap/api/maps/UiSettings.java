// Stand-in for AMap's UiSettings (no on-map controls).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {}

    public void setMyLocationButtonEnabled(boolean enabled) {}
}
