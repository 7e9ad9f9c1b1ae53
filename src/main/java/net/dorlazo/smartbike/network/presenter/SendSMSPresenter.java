/*
 * Requests an SMS verification code for a phone number and passes the outcome to the
 * SendSMSCallBack given at construction. sendSMS builds an RxJava Subscriber that forwards each
 * emitted SendSMSBean to the success callback and any error to the error callback. It then hands
 * that subscriber and the request parameters to the shared ApiQueryBuilder.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.SendSMSBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.SendSMSCallBack;

import rx.Subscriber;

public class SendSMSPresenter {

    private SendSMSCallBack sendSMSCallBack;

    public SendSMSPresenter(SendSMSCallBack sendSMSCallBack) {
        this.sendSMSCallBack = sendSMSCallBack;
    }

    public void sendSMS(String userId, String sign, String timeStamp, String phone) {
        Subscriber<SendSMSBean> subscriber = new Subscriber<SendSMSBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is dropped, so the callback learns only that the request failed
                // and not why.
                sendSMSCallBack.onSendSMSError();
            }

            @Override
            public void onNext(SendSMSBean bean) {
                sendSMSCallBack.onSendSMSSuccess(bean);
            }
        };

        ApiQueryBuilder.getInstance().sendSMS(userId, sign, timeStamp, phone, subscriber);
    }
}
