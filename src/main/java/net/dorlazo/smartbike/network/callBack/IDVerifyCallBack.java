package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.IDVerifyBean;

/**
 * Receives the identity-verification result on success, or an error call without arguments.
 */
public interface IDVerifyCallBack {
    void onIDVerifySuccess(IDVerifyBean idVerifyBean);

    void onIDVerifyError();
}
