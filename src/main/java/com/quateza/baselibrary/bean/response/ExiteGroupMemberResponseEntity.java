/*
 * Adds a leaveMembers list on top of whatever BaseResponseEntity declares. Each LeaveMembersBean
 * is a plain mutable holder whose getters return exactly what its setters stored, with no checks
 * or derived values.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * 退出群组成员信息返回实体
 *
 */
public class ExiteGroupMemberResponseEntity extends BaseResponseEntity {

    /**
     * Null until setLeaveMembers; the getter hands back this same list, so changes made through it
     * alter the entity.
     */
    private List<LeaveMembersBean> leaveMembers;

    public List<LeaveMembersBean> getLeaveMembers() {
        return leaveMembers;
    }

    public void setLeaveMembers(List<LeaveMembersBean> leaveMembers) {
        this.leaveMembers = leaveMembers;
    }

    /**
     * Static nested, so entries can be created without an enclosing entity and added to the list.
     */
    public static class LeaveMembersBean {

        private String groupMemberNickName;
        /**
         * isGroupManager and isGroupMaster are separate ints; nothing here relates them or stops
         * both from being set.
         */
        private int isGroupManager;
        private int isGroupMaster;
        /**
         * A long that reads 0 when never set.
         */
        private long leaveGroupDate;
        /**
         * A free-form string; no check ties it to any fixed set of values.
         */
        private String leaveGroupType;
        /**
         * Kept separately from groupMemberNickName; neither is filled in from the other.
         */
        private String nickName;
        private String userAccountId;
        private String userAvaterUrl;

        public String getGroupMemberNickName() {
            return groupMemberNickName;
        }

        public void setGroupMemberNickName(String groupMemberNickName) {
            this.groupMemberNickName = groupMemberNickName;
        }

        public int getIsGroupManager() {
            return isGroupManager;
        }

        public void setIsGroupManager(int isGroupManager) {
            this.isGroupManager = isGroupManager;
        }

        public int getIsGroupMaster() {
            return isGroupMaster;
        }

        public void setIsGroupMaster(int isGroupMaster) {
            this.isGroupMaster = isGroupMaster;
        }

        public long getLeaveGroupDate() {
            return leaveGroupDate;
        }

        public void setLeaveGroupDate(long leaveGroupDate) {
            this.leaveGroupDate = leaveGroupDate;
        }

        public String getLeaveGroupType() {
            return leaveGroupType;
        }

        public void setLeaveGroupType(String leaveGroupType) {
            this.leaveGroupType = leaveGroupType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public String getUserAvaterUrl() {
            return userAvaterUrl;
        }

        public void setUserAvaterUrl(String userAvaterUrl) {
            this.userAvaterUrl = userAvaterUrl;
        }
    }
}
