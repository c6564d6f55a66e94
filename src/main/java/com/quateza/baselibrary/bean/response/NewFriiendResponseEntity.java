/*
 * Data holder for a response that extends BaseResponseEntity and carries one list of MyFriendsBean
 * entries. Each entry mixes profile fields with fromUserAccountId, toUserAccountId,
 * friendAplyStatus, friendId and userRemarks, plus an isSelect flag. All are plain fields with
 * accessors and no logic.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class NewFriiendResponseEntity  extends BaseResponseEntity  {
    /**
     * Null until setMyFriends is called. The setter keeps the caller's list reference, so later
     * edits to that list show through getMyFriends.
     */
    private List<MyFriendsBean> myFriends;

    public List<MyFriendsBean> getMyFriends() {
        return myFriends;
    }

    public void setMyFriends(List<MyFriendsBean> myFriends) {
        this.myFriends = myFriends;
    }

    public static class MyFriendsBean {
        private String avaterUrl;
        private Object birthday;
        /**
         * comments, createDate and createUser are Object here, whereas the other profile beans in
         * these files type createDate as long. Values from the two kinds of bean cannot be
         * compared without casting.
         */
        private Object comments;
        private Object createDate;
        private Object createUser;
        private Object district;
        private Object ecode;
        private Object email;
        private int gender;
        private String id;
        /**
         * nickName, avaterUrl and telphone are the profile strings here, while birthday, district,
         * ecode and email are Object.
         */
        private String nickName;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        private String fromUserAccountId;//	string
        private String toUserAccountId;//	string
        private int friendAplyStatus;//	integer(int32)
        private String friendId;//	string
        private String userRemarks;//	string


        /**
         * Accepts any int; no range of status values is checked here.
         */
        public void setFriendAplyStatus(int friendAplyStatus) {
            this.friendAplyStatus = friendAplyStatus;
        }

        /**
         * Reads isSelect, which starts false and changes only through setSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Primitive boolean, so every new entry starts unselected.
         */
        private boolean isSelect;

        /**
         * Reads and writes friendId under the accessor name FrindId, so the property these methods
         * expose is frindId rather than friendId.
         */
        public String getFrindId() {
            return friendId;
        }

        public void setFrindId(String friendId) {
            this.friendId = friendId;
        }



        public int getFriendAplyStatus() {
            return friendAplyStatus;
        }



        public Object getComments() {
            return comments;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public String getFromUserAccountId() {
            return fromUserAccountId;
        }

        public void setFromUserAccountId(String fromUserAccountId) {
            this.fromUserAccountId = fromUserAccountId;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public String getToUserAccountId() {
            return toUserAccountId;
        }

        public void setToUserAccountId(String toUserAccountId) {
            this.toUserAccountId = toUserAccountId;
        }

        public String getUserRemarks() {
            return userRemarks;
        }

        public void setUserRemarks(String userRemarks) {
            this.userRemarks = userRemarks;
        }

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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        /**
         * userAccountId sits alongside fromUserAccountId and toUserAccountId. Nothing here says
         * which of the two it equals, so code must not assume either.
         */
        public String getUserAccountId() {
            return userAccountId;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }
    }
}
