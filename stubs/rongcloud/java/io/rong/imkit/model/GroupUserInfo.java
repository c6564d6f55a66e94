// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.model;

/** A member's nickname within one group. */
public class GroupUserInfo {
    private final String groupId;
    private final String userId;
    private final String nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() { return groupId; }
    public String getUserId() { return userId; }
    public String getNickname() { return nickname; }
}
