/*
 * Response model for an unlock request: a status, a message, and data naming the bike and its
 * password string.
 */
package net.dorlazo.smartbike.bean;

public class UnlockBean {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bikeNumber;
        private String bikePswd;

        public String getBikeNumber() {
            return bikeNumber;
        }

        public String getBikePswd() {
            return bikePswd;
        }
    }
}
