/*
 * Gives AMap a custom info window for each marker, showing the marker's title and snippet in an
 * inflated layout.
 */
package net.dorlazo.smartbike.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.app.BaseApplication;

public class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

    @Override
    public View getInfoWindow(Marker marker) {
        // Uses the context stored by BaseApplication.onCreate, so that must have run first, and a
        // new view is inflated on every call.
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.layout_info_window, null);
        ((TextView) view.findViewById(R.id.tv_info_window_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.tv_info_window_snippet)).setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null here means no separate contents view is supplied.
        return null;
    }
}
