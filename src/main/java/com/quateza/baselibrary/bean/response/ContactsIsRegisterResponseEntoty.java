/*
 * Wraps the allPhoneUser list of user profiles in a response extending BaseResponseEntity. Each
 * AllPhoneUserBean is a profile record with phone, nickname and its pinyin forms, gender, avatar
 * and cover values, Object-typed optional details, and creator and update fields. It also holds
 * three further values: woostalkId, isUdpatedWoostlak and status. Neither class does anything
 * beyond storing and returning values.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class ContactsIsRegisterResponseEntoty extends BaseResponseEntity{


    /**
     * Null until setAllPhoneUser runs. getAllPhoneUser returns the stored list itself, so callers
     * must null-check it, and any changes they make are shared.
     */
    private List<AllPhoneUserBean> allPhoneUser;

    public List<AllPhoneUserBean> getAllPhoneUser() {
        return allPhoneUser;
    }

    public void setAllPhoneUser(List<AllPhoneUserBean> allPhoneUser) {
        this.allPhoneUser = allPhoneUser;
    }

    /**
     * Has every field of MomentCreateUserBean under the same names, but types momentCover and
     * woostalkId as String and adds chatCover, isUdpatedWoostlak and status. It does not implement
     * Serializable, so a list of these cannot be written with Java serialization.
     */
    public static class AllPhoneUserBean {

        private String id;
        private String userAccountId;
        private String telphone;
        private String comments;
        private String nickName;
        private String nickNamePinyin;
        private String nickNameFirstPinyin;
        /**
         * An int that reads 0 until set, matching MomentCreateUserBean but not Zan, whose gender
         * is a double.
         */
        private int gender;
        private String avaterUrl;
        /**
         * These four are typed Object and null until set, so readers must check the runtime type
         * before casting.
         */
        private Object birthday;
        private Object district;
        private Object ecode;
        private Object email;
        private String momentCover;
        private Object chatCover;
        private String createUser;
        /**
         * A long that is 0 until set; Discuss keeps its createDate as a String and Zan as a
         * double.
         */
        private long createDate;
        private Object updateUser;
        private Object updateDate;
        /**
         * A String here but Object in MomentCreateUserBean, so a value copied between the two
         * beans has to be checked or converted.
         */
        private String woostalkId;
        /**
         * This int and status both read 0 until set. This class gives their values no meaning, so
         * an unset value and a real 0 look the same to callers.
         */
        private int isUdpatedWoostlak;
        private int status;

        public String getId() {
            return id;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getComments() {
            return comments;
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

        public int getGender() {
            return gender;
        }

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getDistrict() {
            return district;
        }

        public Object getEcode() {
            return ecode;
        }

        public Object getEmail() {
            return email;
        }

        public String getMomentCover() {
            return momentCover;
        }

        public Object getChatCover() {
            return chatCover;
        }

        public String getCreateUser() {
            return createUser;
        }

        public long getCreateDate() {
            return createDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public String getWoostalkId() {
            return woostalkId;
        }

        public int getIsUdpatedWoostlak() {
            return isUdpatedWoostlak;
        }

        public int getStatus() {
            return status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setComments(String comments) {
            this.comments = comments;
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

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setMomentCover(String momentCover) {
            this.momentCover = momentCover;
        }

        public void setChatCover(Object chatCover) {
            this.chatCover = chatCover;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setWoostalkId(String woostalkId) {
            this.woostalkId = woostalkId;
        }

        public void setIsUdpatedWoostlak(int isUdpatedWoostlak) {
            this.isUdpatedWoostlak = isUdpatedWoostlak;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
