/*
 * Runs the unlock request for a key code. doUnlock builds an RxJava Subscriber that forwards each
 * UnlockBean to the callback's success method and any failure to its error method. It then gives
 * the subscriber and the request fields to the ApiQueryBuilder singleton.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.UnlockBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.UnlockCallBack;

import rx.Subscriber;

/**
 * 开锁
 */

public class UnlockPresenter {

    private UnlockCallBack unlockCallBack;

    public UnlockPresenter(UnlockCallBack unlockCallBack) {
        this.unlockCallBack = unlockCallBack;
    }

    public void doUnlock(String userId, String sign, String timeStamp, String keyCode){
        Subscriber<UnlockBean> subscriber = new Subscriber<UnlockBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unlockCallBack.onUnlockError();
                // The error is printed only after the callback has been told of it.
                e.printStackTrace();
            }

            @Override
            public void onNext(UnlockBean unlockBean) {
                unlockCallBack.onUnlockSuccess(unlockBean);
            }
        };

        ApiQueryBuilder.getInstance().doUnlock(userId, sign, timeStamp, keyCode, subscriber);
    }

}
