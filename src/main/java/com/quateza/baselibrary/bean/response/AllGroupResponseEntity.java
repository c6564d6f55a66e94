/*
 * Carries a group count and a list of group summaries, each holding a cover, an id and a name as
 * plain strings, on top of the fields inherited from BaseResponseEntity.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class AllGroupResponseEntity extends BaseResponseEntity{
    /**
     * Set independently of groups, and nothing keeps it equal to groups.size(), so a reader
     * wanting the list length should measure the list.
     */
    private int groupCount;
    private List<GroupsBean> groups;

    public int getGroupCount() {
        return groupCount;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean {
        private String groupCover;
        private String groupId;
        private String groupName;

        public String getGroupCover() {
            return groupCover;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupCover(String groupCover) {
            this.groupCover = groupCover;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
