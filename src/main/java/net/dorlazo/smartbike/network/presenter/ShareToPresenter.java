/*
 * Sends a share request and reports the result to a ShareToCallBack. shareTo wraps the callback in
 * an RxJava Subscriber that forwards each ShareBean to onShareSuccess and any error to
 * onShareError. It passes the subscriber, with user id, sign and timestamp, to the shared
 * ApiQueryBuilder.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.ShareBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.ShareToCallBack;

import rx.Subscriber;

public class ShareToPresenter {

    private ShareToCallBack shareToCallBack;

    public ShareToPresenter(ShareToCallBack shareToCallBack) {
        this.shareToCallBack = shareToCallBack;
    }

    public void shareTo(String userId, String sign, String timeStamp) {
        Subscriber<ShareBean> subscriber = new Subscriber<ShareBean>() {
            // Completion needs no action, because results reach the callback only through onNext.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                shareToCallBack.onShareError();
            }

            @Override
            public void onNext(ShareBean bean) {
                shareToCallBack.onShareSuccess(bean);
            }
        };

        ApiQueryBuilder.getInstance().shareTo(userId, sign, timeStamp, subscriber);
    }
}
