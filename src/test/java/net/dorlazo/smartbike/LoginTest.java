package net.dorlazo.smartbike;

import net.dorlazo.smartbike.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {
    @Test
    public void logsInByPhoneAndSmsCode() throws Exception {
        String userId = riderReady();
        assertEquals(userId, SPUtils.getString(app, "user_id"));
        assertEquals("0", SPUtils.getString(app, "user_deposit_state"));
    }
}
