package net.dorlazo.smartbike.bean;

/**
 * 分享数据
 */

public class ShareBean {

    private String status;
    private String msg;
    private ShareDetailBean shareDetail;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ShareDetailBean getShareDetail() {
        return shareDetail;
    }

    public static class ShareDetailBean {

        private String shareUrl;
        private String shareTitle;
        private String shareDescription;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDescription() {
            return shareDescription;
        }
    }
}
