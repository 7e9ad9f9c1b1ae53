/*
 * Drives the secondary screens against the server: credit history with paging, feedback with a
 * picked image, invite sharing, the lock-code screen's torch, and deposit and ID verification. The
 * class is its own UnlockCallBack and ReturnBikeCallBack, so ride can call the presenters directly
 * and count their replies in answers, building ride history without the map screen.
 */
package net.dorlazo.smartbike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import net.dorlazo.smartbike.bean.*;
import net.dorlazo.smartbike.network.callBack.*;
import net.dorlazo.smartbike.network.presenter.*;
import net.dorlazo.smartbike.ui.activity.*;
import net.dorlazo.smartbike.utils.*;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServer.*;

public class ScreensTest extends AppTest implements UnlockCallBack, ReturnBikeCallBack {
    /**
     * Counts successful unlock and return replies; an odd value means an unlock still awaits its
     * return.
     */
    private int answers;

    @Test
    public void credit() throws Exception {
        riderReady();
        CreditActivity s = start(CreditActivity.class);
        // With no rides yet the placeholder shows and the credit title stays hidden.
        waitFor(() -> s.findViewById(R.id.ll_no_credit_detail_place_holder).isShown());
        assertFalse(s.findViewById(R.id.ll_credit_title).isShown());
        ride(1);
        CreditActivity one = start(CreditActivity.class);
        assertFalse(footer(one, "已无更多").isClickable());
        // One ride leaves the private currentValues of the credit bar at 100.
        assertEquals(100f, ReflectionHelpers.<Float>getField(one.findViewById(R.id.credit_bar), "currentValues"), 0);
        ((android.support.v7.widget.Toolbar) one.findViewById(R.id.toolbar_credit)).getMenu().performIdentifierAction(R.id.action_credit_tip, 0);
        Intent web = shadowOf(one).getNextStartedActivity();
        assertEquals("信用说明 http://www.app-host.example/share/app/credit?ownerid=1", web.getStringExtra("tool_bar_title") + " " + web.getStringExtra("web_url"));
        ride(20);
        CreditActivity all = start(CreditActivity.class);
        footer(all, "点击加载更多").performClick();
        // ListView's count includes any header and footer views as well as the loaded rows.
        waitFor(() -> ((ListView) all.findViewById(R.id.lv_credit)).getCount() == 22);
        footer(all, "点击加载更多").performClick();
        // A further load finds nothing, and the footer turns into an unclickable end marker.
        assertFalse(footer(all, "已无更多").isClickable());
    }

