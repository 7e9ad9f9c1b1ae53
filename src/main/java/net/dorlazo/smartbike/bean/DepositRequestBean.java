/*
 * Response model for a deposit request: a message plus a data object whose string fields carry the
 * payment parameters returned by the server.
 */
package net.dorlazo.smartbike.bean;

public class DepositRequestBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data is null when the response has no data key, so callers check it before reading the
     * fields.
     */
    public static class DataBean {

        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String packageValue;
        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
