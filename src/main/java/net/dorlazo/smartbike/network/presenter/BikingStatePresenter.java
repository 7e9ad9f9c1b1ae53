/*
 * Links a ride-state request to a BikingStateCallBack. getBikingState builds a Subscriber that
 * maps onNext to the success method and onError to the error method, then hands it to the
 * ApiQueryBuilder singleton. Both methods run on the main thread, and the error method gets no
 * Throwable.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.BikingStateBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.BikingStateCallBack;

import rx.Subscriber;

public class BikingStatePresenter {

    private BikingStateCallBack bikingStateCallBack;

    public BikingStatePresenter(BikingStateCallBack bikingStateCallBack) {
        this.bikingStateCallBack = bikingStateCallBack;
    }

    public void getBikingState(String userId, String sign, String timeStamp) {
        Subscriber<BikingStateBean> subscriber = new Subscriber<BikingStateBean>() {
            // Nothing happens on completion, because the single result is already handled in
            // onNext.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bikingStateCallBack.onGetStateError();
            }

            @Override
            public void onNext(BikingStateBean bean) {
                bikingStateCallBack.onGetStateSuccess(bean);
            }
        };

        // The request starts here, and this method returns before any result arrives.
        ApiQueryBuilder.getInstance().getBikingState(userId, sign, timeStamp, subscriber);
    }
}
