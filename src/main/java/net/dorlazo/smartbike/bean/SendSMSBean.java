/*
 * Response model for sending a verification SMS; its data holds an order id string.
 */
package net.dorlazo.smartbike.bean;

public class SendSMSBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
