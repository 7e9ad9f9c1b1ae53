/*
 * Response model for getTradeInfo, nesting a name, a download link and a minimum balance, all as
 * strings.
 */
package net.dorlazo.smartbike.bean;

public class TradeInfoBean {

    private TradeInfoDetailBean tradeInfo;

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
