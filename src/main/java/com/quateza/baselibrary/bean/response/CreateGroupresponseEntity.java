/*
 * Holds a group record together with a separate text flag as one response value. The outer class
 * keeps the two independently, so either can be set or read without the other. The nested class
 * stores naming, settings and record fields as plain values with no checks, returning what was
 * last set or, if never set, 0 for numeric fields and null for the rest.
 */
package com.quateza.baselibrary.bean.response;

/****
 * 创建群组 返回 结果实体类
 */
public class CreateGroupresponseEntity extends BaseResponseEntity {

    /**
     * Null until setGroup runs; getGroup returns this same instance, so changes through it alter
     * the response.
     */
    private GroupBean group;
    /**
     * A String, so any text, empty text or null is stored as given; nothing ties its value to the
     * group field.
     */
    private  String addGroupFalg;

    public String getAddGroupFalg() {
        return addGroupFalg;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setAddGroupFalg(String addGroupFalg) {
        this.addGroupFalg = addGroupFalg;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    /**
     * Static, so a group record can be built without an outer response instance.
     */
    public static class GroupBean {

        /**
         * A primitive long, so an unset date reads as 0 rather than null.
         */
        private long createDate;
        private String createUser;
        private String groupComments;
        private String groupCover;
        private String groupName;
        private String groupNameFirstPinyin;
        private String groupNamePinyin;
        /**
         * Unlike groupName and the other text fields it is typed Object, so a caller must check
         * its runtime type before treating it as a String.
         */
        private Object groupNotice;
        private String id;
        /**
         * Held as ints, so values other than 0 and 1, such as 2, are stored and returned
         * unchanged, and each reads 0 until set.
         */
        private int isNotDisturb;
        private int isSaveContacts;
        private int isToTop;
        /**
         * Any int is kept as given; 0 is also the unset value, so it cannot show whether a status
         * was ever set.
         */
        private int status;
        /**
         * Object-typed like groupNotice, so the stored value keeps whatever runtime type it was
         * given.
         */
        private Object updateDate;
        private Object updateUser;

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getGroupComments() {
            return groupComments;
        }

        public String getGroupCover() {
            return groupCover;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupNameFirstPinyin() {
            return groupNameFirstPinyin;
        }

        public String getGroupNamePinyin() {
            return groupNamePinyin;
        }

        public Object getGroupNotice() {
            return groupNotice;
        }

        public String getId() {
            return id;
        }

        public int getIsNotDisturb() {
            return isNotDisturb;
        }

        public int getIsSaveContacts() {
            return isSaveContacts;
        }

        public int getIsToTop() {
            return isToTop;
        }

        public int getStatus() {
            return status;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        /**
         * Setters overwrite with no checks; null is accepted for every reference field, and the
         * two pinyin fields are not derived from groupName.
         */
        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setGroupComments(String groupComments) {
            this.groupComments = groupComments;
        }

        public void setGroupCover(String groupCover) {
            this.groupCover = groupCover;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupNameFirstPinyin(String groupNameFirstPinyin) {
            this.groupNameFirstPinyin = groupNameFirstPinyin;
        }

        public void setGroupNamePinyin(String groupNamePinyin) {
            this.groupNamePinyin = groupNamePinyin;
        }

        public void setGroupNotice(Object groupNotice) {
            this.groupNotice = groupNotice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsNotDisturb(int isNotDisturb) {
            this.isNotDisturb = isNotDisturb;
        }

        public void setIsSaveContacts(int isSaveContacts) {
            this.isSaveContacts = isSaveContacts;
        }

        public void setIsToTop(int isToTop) {
            this.isToTop = isToTop;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }
    }
}
