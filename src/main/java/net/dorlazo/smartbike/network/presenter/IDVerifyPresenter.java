/*
 * Runs the real-name check. doIDVerify builds an RxJava Subscriber that hands each IDVerifyBean to
 * the callback's success method and signals failures through its error method. It then gives that
 * subscriber, the ID card number and the name to the ApiQueryBuilder singleton.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.IDVerifyBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.IDVerifyCallBack;

import rx.Subscriber;

/**
 * 实名认证Presenter
 */

public class IDVerifyPresenter {

    private IDVerifyCallBack idVerifyCallBack;

    public IDVerifyPresenter(IDVerifyCallBack idVerifyCallBack) {
        this.idVerifyCallBack = idVerifyCallBack;
    }

    public void doIDVerify(String headerId, String sign, String timeStamp, String idCardNumber, String realName){
        Subscriber<IDVerifyBean> subscriber = new Subscriber<IDVerifyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                idVerifyCallBack.onIDVerifyError();
            }

            @Override
            public void onNext(IDVerifyBean idVerifyBean) {

                // The bean is forwarded unchecked, so any pass or fail result it carries is judged
                // by the callback.
                idVerifyCallBack.onIDVerifySuccess(idVerifyBean);

            }
        };

        ApiQueryBuilder.getInstance().doIDVerify(headerId, sign, timeStamp,  idCardNumber, realName, subscriber);

    }
}
