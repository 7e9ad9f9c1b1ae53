package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.BikingStateBean;

/**
 * Receives the outcome of a ride-state query: the parsed bean on success, or an error call without
 * arguments.
 */
public interface BikingStateCallBack {
    void onGetStateSuccess(BikingStateBean bikingStateBean);

    void onGetStateError();
}
