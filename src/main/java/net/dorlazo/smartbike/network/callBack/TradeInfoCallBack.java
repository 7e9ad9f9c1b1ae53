package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.TradeInfoBean;

/**
 * Receives the trade name, link and minimum balance on success, or an error call.
 */
public interface TradeInfoCallBack {
    void onGetTradeInfoSuccess(TradeInfoBean tradeInfoBean);

    void onGetTradeInfoError();
}
