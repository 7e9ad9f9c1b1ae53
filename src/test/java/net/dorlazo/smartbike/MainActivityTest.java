/*
 * Exercises the main map screen against the server: the logged-out start, bike markers with route
 * info and relocation, the update dialog and refresh on resume, drawer and toolbar navigation,
 * connectivity changes, both unlock paths (scanning a QR code for a code lock, typing a number for
 * a smart lock), the checks and refusals before unlocking, and ride-state callbacks without a
 * location fix. Most tests start MainActivity, then use next to wait for the activity it launches,
 * with dialogText, bikes and net reading or bending the state the screen depends on.
 */
package net.dorlazo.smartbike;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.*;
import android.os.*;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.*;

import com.afollestad.materialdialogs.*;
import com.amap.api.maps.*;
import com.amap.api.maps.model.*;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;

import net.dorlazo.smartbike.bean.BikingStateBean;
import net.dorlazo.smartbike.event.ManualUnlockEvent;
import net.dorlazo.smartbike.ui.activity.*;
import net.dorlazo.smartbike.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    @Test
    public void startsLoggedOut() throws Exception {
        MainActivity m = main();
        // min_balance turning "1" marks that the start-up answer from the server has arrived, so
        // the asserts below see a settled screen.
        waitFor(() -> SPUtils.getString(app, "min_balance").equals("1"));
        assertEquals("请登录", text(m, R.id.tv_navigation_user_nick_name));
        // While logged out the notification bar is absent from the view tree altogether.
        assertNull(m.findViewById(R.id.tv_index_notification_text));
        assertEquals(View.INVISIBLE, m.findViewById(R.id.iv_action_unlock).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchRouteRelocate() throws Exception {
        MainActivity m = main();
        MapView v = m.findViewById(R.id.map_view_main);
        AMap map = v.getMap();
        // Bike markers are told apart from other markers by their attached object; see bikes.
        waitFor(() -> bikes(map).size() > 0);
        Marker k = bikes(map).get(0);
        double here = map.getCameraPosition().target.longitude;
        android.graphics.Point p = map.getProjection().toScreenLocation(k.getPosition());
        // Actions 0 and 1 are ACTION_DOWN then ACTION_UP at the marker's screen point, which makes
        // a tap.
        for (int a = 0; a < 2; a++) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p.x, p.y, 0));
        // The route answer fills title and snippet later, in the form "12分钟" and "850米" that the
        // next line matches.
        waitFor(() -> k.getSnippet() != null);
        assertTrue(k.getTitle().matches("\\d+分钟") && k.getSnippet().matches("\\d+米"));
        assertEquals(k.getTitle(), text(m, R.id.tv_info_window_title));
        m.findViewById(R.id.iv_action_relocation).performClick();
        // Relocating reloads the bikes, so the old marker object disappears; the camera must keep
        // its longitude, within 1e-9.
        waitFor(() -> bikes(map).size() > 0 && !bikes(map).contains(k));
        assertEquals(here, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void resumeRefreshes() throws Exception {
        String id = login();
        // With the server reporting "9.9" against the default "1.0", start-up shows an update
        // dialog whose positive button opens the download link.
        server.setAppVersion("9.9");
        MainActivity m = main();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://www.bikeshare.example/download/app.apk", next().getDataString());
        markPaid(id);
        // Replays onResume, which must refresh the user so the now paid user sees the ID prompt
        // instead.
        getInstrumentation().callActivityOnResume(m);
        waitFor(() -> text(m, R.id.tv_index_notification_text).equals("您还未实名认证，点击认证"));
    }

    @Test
    public void drawerAndToolbar() throws Exception {
        MainActivity m = main();
        NavigationView nav = m.findViewById(R.id.navigation_view);
        int[] ids = {R.id.menu_nav_wallet, R.id.menu_nav_credit, R.id.menu_nav_journey, R.id.menu_nav_guiding, R.id.menu_nav_invite, R.id.menu_nav_setting};
        // Same order as ids, so entry i of the menu must open to[i].
        Class[] to = {WalletActivity.class, CreditActivity.class, BikingRecordActivity.class, WebViewActivity.class, InviteActivity.class, AboutActivity.class};
        for (int i = 0; i < 6; i++) {
            nav.getMenu().performIdentifierAction(ids[i], 0);
            assertNext(to[i]);
        }
        ((Toolbar) m.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.action_guiding, 0);
        assertEquals("用户指南", next().getStringExtra("tool_bar_title"));
        View avatar = m.findViewById(R.id.iv_user_avatar);
        avatar.performClick();
        assertNext(PhoneVerifyActivity.class);
        // Setting the login flag directly switches the avatar's target without a server login.
        SPUtils.putInt(app, "user_is_login", 1);
        avatar.performClick();
        assertNext(UserInfoActivity.class);
        DrawerLayout d = m.findViewById(R.id.drawer_layout);
        d.openDrawer(Gravity.START, false);
        // Key actions 0 and 1 are down and up; back with the drawer open must close it and not
        // show the exit toast checked below.
        for (int a = 0; a < 2; a++) m.dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
        // Lets the close animation's time pass so computeScroll can settle the drawer.
        SystemClock.sleep(1000);
        d.computeScroll(); // Robolectric draws no frame
        assertFalse(d.isDrawerVisible(Gravity.START));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void networkChangeAndBack() throws Exception {
        login();
        MainActivity m = main();
        View unlock = m.findViewById(R.id.iv_action_unlock);
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        // Removes the active network and keeps the old info so it can be restored below.
        NetworkInfo n = net(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForToast("无网络连接, 请检查网络设置");
        assertEquals(View.INVISIBLE, unlock.getVisibility());
        net(n);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null); // once only: twice calls System.exit
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLockRide() throws Exception {
        // Gives every data source empty media info, since Robolectric's media player shadow
        // rejects sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
        riderReady();
        MainActivity m = main();
        View b = m.findViewById(R.id.iv_action_unlock);
        waitFor(() -> b.getVisibility() == View.VISIBLE && SPUtils.getString(app, "min_balance").equals("1"));
        b.performClick();
        Intent scan = next();
        // Robolectric only records the scan intent, so UnlockActivity is started from it here.
        UnlockActivity u = start(UnlockActivity.class, scan);
        BarcodeView v = u.findViewById(R.id.zxing_barcode_surface);
        TextureView t = (TextureView) v.getChildAt(0);
        t.setSurfaceTexture(new SurfaceTexture(0));
        // Robolectric gives the TextureView no surface, so one is set and the listener fired to
        // let the preview start at 320x240.
        t.getSurfaceTextureListener().onSurfaceTextureAvailable(t.getSurfaceTexture(), 320, 240);
        BitMatrix qr = new QRCodeWriter().encode("10005", BarcodeFormat.QR_CODE, 320, 240);
        // 115200 bytes is one 320x240 NV21 frame, 76800 luminance bytes plus half as many for
        // chroma; only luminance is filled, row by row, so i % 320 is x and i / 320 is y, dark
        // modules 0 and light 255.
        byte[] frame = new byte[115200];
        for (int i = 0; i < 76800; i++) frame[i] = (byte) (qr.get(i % 320, i / 320) ? 0 : 255);
        Camera[] camera = {null};
        // Polls until the scanner has opened its camera, reading its private fields by reflection.
        waitFor(() -> (camera[0] = ReflectionHelpers.getField(ReflectionHelpers.getField(v.getCameraInstance(), "cameraManager"), "camera")) != null);
        // Feeds the same frame each poll until decoding succeeds and UnlockActivity finishes.
        waitFor(() -> {
            shadowOf(camera[0]).invokePreviewCallback(frame);
            return u.isFinishing();
        });
        // Robolectric does not route the result between controllers, so it is handed to
        // MainActivity here.
        shadowOf(m).receiveResult(scan, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        Intent c = next();
        assertEquals("10005", c.getStringExtra("bike_number"));
        assertTrue(c.getStringExtra("lock_code").matches("\\d{4}"));
        // Resolves the intent as the system would, so the check holds whether or not it names its
        // class.
        assertEquals(LockCodeActivity.class.getName(), app.getPackageManager().resolveActivity(c, 0).activityInfo.name);
        getInstrumentation().callActivityOnResume(m);
        waitFor(() -> text(m, R.id.tv_biking_bike_number).equals("车辆编号: 10005"));
        m.findViewById(R.id.btn_biking_return).performClick();
        assertEquals("1", next().getStringExtra("finish_biking_fee"));
    }

    @Test
    public void smartLockRide() throws Exception {
        riderReady();
        MainActivity m = main();
        UnlockActivity u = start(UnlockActivity.class);
        type(u, R.id.et_unlock_bike_number, "10002");
        u.findViewById(R.id.btn_unlock).performClick();
        // The unlocking dialog shows first; once the ride appears on the main screen it must be
        // closed.
        waitFor(() -> dialogText().startsWith("正在开锁"));
        waitFor(() -> text(m, R.id.tv_biking_bike_number).equals("车辆编号: 10002"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This ride has no return button; it ends when the server reports the lock closed.
        assertEquals(View.GONE, m.findViewById(R.id.btn_biking_return).getVisibility());
        server.closeLock("10002");
        Intent f = next();
        // markPaid's balance of 10 less the fee of 1, as in codeLockRide, leaves "9".
        assertEquals("9", f.getStringExtra("finish_wallet_remain"));
        assertEquals("", text(m, R.id.tv_biking_bike_number));
    }

    @Test
    public void unlockChecks() throws Exception {
        View b = main().findViewById(R.id.iv_action_unlock);
        waitFor(() -> SPUtils.getString(app, "min_balance").equals("1"));
        String[] keys = {"user_deposit_state", "user_is_cert", "check_is_admin", "user_money"};
        // Each row is deposit state, cert flag, admin flag, balance and expected toast; 0.5 is
        // below the min_balance of 1 read at start-up.
        String[][] rows = {{"0", "1", "0", "9", "您还未缴纳押金，点击缴纳"}, {"1", "0", "0", "9", "您还未实名认证，点击认证"},
                {"1", "1", "0", "0.5", "余额不足，请先充值"}};
        Class[] to = {VerificationActivity.class, VerificationActivity.class, RechargeActivity.class};
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 4; k++) SPUtils.putString(app, keys[k], rows[i][k]);
            b.performClick();
            assertEquals(rows[i][4], ShadowToast.getTextOfLatestToast());
            assertNext(to[i]);
        }
        // An admin flag of "1" passes with the last row's 0.5 balance still stored.
        SPUtils.putString(app, "check_is_admin", "1");
        b.performClick();
        assertNext(UnlockActivity.class);
        net(null);
        b.performClick();
        // Read at once with no wait, as this toast comes straight from the click.
        assertEquals("无网络连接, 请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockRefusals() throws Exception {
        login();
        main();
        // The user has logged in but not paid, so the server refuses and the dialog shows its
        // reason.
        unlock("10003");
        waitFor(() -> dialogText().equals("开锁失败(请先缴纳押金)"));
        server.setOutage(true);
        unlock("10003");
        // A failed request, unlike a refusal, gives a toast instead of dialog text.
        waitForToast("开锁失败, 请检查网络或重试");
    }

    @Test
    public void rideStatesNoFix() throws Exception {
        // With no last known GPS fix the location client reports an error instead of a position.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        server.setOutage(true);
        // The callbacks are called directly with states from state: "0" leaves the unlocking
        // dialog up, "3" closes it.
        m.unlockLoading();
        Dialog d = ShadowDialog.getLatestDialog();
        m.onGetStateSuccess(state("0"));
        assertTrue(d.isShowing());
        m.onGetStateSuccess(state("3"));
        assertFalse(d.isShowing());
        m.onGetStateSuccess(state("1"));
        // saveInstanceState between stop and destroy covers saving state during a ride.
        c.pause().stop().saveInstanceState(new Bundle()).destroy();
    }

    private NetworkInfo net(NetworkInfo to) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(to);
        return was;
    }

    private MainActivity main() {
        return start(MainActivity.class);
    }

    private void assertNext(Class<?> c) throws Exception {
        assertEquals(c.getName(), next().getComponent().getClassName());
    }

    private Intent next() throws Exception {
        Intent[] i = {null};
        // The array lets the lambda keep the intent it pulled; getNextStartedActivity removes it
        // from the queue, so each intent is returned once.
        waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        return i[0];
    }

    private static BikingStateBean state(String s) {
        // Gson parses leniently by default, which allows the unquoted keys and single quotes;
        // lockType is always "1".
        return new Gson().fromJson("{bikingStateDetail:{lockType:'1',rideStatus:'" + s + "'}}", BikingStateBean.class);
    }

    private static void unlock(String bike) {
        // Sends the unlock request as an event on the default bus instead of through a screen.
        EventBus.getDefault().post(new ManualUnlockEvent(bike));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : ((MaterialDialog) d).getContentView().getText().toString();
    }

    private static List<Marker> bikes(AMap map) {
        List<Marker> r = new ArrayList<>();
        // Markers without an attached object are skipped, leaving only bikes.
        for (Marker k : map.getMapScreenMarkers()) if (k.getObject() != null) r.add(k);
        return r;
    }
}
