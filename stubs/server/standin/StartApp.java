// The host's part of the start: Robolectric stands in for the phone (README: the start command).
package standin;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("smartbike.api", server.baseUrl());
        placeDevice(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 150; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        MapView map = main.findViewById(R.id.map_view_main);
        System.out.println("== " + main.getString(R.string.app_name) + ", server " + server.baseUrl());
        System.out.println("地图中心 " + text(map.getMap().getCameraPosition().target));
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            System.out.println("  " + (marker.getTitle() == null ? "你的位置" : "单车 " + marker.getTitle()) + " " + text(marker.getPosition()));
        }
        System.out.println("侧栏: " + ((TextView) main.findViewById(R.id.tv_navigation_user_nick_name)).getText());
        print(main.findViewById(R.id.drawer_layout), "");
        server.stop();
    }

    // the phone at the seed place, with a back camera
    public static void placeDevice(Application app) {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(StandInServer.SEED_LAT);
        here.setLongitude(StandInServer.SEED_LON);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    private static String text(LatLng position) {
        return String.format("(%.5f, %.5f)", position.latitude, position.longitude);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || view instanceof MapView) {
            return;
        }
        String line = (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "")
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
        if (!line.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
