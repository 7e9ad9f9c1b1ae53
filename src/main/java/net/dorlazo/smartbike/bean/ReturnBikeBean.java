/*
 * Response model for ending a ride: a message and a data object with billing and free-time
 * figures. All of them are strings, so callers must parse them before doing arithmetic.
 */
package net.dorlazo.smartbike.bean;

public class ReturnBikeBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data is null when the response has no data key.
     */
    public static class DataBean {

        private String orderMoney;
        private String totalTime;
        private String remainMoney;
        private String usedFreeTime;
        private String leftFreeTime;

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getRemainMoney() {
            return remainMoney;
        }

        public String getUsedFreeTime() {
            return usedFreeTime;
        }

        public String getLeftFreeTime() {
            return leftFreeTime;
        }
    }
}
