/*
 * Carries a list of blackUsers records, each a BlackUsersBean with the same field names as the
 * manager record, on top of the inherited BaseResponseEntity fields. Both the list and each record
 * are mutable holders whose accessors pass values straight through, so a caller reading one field
 * after another sees whatever the last setter stored.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * The list is null until setBlackUsers runs, so callers must handle a null list as well as an
 * empty one.
 */
public class BlackListResponseEntity extends BaseResponseEntity{

    private List<BlackUsersBean> blackUsers;

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<BlackUsersBean> getBlackUsers() {
        return blackUsers;
    }

    public void setBlackUsers(List<BlackUsersBean> blackUsers) {
        this.blackUsers = blackUsers;
    }

    /**
     * Same field names as AllGroupManagerRespinseEntity.ManagersBean, but comments and momentCover
     * are String here rather than Object. The two records are separate types sharing no supertype
     * of their own, so neither can be passed where the other is expected.
     */
    public static class BlackUsersBean {
        private String avaterUrl;
        private Object birthday;
        /**
         * A String field, so code reading it can call String methods after a null check, with no
         * cast.
         */
        private String comments;
        /**
         * Primitive long defaulting to 0, while updateDate is an Object that stays null when
         * unset, so the two cannot be tested for absence the same way.
         */
        private long createDate;
        private String createUser;
        private Object district;
        private Object ecode;
        private Object email;
        /**
         * Plain int passed through unchanged; an unset value reads 0.
         */
        private int gender;
        private String id;
        private String momentCover;
        private String nickName;
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        /**
         * Object-typed like birthday, district, ecode and email, so its runtime type depends on
         * whatever was passed to the setter; test it before casting.
         */
        private Object woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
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

        /**
         * Setters replace the stored value with the argument, null included, and touch no other
         * field.
         */
        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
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
