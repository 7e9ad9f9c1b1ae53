package net.dorlazo.smartbike.network.callBack;

import okhttp3.ResponseBody;

/**
 * Receives the raw feedback ResponseBody on success, or an error call without arguments.
 */
public interface FeedBackCallBack {
    void onFeedBackSuccess(ResponseBody responseBody);

    void onFeedBackError();
}
