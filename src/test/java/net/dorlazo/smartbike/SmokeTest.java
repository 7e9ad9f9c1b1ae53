package net.dorlazo.smartbike;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import net.dorlazo.smartbike.ui.activity.MainActivity;
import net.dorlazo.smartbike.ui.activity.PhoneVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    static StandInServer server;
    static {
        try { server = StandInServer.start(); } catch (Exception e) { throw new RuntimeException(e); }
        System.setProperty("smartbike.api", server.baseUrl());
    }

    void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { shadowOf(getMainLooper()).idle(); Thread.sleep(20); }
    }

    @Test
    public void smoke() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(StandInServer.SEED_LAT); l.setLongitude(StandInServer.SEED_LON); l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).simulateLocation(l);
        // login
        PhoneVerifyActivity pv = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        System.out.println("PV views ok " + pv.getTitle());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        idle(3000);
        TextView nick = a.findViewById(R.id.tv_navigation_user_nick_name);
        System.out.println("nick=" + (nick == null ? "?" : nick.getText()));
        System.out.println("unlock vis=" + a.findViewById(R.id.iv_action_unlock).getVisibility());
        com.amap.api.maps.MapView mv = a.findViewById(R.id.map_view_main);
        System.out.println("map " + mv.getWidth() + "x" + mv.getHeight() + " markers=" + mv.getMap().getMapScreenMarkers().size() + " cam=" + mv.getMap().getCameraPosition().target.latitude);
        c.pause().stop().destroy();
    }
}
