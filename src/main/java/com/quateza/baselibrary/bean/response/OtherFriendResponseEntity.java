/*
 * Data holder for a response that extends BaseResponseEntity and carries a list of UserInfosBean
 * profiles. Each profile is a flat set of private fields with a getter and setter apiece and no
 * logic. It adds isHidePhone, isUdpatedWoostlak and sparePhoneNumber to the fields of
 * MydynamicResponseEntity.UserInfoBean, and it types comments as Object instead of String.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class OtherFriendResponseEntity extends BaseResponseEntity {
    /**
     * Null until setUserInfos runs. It may also be an empty list, which readers should treat the
     * same as having no profiles.
     */
    private List<UserInfosBean> userInfos;

    public List<UserInfosBean> getUserInfos() {
        return userInfos;
    }

    /**
     * The parameter name differs from the field, but the effect is a direct assignment. The list
     * is not copied, so the caller and this response share it.
     */
    public void setUserInfos(List<UserInfosBean> userInfosBeans) {
        this.userInfos = userInfosBeans;
    }

    /**
     * Twenty-three fields and no equals or hashCode. Two beans with identical values are still
     * unequal under equals and in hash-based collections.
     */
    public static class UserInfosBean {
        private String avaterUrl;
        /**
         * Object-typed fields accept any value, so reads need an instanceof check before casting.
         */
        private Object birthday;
        private Object chatCover;
        private Object comments;
        /**
         * Primitive long, so it reads 0 when never set.
         */
        private long createDate;
        private String createUser;
        private Object district;
        private Object ecode;
        private Object email;
        private int gender;
        private String id;
        /**
         * isHidePhone is an int, not a boolean. No value meaning is defined here, and nothing in
         * this class hides or clears telphone based on it.
         */
        private int isHidePhone;
        /**
         * Likewise an int flag with no constants or validation; an unset value reads as 0.
         */
        private int isUdpatedWoostlak;
        private String momentCover;
        /**
         * nickName, nickNameFirstPinyin and nickNamePinyin are set independently, so updating one
         * leaves the others unchanged.
         */
        private String nickName;
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        /**
         * A second phone string kept separate from telphone. Neither getter falls back to the
         * other when one is null.
         */
        private String sparePhoneNumber;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        /**
         * Plain string with no format check; null until set.
         */
        private String woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public Object getChatCover() {
            return chatCover;
        }

        public void setChatCover(Object chatCover) {
            this.chatCover = chatCover;
        }

        public Object getComments() {
            return comments;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public Object getDistrict() {
            return district;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public Object getEcode() {
            return ecode;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsHidePhone() {
            return isHidePhone;
        }

        public void setIsHidePhone(int isHidePhone) {
            this.isHidePhone = isHidePhone;
        }

        public int getIsUdpatedWoostlak() {
            return isUdpatedWoostlak;
        }

        public void setIsUdpatedWoostlak(int isUdpatedWoostlak) {
            this.isUdpatedWoostlak = isUdpatedWoostlak;
        }

        public String getMomentCover() {
            return momentCover;
        }

        public void setMomentCover(String momentCover) {
            this.momentCover = momentCover;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickNameFirstPinyin() {
            return nickNameFirstPinyin;
        }

        public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
            this.nickNameFirstPinyin = nickNameFirstPinyin;
        }

        public String getNickNamePinyin() {
            return nickNamePinyin;
        }

        public void setNickNamePinyin(String nickNamePinyin) {
            this.nickNamePinyin = nickNamePinyin;
        }

        public String getSparePhoneNumber() {
            return sparePhoneNumber;
        }

        public void setSparePhoneNumber(String sparePhoneNumber) {
            this.sparePhoneNumber = sparePhoneNumber;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public String getWoostalkId() {
            return woostalkId;
        }

        public void setWoostalkId(String woostalkId) {
            this.woostalkId = woostalkId;
        }
    }
}
