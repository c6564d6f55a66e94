/*
 * Pairs an int value, isOnMyFriend, with a nested UserInfoBean describing one user. The outer
 * class and the nested bean both implement Serializable, so Java serialization can write the bean
 * along with the outer object. Values are only stored and returned, and no field is computed from
 * another.
 */
package com.quateza.baselibrary.bean.response;

import java.io.Serializable;

/**
 * When an instance is written with Java serialization, userInfo is written with it, which is why
 * UserInfoBean implements Serializable too; a non-serializable value in any field makes
 * writeObject throw NotSerializableException.
 */
public class SearchFriendInResponseEntity extends BaseResponseEntity implements Serializable {

    /**
     * Reads 0 when never set, so as an int it cannot show "unknown" apart from an explicit 0.
     */
    private int isOnMyFriend;
    private UserInfoBean userInfo;

    public int getIsOnMyFriend() {
        return isOnMyFriend;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setIsOnMyFriend(int isOnMyFriend) {
        this.isOnMyFriend = isOnMyFriend;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Shares its simple name with the UserInfoBean classes nested in other entities of this
     * package, but it is a distinct type and is not assignable to them.
     */
    public static class UserInfoBean implements Serializable {

        private String id;
        private String userAccountId;
        private String nickName;
        private String nickNamePinyin;
        private String nickNameFirstPinyin;
        private String avaterUrl;
        private String telphone;
        private int gender;
        /**
         * The Object fields from here through whatstalkId, plus updateDate and updateUser, accept
         * any value; for serialization to work, whatever is stored in them must itself be
         * Serializable.
         */
        private Object district;
        private Object birthday;
        private Object email;
        private Object comments;
        private Object ecode;
        private Object whatstalkId;
        /**
         * Primitive long, so it reads 0L when never set rather than null.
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
         * Setters assign the argument directly, with no validation and no copying.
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
