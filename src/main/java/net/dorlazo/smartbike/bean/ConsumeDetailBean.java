/*
 * Response model for one page of consumption records. CreditDetailListAdapter shows each record's
 * start time, bike number and order amount.
 */
package net.dorlazo.smartbike.bean;

import java.util.List;

public class ConsumeDetailBean {

    /**
     * Null if the response lacks the key, and the adapter constructor would then throw when
     * copying it.
     */
    private List<ConsumeDetailListBean> consumeDetailList;

    public List<ConsumeDetailListBean> getConsumeDetailList() {
        return consumeDetailList;
    }

    public static class ConsumeDetailListBean {

        private String bikeNumber;
        private String startTime;
        private String orderMoney;

        public String getBikeNumber() {
            return bikeNumber;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getOrderMoney() {
            return orderMoney;
        }
    }
}
