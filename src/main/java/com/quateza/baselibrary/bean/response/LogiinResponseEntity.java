/*
 * Carries a response payload holding one AccountEntity, a plain record of account fields with
 * getters and setters and no checks. The outer class exposes the account only through a getter,
 * with no setter. The account therefore stays null unless some code writes the field directly.
 */
package com.quateza.baselibrary.bean.response;

public class LogiinResponseEntity extends BaseResponseEntity {

    /**
     * Null until assigned; callers of getAccount must handle null before reading any account
     * field.
     */
    private AccountEntity account;

    public AccountEntity getAccount() {
        return account;
    }



    /**
     * An inner, non-static class: each instance holds a hidden reference to an enclosing
     * LogiinResponseEntity. It can only be built as outer.new AccountEntity(), and anything
     * creating it reflectively needs that enclosing instance.
     */
    public class AccountEntity {

        private String countryId;
        private int createType;
        /**
         * createtime is a primitive long that defaults to 0, while updatetime and updateCount are
         * Strings that default to null, so the two timestamps are read and compared differently.
         */
        private long createtime;
        private String id;
        private String oldPassword;
        private String pushRegistrationId;
        /**
         * createType and status are primitive ints that read 0 when never set, so 0 cannot be told
         * apart from a missing value.
         */
        private int status;
        private String telphone;
        private String updateCount;
        private String updateUserId;
        private String updatetime;
        private String userAccountName;
        private String wechatOpenId;

        public String getCountryId() {
            return countryId;
        }

        public int getCreateType() {
            return createType;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getId() {
            return id;
        }

        public String getOldPassword() {
            return oldPassword;
        }

        public String getPushRegistrationId() {
            return pushRegistrationId;
        }

        public int getStatus() {
            return status;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getUpdateCount() {
            return updateCount;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getUserAccountName() {
            return userAccountName;
        }

        public String getWechatOpenId() {
            return wechatOpenId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setCreateType(int createType) {
            this.createType = createType;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public void setPushRegistrationId(String pushRegistrationId) {
            this.pushRegistrationId = pushRegistrationId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdateCount(String updateCount) {
            this.updateCount = updateCount;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setUserAccountName(String userAccountName) {
            this.userAccountName = userAccountName;
        }

        public void setWechatOpenId(String wechatOpenId) {
            this.wechatOpenId = wechatOpenId;
        }
    }
}
