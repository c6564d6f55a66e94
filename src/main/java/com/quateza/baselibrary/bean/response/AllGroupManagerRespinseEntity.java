/*
 * Carries a list of manager records on top of the shared status and flag fields inherited from
 * BaseResponseEntity. Callers read the list through getManagers and each record through the nested
 * ManagersBean accessors. No method transforms, validates or copies anything, so values come out
 * exactly as they were stored.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * Adds only the managers list to the inherited fields. An instance whose list was never set
 * returns null from getManagers rather than an empty list, so callers iterating it must check for
 * null first.
 */
public class AllGroupManagerRespinseEntity extends BaseResponseEntity{
    private List<ManagersBean> managers;

    public List<ManagersBean> getManagers() {
        // Returns the stored reference itself, so adding or removing elements through the returned
        // list changes this object's contents.
        return managers;
    }

    public void setManagers(List<ManagersBean> managers) {
        this.managers = managers;
    }

    /**
     * One manager record. Fields typed Object accept any value the setter receives and impose no
     * shape, so readers must test the runtime type before casting. The String and Object fields
     * default to null and the primitive ones to zero.
     */
    public static class ManagersBean {
        private String avaterUrl;
        private Object birthday;
        /**
         * Typed Object here, as is momentCover, whereas the same-named fields in
         * BlackListResponseEntity.BlackUsersBean are Strings, so code handling both record types
         * cannot assume a String.
         */
        private Object comments;
        /**
         * Primitive long, so when never set it reads 0, which cannot be told apart from a stored
         * 0; updateDate, by contrast, is an Object and stays null.
         */
        private long createDate;
        private String createUser;
        private Object district;
        private Object ecode;
        private Object email;
        /**
         * Primitive int with no range check, so an unset value reads 0 and any int, negative
         * included, is stored as given.
         */
        private int gender;
        private String id;
        private Object momentCover;
        private String nickName;
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        private Object woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getComments() {
            return comments;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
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

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public Object getMomentCover() {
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

        public String getTelphone() {
            return telphone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public Object getWoostalkId() {
            return woostalkId;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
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

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMomentCover(Object momentCover) {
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

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setWoostalkId(Object woostalkId) {
            this.woostalkId = woostalkId;
        }
    }
}
