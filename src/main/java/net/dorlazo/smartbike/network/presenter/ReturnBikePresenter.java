/*
 * Ends a ride at the given position and reports the outcome to a ReturnBikeCallBack.
 * finishBikingAndReturn builds a Subscriber that turns onNext into onReturnBikeSuccess and onError
 * into onReturnBikeError, and passes it to the ApiQueryBuilder singleton. Results arrive on the
 * main thread.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.ReturnBikeBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.ReturnBikeCallBack;

import rx.Subscriber;

public class ReturnBikePresenter {

    private ReturnBikeCallBack returnBikeCallBack;

    public ReturnBikePresenter(ReturnBikeCallBack returnBikeCallBack) {
        this.returnBikeCallBack = returnBikeCallBack;
    }

    public void finishBikingAndReturn(String userId, String sign, String timeStamp, String lon, String lat) {
        Subscriber<ReturnBikeBean> subscriber = new Subscriber<ReturnBikeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error method gets no details about what failed.
                returnBikeCallBack.onReturnBikeError();
            }

            @Override
            public void onNext(ReturnBikeBean bean) {
                returnBikeCallBack.onReturnBikeSuccess(bean);
            }
        };

        // Longitude comes before latitude here, the same order as the parameters.
        ApiQueryBuilder.getInstance().finishBikingAndReturn(userId, sign, timeStamp, lon, lat, subscriber);
    }
}
