/*
 * Response model for the current ride state, as returned by getBikingState. A nested detail object
 * carries ride and billing figures, all as strings, so callers must parse any numbers themselves.
 */
package net.dorlazo.smartbike.bean;

public class BikingStateBean {

    /**
     * This is null when the response has no such key.
     */
    private BikingStateDetailBean bikingStateDetail;

    public BikingStateDetailBean getBikingStateDetail() {
        return bikingStateDetail;
    }

    public static class BikingStateDetailBean {

        private String bikeNumber;
        private String lockType;
        private String rideStatus;
        private String rideTime;
        private String orderMoney;
        private String endTotalTime;
        private String remainMoney;

        public String getBikeNumber() {
            return bikeNumber;
        }

        public String getLockType() {
            return lockType;
        }

        public String getRideStatus() {
            return rideStatus;
        }

        public String getRideTime() {
            return rideTime;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getEndTotalTime() {
            return endTotalTime;
        }

        public String getRemainMoney() {
            return remainMoney;
        }
    }
}
