package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.UserInfoBean;

/**
 * Receives refreshed user data on success, or an error call without arguments on failure.
 */
public interface UpdateUserInfoCallBack {
    void onUpdateUserInfoSuccess(UserInfoBean userInfoBean);

    void onUpdateUserInfoError();
}
