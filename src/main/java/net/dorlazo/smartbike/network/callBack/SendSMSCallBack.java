package net.dorlazo.smartbike.network.callBack;

import net.dorlazo.smartbike.bean.SendSMSBean;

/**
 * Receives the SMS response with its order id on success, or an error call.
 */
public interface SendSMSCallBack {
    void onSendSMSSuccess(SendSMSBean sendSMSBean);

    void onSendSMSError();
}
