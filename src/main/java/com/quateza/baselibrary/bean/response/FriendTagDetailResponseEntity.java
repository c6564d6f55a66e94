/*
 * Nests a label two levels deep: the entity holds a LabelBeanX, which holds a LabelBean and a list
 * of LabelUserBean. Because both the entity and LabelBeanX have a getLabel(), returning different
 * types, a label name is reached as getLabel().getLabel().getLabelName(). Each class is a plain
 * mutable holder with pass-through getters and setters, on top of whatever BaseResponseEntity
 * declares. Unset fields read their Java defaults, so each level may be null.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * 好友标签详情
 *
 */
public class FriendTagDetailResponseEntity extends BaseResponseEntity {

    /**
     * Null until setLabel; every access to the inner label or user list goes through this
     * reference first.
     */
    private LabelBeanX label;

    public LabelBeanX getLabel() {
        return label;
    }

    public void setLabel(LabelBeanX label) {
        this.label = label;
    }

    /**
     * Groups one label with its users; static nested, so it can be built without an enclosing
     * entity.
     */
    public static class LabelBeanX {

        /**
         * Same field name as the outer one but typed LabelBean, so the two setLabel methods are
         * not interchangeable.
         */
        private LabelBean label;
        /**
         * Null until set; the getter returns the stored list itself, so edits through it change
         * this bean.
         */
        private List<LabelUserBean> labelUser;

        public LabelBean getLabel() {
            return label;
        }

        public void setLabel(LabelBean label) {
            this.label = label;
        }

        public List<LabelUserBean> getLabelUser() {
            return labelUser;
        }

        public void setLabelUser(List<LabelUserBean> labelUser) {
            this.labelUser = labelUser;
        }

        /**
         * Holds the same six fields as FriendTagResponseEntity.LabelsBean.AllLabelBean but is a
         * separate type, so neither can be assigned to the other, and unlike that class it does
         * not implement Serializable.
         */
        public static class LabelBean {
            /**
             * createDate : 1500870947000
             * labelName : 王者荣耀
             * id : ff8080815d3ba8f6015d3c0f8dcb0000
             * createUser : 227
             * updateDate : null
             * updateUser : null
             */

            private long createDate;
            /**
             * labelName, id and createUser are plain strings with no checks; createUser is a
             * String even when it holds digits.
             */
            private String labelName;
            private String id;
            private String createUser;
            /**
             * Typed Object, unlike the long createDate: an unset updateDate reads null while an
             * unset createDate reads 0.
             */
            private Object updateDate;
            private Object updateUser;

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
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
        }

        /**
         * Close to DynamicResponseList's MomentCreateUserBean, but a separate type: district is
         * Object here, not String, and the phone-hiding flag, the field after it and
         * sparePhoneNumber are absent.
         */
        public static class LabelUserBean {

            private String avaterUrl;
            private Object birthday;
            private Object chatCover;
            private String comments;
            private long createDate;
            private String createUser;
            /**
             * Typed Object, so callers must check its runtime type before casting, e.g. before
             * treating it as a String.
             */
            private Object district;
            private Object ecode;
            private Object email;
            /**
             * An int with no range check; 0 when unset.
             */
            private int gender;
            private String id;
            private String momentCover;
            private String nickName;
            /**
             * Not derived from nickName; the pinyin fields change only through their own setters.
             */
            private String nickNameFirstPinyin;
            private String nickNamePinyin;
            private String telphone;
            /**
             * Object-typed like updateUser, so both read null when unset and need a cast to be
             * used.
             */
            private Object updateDate;
            private Object updateUser;
            private String userAccountId;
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

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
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
}
