/*
 * Response model for sharing: a detail object holding a link, a title and a description string.
 */
package net.dorlazo.smartbike.bean;

public class ShareBean {

    private ShareDetailBean shareDetail;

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
