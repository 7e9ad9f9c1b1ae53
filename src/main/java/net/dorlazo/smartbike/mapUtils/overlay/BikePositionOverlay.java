/*
 * Puts one marker per bike on an AMap and keeps the markers, so removeFromMap can take them all
 * off again. Calling addToMap twice without a removal in between leaves two markers per bike. The
 * Resources argument is not stored.
 */
package net.dorlazo.smartbike.mapUtils.overlay;

import android.content.res.Resources;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.bean.BikeBean;

public class BikePositionOverlay {
    private final AMap aMap;
    private final List<BikeBean.BikeLatLonPointBean> bikes;
    private final List<Marker> markers = new ArrayList<>();

    public BikePositionOverlay(AMap aMap, List<BikeBean.BikeLatLonPointBean> bikes, Resources resources) {
        this.aMap = aMap;
        this.bikes = bikes;
    }

    public void addToMap() {
        for (BikeBean.BikeLatLonPointBean bike : bikes) {
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(bike.getLat(), bike.getLon()))
                    .title(bike.getBikeNumber())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_bike_marker)));
            // With setObject, a marker click handler can get the bike bean back through getObject.
            marker.setObject(bike);
            markers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the list empties it, so a later removeFromMap does not touch markers that are
        // already removed.
        markers.clear();
    }
}
