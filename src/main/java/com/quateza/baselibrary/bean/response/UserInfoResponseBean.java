/*
 * Wraps a single nested UserInfoBean next to the BaseResponseEntity state. The nested bean has the
 * same fields and types as SearchFriendInResponseEntity.UserInfoBean, but it does not implement
 * Serializable and it is a separate type, so its objects cannot be passed between the two without
 * copying.
 */
package com.quateza.baselibrary.bean.response;

public class UserInfoResponseBean extends BaseResponseEntity {

    /**
     * Null until setUserInfo is called; after that, getUserInfo returns the same reference that
     * was stored.
     */
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Static nested class, so instances exist independently of any outer UserInfoResponseBean.
     */
    public static class UserInfoBean {

        private String id;
        private String userAccountId;
        private String nickName;
        private String nickNamePinyin;
        private String nickNameFirstPinyin;
        private String avaterUrl;
        private String telphone;
        /**
         * Reads 0 when never set; this class does not map the number to any meaning.
         */
        private int gender;
        /**
         * Object-typed, so its runtime type depends on what was assigned; check it with instanceof
         * before casting.
         */
        private Object district;
        private Object birthday;
        private Object email;
        private Object comments;
        private Object ecode;
        private Object whatstalkId;
        /**
         * The only primitive date field; updateDate is Object and may be null, while createDate
         * reads 0L when unset.
         */
        private long createDate;
        private String createUser;
        private Object updateDate;
        private Object updateUser;

        public String getId() {
            return id;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNickNamePinyin() {
            return nickNamePinyin;
        }

        public String getNickNameFirstPinyin() {
            return nickNameFirstPinyin;
        }

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public String getTelphone() {
            return telphone;
        }

        public int getGender() {
            return gender;
        }

        public Object getDistrict() {
            return district;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getEmail() {
            return email;
        }

        public Object getComments() {
            return comments;
        }

        public Object getEcode() {
            return ecode;
        }

        public Object getWhatstalkId() {
            return whatstalkId;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        /**
         * Setters assign the argument without copying or checks.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNickNamePinyin(String nickNamePinyin) {
            this.nickNamePinyin = nickNamePinyin;
        }

        public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
            this.nickNameFirstPinyin = nickNameFirstPinyin;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public void setWhatstalkId(Object whatstalkId) {
            this.whatstalkId = whatstalkId;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }
    }
}
