package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.UserInfoBean;

/**
 * Receives the logged-in user's data on success, or an error call without arguments.
 */
public interface LoginCallBack {
    void onLoginSuccess(UserInfoBean userInfoBean);

    void onLoginError();
}
