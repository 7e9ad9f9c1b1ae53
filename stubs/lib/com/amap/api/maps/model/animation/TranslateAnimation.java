// Stand-in for AMap's TranslateAnimation (nothing is drawn).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    public TranslateAnimation(LatLng target) {}
}
