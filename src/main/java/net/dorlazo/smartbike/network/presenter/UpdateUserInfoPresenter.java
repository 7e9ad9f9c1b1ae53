/*
 * Asks the server for the user's info and hands the resulting UserInfoBean to the
 * UpdateUserInfoCallBack supplied at construction. updateUserInfo creates a Subscriber that maps
 * onNext to the success callback and onError to the error callback. It then starts the request
 * through the shared ApiQueryBuilder with the user id, sign and timestamp.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.UserInfoBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.UpdateUserInfoCallBack;

import rx.Subscriber;

public class UpdateUserInfoPresenter {

    private UpdateUserInfoCallBack updateUserInfoCallBack;

    public UpdateUserInfoPresenter(UpdateUserInfoCallBack updateUserInfoCallBack) {
        this.updateUserInfoCallBack = updateUserInfoCallBack;
    }

    public void updateUserInfo(String userId, String sign, String timeStamp) {
        Subscriber<UserInfoBean> subscriber = new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is discarded, so callers cannot tell failure kinds apart.
                updateUserInfoCallBack.onUpdateUserInfoError();
            }

            @Override
            public void onNext(UserInfoBean bean) {
                updateUserInfoCallBack.onUpdateUserInfoSuccess(bean);
            }
        };

        ApiQueryBuilder.getInstance().updateUserInfo(userId, sign, timeStamp, subscriber);
    }
}
