package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.DepositRequestBean;

/**
 * Receives the parsed deposit response on success, or an error call without arguments on failure.
 */
public interface DepositCallBack {
    void onDepositSuccess(DepositRequestBean depositRequestBean);

    void onDepositError();
}
