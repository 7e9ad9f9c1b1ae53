/*
 * Static helpers used across the app: dp-to-pixel conversion, image release, a network check, and
 * saving trade and user info to preferences. It also holds timestamps, package info, a lifecycle
 * check, a map-marker bounce animation and request signing. The user-info saver and getSign share
 * preference keys: getSign reads the user_id, user_token and owner_id that login stores.
 */
package net.dorlazo.smartbike.utils;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.bumptech.glide.Glide;

import net.dorlazo.smartbike.bean.TradeInfoBean;
import net.dorlazo.smartbike.bean.UserInfoBean;

public class AppUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void releaseImageViewResource(ImageView imageView) {
        // The Glide request is cleared before the drawable is dropped, so a pending load cannot
        // set an image afterwards.
        Glide.clear(imageView);
        imageView.setImageDrawable(null);
    }

    public static boolean isNetworkConnected(Context context) {
        // A state of -1 means no connection, and any other value counts as connected.
        return NetworkUtils.getNetWorkState(context) != -1;
    }

    public static void updateTradeInfo(Context context, TradeInfoBean tradeInfoBean) {
        // Stores only the minimum balance from the trade info, under min_balance.
        SPUtils.putString(context, "min_balance", tradeInfoBean.getTradeInfo().getMinBalance());
    }

    public static void updateUserInfo(Context context, UserInfoBean userInfoBean) {
        UserInfoBean.UserDataBean data = userInfoBean.getUserData();
        SPUtils.putString(context, "user_nick_name", data.getNickName());
        SPUtils.putString(context, "user_avatar_url", data.getAvatarUrl());
        SPUtils.putString(context, "user_deposit_state", data.getDepositState());
        SPUtils.putString(context, "user_is_cert", data.getIsCert());
        SPUtils.putString(context, "user_money", data.getMoney());
        SPUtils.putString(context, "check_is_admin", data.getIsAdmin());
        SPUtils.putInt(context, "user_credit_value", data.getCreditValue());
    }

    public static String getTimeStamp() {
        // Whole seconds since the epoch, as a decimal string, used both in requests and in the
        // sign.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package manager cannot find this package, so callers must
            // check for it.
            return null;
        }
    }

    public static boolean isTopActivity(Activity activity) {
        // The activity must be a LifecycleOwner, such as an AppCompatActivity; the result is true
        // only while it is resumed.
        return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public static Animation getLocationMarkerAnimation(LatLng target) {
        Animation animation = new TranslateAnimation(target);
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // sin(pi * t) rises from 0 to 1 at the midpoint and falls back to 0, so the marker
                // moves to target and returns within 600 ms.
                return (float) Math.sin(Math.PI * input);
            }
        });
        animation.setDuration(600);
        return animation;
    }

    public static String getSign(Context context, String timeStamp) {
        // Joins user_id, timestamp, token and owner_id with "|" separators in that order, reading
        // the stored values at call time, and hashes the result with NetworkUtils.doMD5.
        return NetworkUtils.doMD5("user_id=" + SPUtils.getString(context, "user_id") + "|timestamp=" + timeStamp
                + "|token=" + SPUtils.getString(context, "user_token") + "|owner_id=" + SPUtils.getString(context, "owner_id"));
    }
}
