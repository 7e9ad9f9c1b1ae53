// Stand-in for AMap's TranslateAnimation (a marker jumps to a LatLng and back).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    public TranslateAnimation(LatLng target) {}
}
