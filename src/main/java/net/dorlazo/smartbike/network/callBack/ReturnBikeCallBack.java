package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.ReturnBikeBean;

/**
 * Receives the ride-end billing data on success, or an error call without arguments.
 */
public interface ReturnBikeCallBack {
    void onReturnBikeSuccess(ReturnBikeBean returnBikeBean);

    void onReturnBikeError();
}
