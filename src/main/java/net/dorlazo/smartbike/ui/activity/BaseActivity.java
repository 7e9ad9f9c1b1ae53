/*
 * Shared base for activities: it sets up a toolbar whose navigation button finishes the activity.
 * It also caches the user id, timestamp and request sign used by API calls. initUserData must run
 * before getCurrentUserId, getSign or getTimeStamp, because until then these three return null.
 * Each call to initUserData takes a new timestamp and signs it again.
 */
package net.dorlazo.smartbike.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.dorlazo.smartbike.utils.AppUtils;
import net.dorlazo.smartbike.utils.SPUtils;

public class BaseActivity extends AppCompatActivity {

    private String userId;
    private String timeStamp;
    private String sign;

    public void initToolBarWithBackAction(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initUserData() {
        userId = SPUtils.getString(this, "user_id");
        timeStamp = AppUtils.getTimeStamp();
        // The sign is computed over this exact timestamp, so the two must be sent together from
        // the same initUserData call.
        sign = AppUtils.getSign(this, timeStamp);
    }

    public String getCurrentUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    // 不依赖 initUserData, 邀请页的活动说明链接在请求前就要用
    public String getOwnerId() {
        return SPUtils.getString(this, "owner_id");
    }
}
