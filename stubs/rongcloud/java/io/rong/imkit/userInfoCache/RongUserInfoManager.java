// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.userInfoCache;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory caches of user, group and group-member info, filled through RongIM's refresh calls
 * and the group info provider. An id nothing is known about yet reads as an entry named by the id
 * with an empty portrait, so callers always get an object; it is not cached, so later info wins.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new ConcurrentHashMap<>();
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheProvidedGroups;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo u = userId == null ? null : users.get(userId);
        return u != null ? u : new UserInfo(userId, userId == null ? "" : userId, Uri.EMPTY);
    }

    public Group getGroupInfo(String groupId) {
        Group g = groupId == null ? null : groups.get(groupId);
        if (g == null && groupId != null && groupInfoProvider != null) {
            g = groupInfoProvider.getGroupInfo(groupId);
            if (g != null && cacheProvidedGroups) groups.put(groupId, g);
        }
        return g != null ? g : new Group(groupId, groupId == null ? "" : groupId, Uri.EMPTY);
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return groupUsers.get(groupId + "/" + userId);
    }

    public void setUserInfo(UserInfo u) {
        users.put(u.getUserId(), u);
        RongIMClient.getInstance().notifyWatchers();
    }

    public void setGroupInfo(Group g) {
        groups.put(g.getId(), g);
        RongIMClient.getInstance().notifyWatchers();
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
        RongIMClient.getInstance().notifyWatchers();
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean cache) {
        groupInfoProvider = provider;
        cacheProvidedGroups = cache;
    }
}
