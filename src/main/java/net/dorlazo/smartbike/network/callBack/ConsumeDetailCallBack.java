package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.ConsumeDetailBean;

/**
 * Receives one page of consumption records on success, or an error call without arguments on
 * failure.
 */
public interface ConsumeDetailCallBack {
    void onGetConsumeDetailListSuccess(ConsumeDetailBean consumeDetailBean);

    void onGetConsumeDetailListError();
}
