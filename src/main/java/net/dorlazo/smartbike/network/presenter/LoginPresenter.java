/*
 * Sends a phone verification login and reports the outcome to a LoginCallBack. loginByPhoneVerify
 * wraps the callback in a Subscriber, mapping onNext to onLoginSuccess and onError to
 * onLoginError, and hands it to the ApiQueryBuilder singleton. Results arrive on the main thread.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.UserInfoBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.LoginCallBack;

import rx.Subscriber;

public class LoginPresenter {

    private LoginCallBack loginCallBack;

    public LoginPresenter(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void loginByPhoneVerify(String userId, String sign, String timeStamp, String phone, String orderId, String verifyCode, String fromUid) {
        Subscriber<UserInfoBean> subscriber = new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loginCallBack.onLoginError();
            }

            // The bean is passed on as parsed, without checking its message or its user data.
            @Override
            public void onNext(UserInfoBean bean) {
                loginCallBack.onLoginSuccess(bean);
            }
        };

        // The call returns right away, and the callback fires later.
        ApiQueryBuilder.getInstance().loginByPhoneVerify(userId, sign, timeStamp, phone, orderId, verifyCode, fromUid, subscriber);
    }
}
