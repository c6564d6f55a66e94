/*
 * Pairs an int type with a FromUserInfoBean profile, and both are set and read through plain
 * accessors with no logic. Unlike the response entities alongside it, it extends no base class.
 * Its profile types district as String and has none of the Object-typed fields such as birthday,
 * email, ecode or updateDate.
 */
package com.quateza.baselibrary.bean.response;

/**
 * Has only the implicit no-argument constructor, so both fields start at null and 0 until their
 * setters run.
 */
public class PunchEntity {
    private FromUserInfoBean fromUserInfo;
    /**
     * Bare int with no constants or checks in this class. 0 is also what an unset type reads as,
     * so 0 cannot mark a missing value.
     */
    private int type;

    public FromUserInfoBean getFromUserInfo() {
        return fromUserInfo;
    }

    public int getType() {
        return type;
    }

    public void setFromUserInfo(FromUserInfoBean fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Seventeen private fields, all String, int or long, each with a getter and setter and no
     * derived values.
     */
    public static class FromUserInfoBean {
        private String avaterUrl;
        private String comments;
        /**
         * Primitive long, so an absent value reads as 0.
         */
        private long createDate;
        private String createUser;
        /**
         * String here, whereas the other profile beans in these files type district as Object, so
         * copying between them needs a conversion.
         */
        private String district;
        private int gender;
        private String id;
        /**
         * isHidePhone and isUdpatedWoostlak are ints with no defined values here; both read 0 when
         * unset.
         */
        private int isHidePhone;
        private int isUdpatedWoostlak;
        private String momentCover;
        private String nickName;
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        /**
         * Kept apart from telphone. Neither getter substitutes one for the other when a value is
         * null.
         */
        private String sparePhoneNumber;
        private String telphone;
        private String userAccountId;
        private String woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public String getComments() {
            return comments;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getDistrict() {
            return district;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public int getIsHidePhone() {
            return isHidePhone;
        }

        public int getIsUdpatedWoostlak() {
            return isUdpatedWoostlak;
        }

        public String getMomentCover() {
            return momentCover;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNickNameFirstPinyin() {
            return nickNameFirstPinyin;
        }

        public String getNickNamePinyin() {
            return nickNamePinyin;
        }

        public String getSparePhoneNumber() {
            return sparePhoneNumber;
        }

        public String getTelphone() {
            return telphone;
        }

        /**
         * userAccountId and id are separate strings; nothing here keeps them equal or distinct.
         */
        public String getUserAccountId() {
            return userAccountId;
        }

        public String getWoostalkId() {
            return woostalkId;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsHidePhone(int isHidePhone) {
            this.isHidePhone = isHidePhone;
        }

        public void setIsUdpatedWoostlak(int isUdpatedWoostlak) {
            this.isUdpatedWoostlak = isUdpatedWoostlak;
        }

        public void setMomentCover(String momentCover) {
            this.momentCover = momentCover;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
            this.nickNameFirstPinyin = nickNameFirstPinyin;
        }

        public void setNickNamePinyin(String nickNamePinyin) {
            this.nickNamePinyin = nickNamePinyin;
        }

        public void setSparePhoneNumber(String sparePhoneNumber) {
            this.sparePhoneNumber = sparePhoneNumber;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setWoostalkId(String woostalkId) {
            this.woostalkId = woostalkId;
        }
    }
}
