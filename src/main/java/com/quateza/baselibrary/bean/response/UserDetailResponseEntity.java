/*
 * Bundles one user's profile, as a nested UserInfoBean, with relationship settings kept at the top
 * level: a blacklist value, a friend value, a friend id and remark, and three int switches. Every
 * field is stored and returned unchanged. No method compares fields, so whoever fills the object
 * must keep them consistent, for example isMyFriend with friendId. Flag types are mixed:
 * isAddBlackList is a String while the other switches are ints.
 */
package com.quateza.baselibrary.bean.response;

public class UserDetailResponseEntity extends BaseResponseEntity {

    /**
     * Null until set; nested profile values can be reached only through this reference.
     */
    private UserInfoBean userInfo;
    /**
     * A String, unlike the int flags below, so callers compare it as text and must treat null
     * separately.
     */
    private String isAddBlackList;
    /**
     * Reads 0 when never set; friendId and friendRemark are stored independently of it.
     */
    private int isMyFriend;
    private String friendId;
    private String friendRemark;
    /**
     * These three int switches default to 0 when never set, so an unset switch cannot be told
     * apart from an explicit 0.
     */
    private int isNotDisturb;
    private int isToTop;
    private int isOpenScreenshotsNotice;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getIsAddBlackList() {
        return isAddBlackList;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public int getIsNotDisturb() {
        return isNotDisturb;
    }

    public int getIsToTop() {
        return isToTop;
    }

    public int getIsOpenScreenshotsNotice() {
        return isOpenScreenshotsNotice;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setIsAddBlackList(String isAddBlackList) {
        this.isAddBlackList = isAddBlackList;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setIsNotDisturb(int isNotDisturb) {
        this.isNotDisturb = isNotDisturb;
    }

    public void setIsToTop(int isToTop) {
        this.isToTop = isToTop;
    }

    public void setIsOpenScreenshotsNotice(int isOpenScreenshotsNotice) {
        this.isOpenScreenshotsNotice = isOpenScreenshotsNotice;
    }

    /**
     * A nested type of its own. It is shaped like UserInfoResponseBean.UserInfoBean but is a
     * different class, so values must be copied field by field to move between them. Compared with
     * that class it adds userRemarks, sparePhoneNumber, isHidePhone and momentCover, and it types
     * district as String.
     */
    public static class UserInfoBean {

        private String id;
        private String userAccountId;
        /**
         * userRemarks lives on the nested bean while friendRemark lives on the outer class, and
         * this code keeps no link between the two.
         */
        private String userRemarks;
        private String nickName;
        private String nickNamePinyin;
        private String nickNameFirstPinyin;
        private String avaterUrl;
        private String telphone;
        private String sparePhoneNumber;
        private int gender;
        /**
         * Declared as String here, whereas the other UserInfoBean classes in this package declare
         * district as Object.
         */
        private String district;
        private Object birthday;
        private Object email;
        /**
         * A String flag like isAddBlackList; it is null when never set.
         */
        private String isHidePhone;
        private Object comments;
        private Object ecode;
        /**
         * Object-typed, like birthday, email, comments, ecode and momentCover, so check the
         * runtime type before casting.
         */
        private Object woostalkId;
        private Object momentCover;
        /**
         * Primitive long, so it reads 0L when never set.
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

        public String getUserRemarks() {
            return userRemarks;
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

        public String getSparePhoneNumber() {
            return sparePhoneNumber;
        }

        public int getGender() {
            return gender;
        }

        public String getDistrict() {
            return district;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getEmail() {
            return email;
        }

        public String getIsHidePhone() {
            return isHidePhone;
        }

        public Object getComments() {
            return comments;
        }

        public Object getEcode() {
            return ecode;
        }

        public Object getWoostalkId() {
            return woostalkId;
        }

        public Object getMomentCover() {
            return momentCover;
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
         * Setters store arguments as passed, with no checks.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setUserRemarks(String userRemarks) {
            this.userRemarks = userRemarks;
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

        public void setSparePhoneNumber(String sparePhoneNumber) {
            this.sparePhoneNumber = sparePhoneNumber;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setIsHidePhone(String isHidePhone) {
            this.isHidePhone = isHidePhone;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public void setWoostalkId(Object woostalkId) {
            this.woostalkId = woostalkId;
        }

        public void setMomentCover(Object momentCover) {
            this.momentCover = momentCover;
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
