/*
 * Runs the deposit request. doDeposit builds an RxJava Subscriber that passes each
 * DepositRequestBean from onNext to the callback's success method and any error to its error
 * method, then gives that subscriber and the request fields to the ApiQueryBuilder singleton.
 */
package net.dorlazo.smartbike.network.presenter;

import net.dorlazo.smartbike.bean.DepositRequestBean;
import net.dorlazo.smartbike.network.api.ApiQueryBuilder;
import net.dorlazo.smartbike.network.callBack.DepositCallBack;

import rx.Subscriber;

/**
 * 缴纳押金
 */

public class DepositPresenter {

    private DepositCallBack depositCallBack;

    public DepositPresenter(DepositCallBack depositCallBack) {
        this.depositCallBack = depositCallBack;
    }

    public void doDeposit(String headerId, String sign, String timeStamp, String payType){
        Subscriber<DepositRequestBean> subscriber = new Subscriber<DepositRequestBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is dropped here, so the callback learns that the request failed
                // but not why.
                depositCallBack.onDepositError();
            }

            @Override
            public void onNext(DepositRequestBean depositRequestBean) {
                depositCallBack.onDepositSuccess(depositRequestBean);
            }
        };

        ApiQueryBuilder.getInstance().doDeposit(headerId, sign, timeStamp, payType, subscriber);
    }
}
