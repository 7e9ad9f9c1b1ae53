/*
 * Response model for both login and user-info refresh, since ApiQueryBuilder types both as
 * UserInfoBean. The nested user data holds identity, token, profile, deposit, certification,
 * balance, admin and ride fields. Flags and money arrive as strings, so callers compare or parse
 * them.
 */
package net.dorlazo.smartbike.bean;

public class UserInfoBean {

    private String msg;
    private UserDataBean userData;

    public String getMsg() {
        return msg;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    public static class UserDataBean {

        private String userId;
        private String userToken;
        private String ownerId;
        private String nickName;
        private String avatarUrl;
        private String depositState;
        private String isCert;
        private String money;
        private String isAdmin;
        /**
         * This is an int, so Gson leaves it at 0 when the key is missing, while the missing string
         * fields stay null.
         */
        private int creditValue;
        private String bikingState;

        public String getUserId() {
            return userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getDepositState() {
            return depositState;
        }

        public String getIsCert() {
            return isCert;
        }

        public String getMoney() {
            return money;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public int getCreditValue() {
            return creditValue;
        }

        public String getBikingState() {
            return bikingState;
        }
    }
}
