// Stand-in for AMap's AMapLocationClient: Android GPS fixes in GCJ-02, on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener gps = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            LatLng g = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(l.getLatitude(), l.getLongitude())).convert();
            AMapLocation a = new AMapLocation(l.getProvider(), 0, "success");
            a.set(l);
            a.setLatitude(g.latitude);
            a.setLongitude(g.longitude);
            report(a);
            if (option.onceLocation) stopLocation();
        }
    };

    public AMapLocationClient(Context context) { this.context = context; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            report(new AMapLocation("lbs", 12, "缺少定位权限"));
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // The interval is fixed at 1000 ms and only the GPS provider is used; no option field
            // but onceLocation is read, unlike AMap, which honours the option's interval and mode.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gps, Looper.getMainLooper());
            last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (last != null) gps.onLocationChanged(last);
        else report(new AMapLocation("lbs", 4, "无位置信息"));
    }

    public void stopLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
    }

    public void onDestroy() { stopLocation(); }

    private void report(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
