/*
 * Carries a contact list as a response value: the outer class holds one list of friend entries,
 * and each nested entry holds a flat set of profile and record fields reached only through its
 * getters and setters. Neither class checks or converts anything, so every value reads back
 * exactly as it was last set, and both classes implement Serializable so an instance and its
 * entries can pass through Java serialization together.
 */
package com.quateza.baselibrary.bean.response;

import java.io.Serializable;
import java.util.List;

/***
 * 联系人 bean
 */
public class ContactsResponseEntity extends BaseResponseEntity implements Serializable {

    /**
     * Null until setMyFriends is called, so callers that iterate it must handle null as well as an
     * empty list.
     */
    private List<MyFriendsBean> myFriends;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<MyFriendsBean> getMyFriends() {
        return myFriends;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through getMyFriends;
     * passing null clears it.
     */
    public void setMyFriends(List<MyFriendsBean> myFriends) {
        this.myFriends = myFriends;
    }

    /**
     * Static, so an entry needs no outer instance and can be built, stored or serialized on its
     * own.
     */
    public static class MyFriendsBean implements Serializable {

        private String avaterUrl;
        /**
         * Typed Object, so whatever value is set keeps its own runtime type; readers must check
         * that type before casting, and the same holds for every Object field below.
         */
        private Object birthday;
        private Object comments;
        /**
         * A primitive long, so an entry whose date was never set reports 0 rather than null.
         */
        private long createDate;
        private String createUser;
        private Object district;
        private Object ecode;
        private Object email;
        private String friendId;
        /**
         * Starts at 0 when never set, so a reading of 0 cannot tell an unset gender from one
         * explicitly set to 0.
         */
        private int gender;
        private String id;
        private String nickName;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        private String userRemarks;

        /**
         * The getters do no work beyond returning the field, so a null reference field comes back
         * as null.
         */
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

        public String getFriendId() {
            return friendId;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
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

        public String getUserRemarks() {
            return userRemarks;
        }

        /**
         * The setters overwrite without any check, so null, empty strings or duplicate ids are all
         * accepted as given.
         */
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

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public void setUserRemarks(String userRemarks) {
            this.userRemarks = userRemarks;
        }
    }
}
