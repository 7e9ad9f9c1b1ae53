package net.dorlazo.smartbike.bean;

import java.util.List;

/**
 * 骑行消费记录
 */

public class ConsumeDetailBean {

    private String status;
    private String msg;
    private List<ConsumeDetailListBean> consumeDetailList;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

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
