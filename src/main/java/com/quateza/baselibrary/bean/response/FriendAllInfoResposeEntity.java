/*
 * Wraps a single FriendBean in addition to whatever BaseResponseEntity declares. FriendBean is a
 * plain mutable holder: each setter stores its argument and each getter returns it, with no
 * validation or computed fields, and unset fields read their Java defaults.
 */
package com.quateza.baselibrary.bean.response;

/**
 * 获取好友单个信息返回实体
 *
 */
public class FriendAllInfoResposeEntity extends BaseResponseEntity {

    /**
     * Null until setFriend, so callers must check it before reading any FriendBean field.
     */
    private FriendBean friend;

    public FriendBean getFriend() {
        return friend;
    }

    public void setFriend(FriendBean friend) {
        this.friend = friend;
    }

    public static class FriendBean {

        /**
         * appliacntDate and createDate are longs and read 0 when unset, while updateDate and
         * updateUser are Object and read null.
         */
        private long appliacntDate;
        private long createDate;
        private String createUser;
        /**
         * The two account ids are stored as-is; nothing checks that they differ or are non-empty.
         */
        private String fromUserAccountId;
        private String id;
        /**
         * isNotDisturb and isToTop are ints rather than booleans, so any integer set is kept
         * unchanged.
         */
        private int isNotDisturb;
        private int isToTop;
        /**
         * Its own field, not linked to any phone field on other beans in this package.
         */
        private String sparePhone;
        /**
         * An int with no range check; an unset status reads 0.
         */
        private int status;
        private String toUserAccountId;
        /**
         * Typed Object, so it can hold any value and needs an instanceof check before a cast.
         */
        private Object updateDate;
        private Object updateUser;
        /**
         * userCart, userDescribe and userRemarks are independent strings, each null until set.
         */
        private String userCart;
        private String userDescribe;
        private String userRemarks;

        public long getAppliacntDate() {
            return appliacntDate;
        }

        public void setAppliacntDate(long appliacntDate) {
            this.appliacntDate = appliacntDate;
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

        public String getFromUserAccountId() {
            return fromUserAccountId;
        }

        public void setFromUserAccountId(String fromUserAccountId) {
            this.fromUserAccountId = fromUserAccountId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsNotDisturb() {
            return isNotDisturb;
        }

        public void setIsNotDisturb(int isNotDisturb) {
            this.isNotDisturb = isNotDisturb;
        }

        public int getIsToTop() {
            return isToTop;
        }

        public void setIsToTop(int isToTop) {
            this.isToTop = isToTop;
        }

        public String getSparePhone() {
            return sparePhone;
        }

        public void setSparePhone(String sparePhone) {
            this.sparePhone = sparePhone;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getToUserAccountId() {
            return toUserAccountId;
        }

        public void setToUserAccountId(String toUserAccountId) {
            this.toUserAccountId = toUserAccountId;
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

        public String getUserCart() {
            return userCart;
        }

        public void setUserCart(String userCart) {
            this.userCart = userCart;
        }

        public String getUserDescribe() {
            return userDescribe;
        }

        public void setUserDescribe(String userDescribe) {
            this.userDescribe = userDescribe;
        }

        public String getUserRemarks() {
            return userRemarks;
        }

        public void setUserRemarks(String userRemarks) {
            this.userRemarks = userRemarks;
        }
    }
}
