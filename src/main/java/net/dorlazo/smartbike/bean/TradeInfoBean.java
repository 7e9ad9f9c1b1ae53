package net.dorlazo.smartbike.bean;

/**
 * 商户信息
 */

public class TradeInfoBean {

    private String status;
    private String msg;
    private TradeInfoDetailBean tradeInfo;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public TradeInfoDetailBean getTradeInfo() {
        return tradeInfo;
    }

    public static class TradeInfoDetailBean {

        private String tradeName;
        private String downUrl;
        private String minBalance;

        public String getTradeName() {
            return tradeName;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getMinBalance() {
            return minBalance;
        }
    }
}