    @Test
    public void feedback() throws Exception {
        login();
        FeedBackActivity s = start(FeedBackActivity.class);
        click(s, R.id.btn_feedback_submit, "请完善反馈信息后提交");
        type(s, R.id.et_feedback_bike_remarks, "坏了");
        click(s, R.id.btn_feedback_submit, "请填写车牌号码(必填)");
        type(s, R.id.et_feedback_bike_number, "10003");
        click(s, R.id.btn_feedback_submit, "请选择反馈信息(必选)");
        // Tag 1 is clicked twice; the assertion below expects two tags sent.
        for (int i : new int[]{0, 2, 1, 1}) ((ViewGroup) s.findViewById(R.id.rv_feedback_tags)).getChildAt(i).performClick();
        ByteArrayOutputStream picked = new ByteArrayOutputStream();
        // The screen writes its own compressed copy of this 3000x2000 JPEG to tempImageFile, whose
        // length must match the uploaded picture.
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, picked);
        click(s, R.id.rl_pick_images, null);
        Uri gallery = Uri.parse("content://media/external/images/media/1");
        shadowOf(app.getContentResolver()).registerInputStream(gallery, new ByteArrayInputStream(picked.toByteArray()));
        // -1 is RESULT_OK; the gallery's reply is delivered by hand.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), -1, new Intent().setData(gallery));
        File[] compressed = {null};
        waitFor(() -> (compressed[0] = ReflectionHelpers.getField(s, "tempImageFile")) != null);
        server.setOutage(true);
        click(s, R.id.btn_feedback_submit, "反馈失败,请重试");
        server.setOutage(false);
        click(s, R.id.btn_feedback_submit, "反馈成功!");
        Feedback sent = server.feedbacks().get(server.feedbacks().size() - 1);
        assertEquals("车锁坏了|车胎漏气 10003 坏了", sent.tags + " " + sent.bikeNumber + " " + sent.remarks);
        assertEquals(compressed[0].length(), sent.picture.length);
        assertTrue(s.isFinishing());
    }

    @Test
    public void invite() throws Exception {
        login();
        InviteActivity s = start(InviteActivity.class);
        for (int id : new int[]{R.id.ll_share_to_wechat_friend, R.id.ll_share_to_wechat_friend_circle, R.id.ll_share_with_link}) {
            click(s, id, null);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // One activity was started across the three options: a chooser whose EXTRA_INTENT holds
        // the send intent with the invite link.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.bikeshare.example/share/app/invite?ownerid=1"));
    }

    @Test
    public void lockCode() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" is registered with a flash, so a torch is available to the screen.
        shadowOf(cameras).addCamera("0", flash);
        LockCodeActivity s = start(LockCodeActivity.class, new Intent().putExtra("bike_number", "10001").putExtra("lock_code", "4321"));
        assertEquals("10001 4321", text(s, R.id.tv_lock_code_bike_number) + " " + text(s, R.id.tv_lock_code));
        click(s, R.id.ll_lock_code_flash, null);
        assertEquals("手电筒 开 true", text(s, R.id.tv_lock_code_flash_light_text) + " " + shadowOf(cameras).getTorchMode("0"));
        click(s, R.id.ll_lock_code_flash, null);
        assertEquals("手电筒 关 false", text(s, R.id.tv_lock_code_flash_light_text) + " " + shadowOf(cameras).getTorchMode("0"));
        click(s, R.id.ll_lock_code_flash, null);
        // Runs the teardown early so the torch state after destroy can be checked; the second run
        // after the test ignores errors.
        closeActivities();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void verification() throws Exception {
        login();
        VerificationActivity s = start(VerificationActivity.class);
        server.setOutage(true);
        click(s, R.id.btn_verification_deposit, "网络错误，请重试");
        server.setOutage(false);
        click(s, R.id.btn_verification_deposit, "微信支付未能启动，押金未缴纳");
        click(s, R.id.btn_verification_id, "请输入身份证号码");
        type(s, R.id.et_verification_id_number, "1");
        click(s, R.id.btn_verification_id, "请输入真实姓名");
        type(s, R.id.et_verification_real_name, "张三");
        // A one-digit number passes the empty check but is refused as an ID.
        click(s, R.id.btn_verification_id, "身份信息有误");
        type(s, R.id.et_verification_id_number, "11010519491231002X");
        click(s, R.id.btn_verification_id, "实名认证成功");
        assertEquals("1", SPUtils.getString(app, "user_is_cert"));
        assertTrue(s.isFinishing());
    }

    private void click(Activity s, int id, String toast) throws Exception {
        s.findViewById(id).performClick();
        if (toast != null) waitForToast(toast);
    }

    private View footer(Activity s, String text) throws Exception {
        waitFor(() -> text.equals(text(s, R.id.tv_on_loading_more)));
        return s.findViewById(R.id.tv_on_loading_more);
    }

    private void ride(int times) throws Exception {
        // One timestamp and signature serve every request of the loop.
        String id = SPUtils.getString(app, "user_id"), ts = AppUtils.getTimeStamp(), sign = AppUtils.getSign(app, ts);
        // Each ride adds one unlock and one return reply, so 2 * times replies mean times rides;
        // waiting on parity keeps unlock and return alternating.
        for (answers = 0; answers < 2 * times; ) {
            new UnlockPresenter(this).doUnlock(id, sign, ts, "10001");
            waitFor(() -> answers % 2 > 0);
            // Returns 4e-4 degrees of latitude north of the seed point, about 44 metres.
            new ReturnBikePresenter(this).finishBikingAndReturn(id, sign, ts, "" + SEED_LON, "" + (SEED_LAT + 4e-4));
            waitFor(() -> answers % 2 == 0);
        }
    }

    public void onUnlockSuccess(UnlockBean b) { answers++; }
    /**
     * Errors are not counted, so a failed request makes the pending wait time out.
     */
    public void onUnlockError() {}
    public void onReturnBikeSuccess(ReturnBikeBean b) { answers++; }
    public void onReturnBikeError() {}
}
