/*
 * Checks the phone and SMS login screen: a full login stores deposit state "0", and an empty
 * phone, an empty code and a wrong code each get their own toast while the screen stays open.
 */
package net.dorlazo.smartbike;

import android.view.View;

import net.dorlazo.smartbike.ui.activity.PhoneVerifyActivity;
import net.dorlazo.smartbike.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.*;

public class LoginTest extends AppTest {
    @Test
    public void logsInByPhoneAndSmsCode() throws Exception {
        login();
        // A user that markPaid has not touched is stored as not having paid a deposit.
        assertEquals("0", SPUtils.getString(app, "user_deposit_state"));
    }

    @Test
    public void refusesEmptyFieldsAndWrongCode() throws Exception {
        PhoneVerifyActivity s = start(PhoneVerifyActivity.class);
        View login = s.findViewById(R.id.btn_phone_verify_login);
        login.performClick();
        waitForToast("请输入手机号码");
        type(s, R.id.et_phone_verify_phone, "13900000000");
        login.performClick();
        waitForToast("请输入验证码");
        s.findViewById(R.id.btn_phone_verify_send_sms).performClick();
        waitForToast("验证码已发送");
        // A code is sent first, so the login fails on the code itself rather than on an empty
        // field.
        type(s, R.id.et_phone_verify_code, "x");
        login.performClick();
        waitForToast("验证码错误");
        assertFalse(s.isFinishing());
    }
}
