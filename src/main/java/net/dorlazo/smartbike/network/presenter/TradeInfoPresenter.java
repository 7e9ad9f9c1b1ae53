/*
 * Fetches trade info for the user and reports it to the TradeInfoCallBack supplied at
 * construction. getTradeInfo passes a Subscriber to the shared ApiQueryBuilder, along with user
 * id, sign, timestamp and a version string. Each TradeInfoBean goes to onGetTradeInfoSuccess, and
 * an error goes to onGetTradeInfoError.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.TradeInfoBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.TradeInfoCallBack;

import rx.Subscriber;

public class TradeInfoPresenter {

    private TradeInfoCallBack tradeInfoCallBack;

    public TradeInfoPresenter(TradeInfoCallBack tradeInfoCallBack) {
        this.tradeInfoCallBack = tradeInfoCallBack;
    }

    public void getTradeInfo(String userId, String sign, String timeStamp, String version) {
        Subscriber<TradeInfoBean> subscriber = new Subscriber<TradeInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // No error detail is passed on, only the fact of failure.
                tradeInfoCallBack.onGetTradeInfoError();
            }

            @Override
            public void onNext(TradeInfoBean bean) {
                tradeInfoCallBack.onGetTradeInfoSuccess(bean);
            }
        };

        ApiQueryBuilder.getInstance().getTradeInfo(userId, sign, timeStamp, version, subscriber);
    }
}
