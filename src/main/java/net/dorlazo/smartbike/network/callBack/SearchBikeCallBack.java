package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.BikeBean;

/**
 * Receives the bikes found in an area on success, or an error call without arguments.
 */
public interface SearchBikeCallBack {
    void onSearchSuccessResult(BikeBean bikeBean);

    void onSearchError();
}
