package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.ShareBean;

/**
 * Receives the share link details on success, or an error call without arguments.
 */
public interface ShareToCallBack {
    void onShareSuccess(ShareBean shareBean);

    void onShareError();
}
