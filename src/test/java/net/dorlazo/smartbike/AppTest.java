/*
 * Base for Robolectric tests that drive the app's activities against a local StandInServer. The
 * static block starts one server for the whole JVM and sets its base URL in the smartbike.api
 * property before any test runs. Each test places the device, opens activities through start so
 * closeActivities can tear them down, and uses waitFor to pump the main looper until server
 * answers appear on screen or in SharedPreferences. login and riderReady build users through the
 * real phone and verification screens, with markPaid writing the paid state straight into the
 * server's user record.
 */
package net.dorlazo.smartbike;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.dorlazo.smartbike.ui.activity.PhoneVerifyActivity;
import net.dorlazo.smartbike.ui.activity.VerificationActivity;
import net.dorlazo.smartbike.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.*;
import java.util.concurrent.Callable;

import standin.StartApp;
import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the stand-in server on 127.0.0.1, on a device placed at the server's seed bikes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StandInServer server;
    /**
     * Static so numbers stay distinct across test instances in one JVM: the first login uses
     * 13900000001, the second 13900000002.
     */
    private static int phones = 0;

    static {
        try {
            server = StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("smartbike.api", server.baseUrl());
    }

    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void placeDevice() {
        app = RuntimeEnvironment.getApplication();
        StartApp.placeDevice(app);
    }

    @After
    public void closeActivities() {
        // The server outlives each test, so switches a test changed are reset here to keep them
        // from leaking into the next test.
        server.setOutage(false);
        server.setAppVersion("1.0");
        for (ActivityController<?> controller : controllers) {
            try {
                // A screen the test already finished or destroyed may throw on these steps;
                // catching it lets every remaining controller still be closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // closeActivities can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 polls with 20 ms sleeps, about 10 seconds; replies are only delivered when the
        // main looper is idled, and the final assertion rechecks once so a late success still
        // passes.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view reads as "" instead of throwing, so a wait can poll for a view that is
        // not there yet.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs a new user in through the phone screen and returns the user id. */
    protected String login() throws Exception {
        final String phone = String.format("139%08d", ++phones);
        PhoneVerifyActivity screen = start(PhoneVerifyActivity.class);
        type(screen, R.id.et_phone_verify_phone, phone);
        screen.findViewById(R.id.btn_phone_verify_send_sms).performClick();
        waitForToast("验证码已发送");
        // The code is read from the server for this phone, which is why the toast wait above must
        // come first.
        type(screen, R.id.et_phone_verify_code, server.smsCode(phone));
        screen.findViewById(R.id.btn_phone_verify_login).performClick();
        // Login counts as done once the app writes the flag to SharedPreferences, not on any
        // screen change.
        waitFor(() -> SPUtils.getInt(app, "user_is_login") == 1);
        return SPUtils.getString(app, "user_id");
    }

    // Billing isn't here: this stands for a deposit and a top-up paid outside the app
    protected static void markPaid(String userId) {
        // Both fields are written under the server object's monitor.
        synchronized (server) {
            Object user = ReflectionHelpers.<Map<String, ?>>getField(server, "users").get(userId);
            ReflectionHelpers.setField(user, "deposit", "1");
            ReflectionHelpers.setField(user, "money", BigDecimal.TEN);
        }
    }

    /** A logged-in user with the deposit paid, the ID verified through the app and a balance. */
    protected String riderReady() throws Exception {
        String userId = login();
        markPaid(userId);
        VerificationActivity screen = start(VerificationActivity.class);
        // An ID number the verification screen accepts; ScreensTest.verification shows "1" being
        // refused.
        type(screen, R.id.et_verification_id_number, "11010519491231002X");
        type(screen, R.id.et_verification_real_name, "张三");
        screen.findViewById(R.id.btn_verification_id).performClick();
        waitFor(() -> SPUtils.getString(app, "user_is_cert").equals("1"));
        return userId;
    }
}
