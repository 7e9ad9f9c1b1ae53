/*
 * Loads one page of consumption records and reports it to a ConsumeDetailCallBack. Each call
 * builds a new Subscriber that sends the parsed page to the success method or calls the error
 * method, then passes it to the ApiQueryBuilder singleton. Results arrive on the main thread.
 * Because every call has its own Subscriber, several page requests report separately and in no
 * fixed order.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.ConsumeDetailBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.ConsumeDetailCallBack;

import rx.Subscriber;

public class ConsumeDetailPresenter {

    private ConsumeDetailCallBack consumeDetailCallBack;

    public ConsumeDetailPresenter(ConsumeDetailCallBack consumeDetailCallBack) {
        this.consumeDetailCallBack = consumeDetailCallBack;
    }

    public void getConsumeDetailList(String userId, String sign, String timeStamp, String currentPage, String pageSize) {
        Subscriber<ConsumeDetailBean> subscriber = new Subscriber<ConsumeDetailBean>() {
            @Override
            public void onCompleted() {

            }

            // The Throwable is not passed on, so the callback cannot tell a network failure from a
            // parse failure.
            @Override
            public void onError(Throwable e) {
                consumeDetailCallBack.onGetConsumeDetailListError();
            }

            @Override
            public void onNext(ConsumeDetailBean bean) {
                consumeDetailCallBack.onGetConsumeDetailListSuccess(bean);
            }
        };

        // The page arguments go through as strings, with no checking.
        ApiQueryBuilder.getInstance().getConsumeDetailList(userId, sign, timeStamp, currentPage, pageSize, subscriber);
    }
}
