/*
 * Holds one nested group record as a response value, read back through getNewGroup once it has
 * been set. The nested class keeps naming text, settings flags and record fields as plain values
 * with no checks, so each getter returns exactly what its setter was last given. Fields never set
 * fall back to Java defaults: 0 for the numeric fields and null for the rest. The flags are kept
 * as int rather than boolean, so any number passes through unchanged.
 */
package com.quateza.baselibrary.bean.response;

/***
 * 拷贝群 创建群聊 返回结果实体类
 */
public class CopyGroupResponseEntity extends BaseResponseEntity {

    /**
     * Null until setNewGroup runs; getNewGroup then returns that same instance, so edits made
     * through it change this response.
     */
    private NewGroupBean newGroup;

    public NewGroupBean getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(NewGroupBean newGroup) {
        this.newGroup = newGroup;
    }

    /**
     * Static, so a group record can be created and filled without any outer response instance.
     */
    public static class NewGroupBean {

        /**
         * A primitive long, so a record whose date was never set reports 0, never null.
         */
        private long createDate;
        private String createUser;
        private String groupComments;
        private String groupCover;
        private String groupName;
        /**
         * Both pinyin fields are stored apart from groupName; setting the name updates neither, so
         * callers must keep the three in step themselves.
         */
        private String groupNameFirstPinyin;
        private String groupNamePinyin;
        private String groupNotice;
        private String id;
        /**
         * The is-prefixed flags are ints, so a value such as 2 or -1 is stored and returned
         * unchanged; nothing here limits them to 0 and 1, and an unset flag reads as 0.
         */
        private int isBanTalk;
        private int isGroupAuthentication;
        private int isGroupMemberProtect;
        private int isOpenScreenshotsNotice;
        /**
         * Any int is kept as given, and 0 is also what an unset status reports, so 0 alone does
         * not prove it was set.
         */
        private int status;
        /**
         * Typed Object, so whatever value is set keeps its own runtime type and readers must check
         * it before casting.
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

        public String getGroupNotice() {
            return groupNotice;
        }

        public String getId() {
            return id;
        }

        public int getIsBanTalk() {
            return isBanTalk;
        }

        public int getIsGroupAuthentication() {
            return isGroupAuthentication;
        }

        public int getIsGroupMemberProtect() {
            return isGroupMemberProtect;
        }

        public int getIsOpenScreenshotsNotice() {
            return isOpenScreenshotsNotice;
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
         * Each setter overwrites its field with no validation, so null is accepted for every
         * reference field.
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

        public void setGroupNotice(String groupNotice) {
            this.groupNotice = groupNotice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsBanTalk(int isBanTalk) {
            this.isBanTalk = isBanTalk;
        }

        public void setIsGroupAuthentication(int isGroupAuthentication) {
            this.isGroupAuthentication = isGroupAuthentication;
        }

        public void setIsGroupMemberProtect(int isGroupMemberProtect) {
            this.isGroupMemberProtect = isGroupMemberProtect;
        }

        public void setIsOpenScreenshotsNotice(int isOpenScreenshotsNotice) {
            this.isOpenScreenshotsNotice = isOpenScreenshotsNotice;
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
