/*
 * Carries one group's details as a nested GroupAuthenticateBean plus a separate String flag, next
 * to whatever state BaseResponseEntity holds. The values are only stored and returned through
 * getters and setters, and nothing here checks or derives them, so the calling code must validate
 * the group and interpret the flag.
 */
package com.quateza.baselibrary.bean.response;

public class ScanGroupQrResponseEntity extends BaseResponseEntity {

    /**
     * Null until setGroupAuthenticate is called, so check it for null before reading any nested
     * group field.
     */
    private GroupAuthenticateBean groupAuthenticate;
    /**
     * Kept as a String rather than a boolean, so callers compare it as text and must handle null
     * when it was never set.
     */
    private String groupAuthenticateFlag;

    public GroupAuthenticateBean getGroupAuthenticate() {
        return groupAuthenticate;
    }

    public String getGroupAuthenticateFlag() {
        return groupAuthenticateFlag;
    }

    public void setGroupAuthenticate(GroupAuthenticateBean groupAuthenticate) {
        this.groupAuthenticate = groupAuthenticate;
    }

    public void setGroupAuthenticateFlag(String groupAuthenticateFlag) {
        this.groupAuthenticateFlag = groupAuthenticateFlag;
    }

    /**
     * Static nested class, so it can be created without an outer instance. It holds one group's
     * settings and audit fields, and no rule ties one field to another.
     */
    public static class GroupAuthenticateBean {

        private String id;
        private String groupName;
        private String groupNamePinyin;
        private String groupCover;
        private String groupComments;
        /**
         * Declared as Object, so any value can be stored here and callers must check its runtime
         * type before casting it.
         */
        private Object groupNotice;
        /**
         * This int and the three after it default to 0 when never set, so an unset switch reads
         * the same as an explicit 0.
         */
        private int isOpenScreenshotsNotice;
        private int isGroupMemberProtect;
        private int isBanTalk;
        private int isGroupAuthentication;
        private String groupNameFirstPinyin;
        private int status;
        /**
         * A primitive long that reads 0L when never set; this class does not fix its unit.
         */
        private long createDate;
        private String createUser;
        /**
         * updateDate and updateUser are Object-typed while createDate and createUser are long and
         * String, so the update pair carries no type guarantee and may be null.
         */
        private Object updateDate;
        private Object updateUser;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupNamePinyin() {
            return groupNamePinyin;
        }

        public String getGroupCover() {
            return groupCover;
        }

        public String getGroupComments() {
            return groupComments;
        }

        public Object getGroupNotice() {
            return groupNotice;
        }

        public int getIsOpenScreenshotsNotice() {
            return isOpenScreenshotsNotice;
        }

        public int getIsGroupMemberProtect() {
            return isGroupMemberProtect;
        }

        public int getIsBanTalk() {
            return isBanTalk;
        }

        public int getIsGroupAuthentication() {
            return isGroupAuthentication;
        }

        public String getGroupNameFirstPinyin() {
            return groupNameFirstPinyin;
        }

        public int getStatus() {
            return status;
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
         * Each setter stores its argument as given, without null, range or format checks.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupNamePinyin(String groupNamePinyin) {
            this.groupNamePinyin = groupNamePinyin;
        }

        public void setGroupCover(String groupCover) {
            this.groupCover = groupCover;
        }

        public void setGroupComments(String groupComments) {
            this.groupComments = groupComments;
        }

        public void setGroupNotice(Object groupNotice) {
            this.groupNotice = groupNotice;
        }

        public void setIsOpenScreenshotsNotice(int isOpenScreenshotsNotice) {
            this.isOpenScreenshotsNotice = isOpenScreenshotsNotice;
        }

        public void setIsGroupMemberProtect(int isGroupMemberProtect) {
            this.isGroupMemberProtect = isGroupMemberProtect;
        }

        public void setIsBanTalk(int isBanTalk) {
            this.isBanTalk = isBanTalk;
        }

        public void setIsGroupAuthentication(int isGroupAuthentication) {
            this.isGroupAuthentication = isGroupAuthentication;
        }

        public void setGroupNameFirstPinyin(String groupNameFirstPinyin) {
            this.groupNameFirstPinyin = groupNameFirstPinyin;
        }

        public void setStatus(int status) {
            this.status = status;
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
