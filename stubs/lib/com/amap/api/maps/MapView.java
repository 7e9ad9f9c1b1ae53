// Stand-in for AMap's MapView: an empty FrameLayout; a tap hits a marker (30 px) or the map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { map.destroy(); }

    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every lifted touch is a tap; unlike AMap, dragging or pinching never moves the camera.
        if (event.getAction() == MotionEvent.ACTION_UP) map.tap(event.getX(), event.getY());
        return true;
    }
}
