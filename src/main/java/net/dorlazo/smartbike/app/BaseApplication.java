/*
 * Sets up process-wide state at startup. It stores the application context for static access, then
 * creates and registers the WeChat API object with the app id from resources.
 */
package net.dorlazo.smartbike.app;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.dorlazo.smartbike.R;

public class BaseApplication extends Application {

    public static IWXAPI wxApi;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getContext returns null.
        context = getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        wxApi.registerApp(getString(R.string.wechat_app_id));
    }

    public static Context getContext() {
        return context;
    }
}
