/*
 * Runs the feedback request. doFeedBack builds an RxJava Subscriber that passes the raw
 * ResponseBody to the callback on success and reports failures to its error method. It then gives
 * the subscriber, the feedback fields and the image body to the ApiQueryBuilder singleton.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.FeedBackCallBack;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * 反馈
 */

public class FeedBackPresenter {
    private FeedBackCallBack feedBackCallBack;

    public FeedBackPresenter(FeedBackCallBack feedBackCallBack) {
        this.feedBackCallBack = feedBackCallBack;
    }

    public void doFeedBack(String headerId, String sign, String timeStamp, String wrongId, String bikeNum, RequestBody imagePart){
        Subscriber<ResponseBody> subscriber = new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                feedBackCallBack.onFeedBackError();
                // The stack trace is printed only after the callback has been told of the failure.
                e.printStackTrace();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The OkHttp ResponseBody is passed on unparsed, so reading and closing it is up
                // to the callback.
                feedBackCallBack.onFeedBackSuccess(responseBody);
            }
        };

        ApiQueryBuilder.getInstance().doFeedBack(headerId, sign, timeStamp, wrongId, bikeNum, imagePart, subscriber);
    }
}
