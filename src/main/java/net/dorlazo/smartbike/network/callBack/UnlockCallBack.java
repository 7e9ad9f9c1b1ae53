package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.UnlockBean;

/**
 * Receives the unlock response on success, or an error call without arguments.
 */
public interface UnlockCallBack {
    void onUnlockSuccess(UnlockBean unlockBean);

    void onUnlockError();
}
