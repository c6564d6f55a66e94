// Stand-in for the app's backend, which cannot be reached: groups with their owner, managers, members,
// notice, mute-all, join verification and audit queue, and the record of who left.
package stubserver;

import io.rong.imlib.RongIMClient;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Store.*;
import static stubserver.StubServer.fail;

final class Groups {
    private Groups() {}

    static void register(Map<String, StubServer.Api> r, Store s) {
        r.put("group/create", q -> {
            Map<String, Object> g = create(s, q.actor("userAccountId"), q.need("groupName"), q.s("groupCover", ""), q.list("members"));
            return m("addGroupFalg", "ok", "group", with(g, "isNotDisturb", 0, "isSaveContacts", 0, "isToTop", 0), "newGroupId", g.get("id"));
        });
        r.put("group/member/update/copyToNewGroup", q -> {
            String me = q.actor("optUserAccountId"), gid = q.need("groupId");
            member(s, gid, me);
            Map<String, Object> g = create(s, me, q.s("groupName", (String) s.group(gid).get("groupName")), q.s("groupCover", (String) s.group(gid).get("groupCover")),
                    s.membersOf(gid, 1).stream().map(x -> (String) x.get("userAccountId")).toList());
            return m("copyNewGroupFlag", "ok", "newGroup", new LinkedHashMap<>(g), "newGroupId", g.get("id"));
        });
        r.put("group/getGroupInfo", q -> {
            String gid = q.need("groupId");
            if (!s.groups.containsKey(gid)) return m("groupInfo", m("users", List.of())); // no group: the client shows "dismissed"
            return m("groupInfo", m("group", new LinkedHashMap<>(s.group(gid)), "users", s.membersOf(gid, 1).stream()
                    .map(x -> with(x, "userInfo", s.info((String) x.get("userAccountId")))).collect(Collectors.toList())));
        });
        StubServer.Api mine = q -> {
            String me = q.actor("userAccountId");
            List<Map<String, Object>> gs = s.groups.values().stream().filter(g -> s.isMember((String) g.get("id"), me))
                    .map(g -> m("groupId", g.get("id"), "groupName", g.get("groupName"), "groupCover", g.get("groupCover"))).collect(Collectors.toList());
            return m("groupCount", gs.size(), "groups", gs);
        };
        r.put("group/getAllGroups", mine);
        r.put("group/getGroups", mine);
        r.put("group/update", q -> {
            Map<String, Object> g = s.group(q.need("groupId"));
            admin(s, (String) g.get("id"), q.actor("optUserAccountId"));
            if (q.s("groupName") != null && q.s("groupName").isBlank()) throw fail(90001, "the group name cannot be empty");
            if (q.s("groupNotice", "").length() > 100) throw fail(90001, "the notice is limited to 100 characters");
            q.patch(g, "groupName", "groupCover", "groupNotice", "groupComments", "isOpenScreenshotsNotice", "isGroupMemberProtect", "isGroupAuthentication");
            g.putAll(m("updateDate", now(), "updateUser", q.me()));
            return m("updateGroupInfoFlag", "ok");
        });
        r.put("group/updateGroupBanTalk", q -> {
            Map<String, Object> g = s.group(q.need("groupId"));
            admin(s, (String) g.get("id"), q.me());
            g.put("isBanTalk", "1".equals(q.need("banTalkStatus")) ? 1 : 0);
            return m("updateGroupBanTalkFlag", "ok");
        });
        r.put("group/del", q -> {
            String gid = q.need("groupId");
            if (num(member(s, gid, q.actor("userAccountId")), "isGroupMaster") != 1) throw fail(90003, "only the owner can dismiss the group");
            s.groups.remove(gid);
            s.members.remove(gid);
            RongIMClient.getInstance().dismissGroup(gid);
            s.leaves.remove(gid);
            return m("delGroupFlag", "ok");
        });
        r.put("group/getGroupAuthenticate", q -> {
            String me = q.actor("memberId");
            Map<String, Object> g = s.group(q.need("groupId"));
            if (!s.isMember((String) g.get("id"), me)) s.join((String) g.get("id"), me, num(g, "isGroupAuthentication") == 0 ? 1 : 0);
            return m("groupAuthenticateFlag", "ok", "groupAuthenticate", new LinkedHashMap<>(g));
        });
        r.put("group/member/add/groupMember", q -> {
            String gid = q.need("groupId"), me = q.actor("optUserAccountId");
            boolean direct = isAdmin(member(s, gid, me)) || num(s.group(gid), "isGroupAuthentication") == 0;
            for (String uid : q.list("members")) {
                Map<String, Object> x = s.member(gid, uid);
                if (s.infos.containsKey(uid) && (x != null || s.setting(uid, "isAllowAddGroup") == 1)) s.join(gid, uid, direct ? 1 : 0);
            }
            return m("addMemberFlag", "ok");
        });
        r.put("group/member/del/groupMember", q -> {
            String gid = q.need("groupId"), me = q.actor("optUserAccountId");
            Map<String, Object> op = admin(s, gid, me);
            for (String uid : q.list("members")) {
                Map<String, Object> x = s.member(gid, uid);
                if (x == null) continue;
                if (num(x, "isGroupMaster") == 1 || isAdmin(x) && num(op, "isGroupMaster") != 1) throw fail(90003, "you cannot remove this member");
                leave(s, gid, x, "1");
            }
            return m("delMemberFlag", "ok");
        });
        r.put("group/member/quitGroup", q -> {
            String gid = q.need("groupId");
            Map<String, Object> x = member(s, gid, q.actor("optUserAccountId"));
            if (num(x, "isGroupMaster") == 1) throw fail(90003, "the owner must hand the group over before leaving");
            leave(s, gid, x, "2");
            return m("quitFlag", "ok");
        });
        r.put("group/member/update/addFriendsInGroup", q -> {
            String gid = q.need("groupId"), me = q.actor("userAccountId");
            member(s, gid, me);
            for (Map<String, Object> x : s.membersOf(gid, 1))
                try { s.request(me, (String) x.get("userAccountId")); } catch (StubServer.Fail ignored) { } // self, friends, blocked
            return m("addFriendsFlag", "ok");
        });
        r.put("group/member/update/groupManager", q -> {
            String gid = q.need("groupId");
            owner(s, gid, q.actor("optUserAccountId"));
            List<Map<String, Object>> add = new ArrayList<>();
            for (String uid : q.list("userAccountIds")) add.add(member(s, gid, uid));
            if (add.stream().anyMatch(x -> num(x, "isGroupMaster") == 1)) throw fail(90001, "the owner cannot be a manager");
            add.forEach(x -> x.put("isGroupManager", 1));
            if (s.membersOf(gid, 1).stream().filter(x -> num(x, "isGroupManager") == 1).count() > 5) {
                add.forEach(x -> x.put("isGroupManager", 0));
                throw fail(90001, "a group has at most 5 managers");
            }
            return m("udpateManagerFlag", "ok");
        });
        r.put("group/member/del/groupManager", q -> {
            String gid = q.need("groupId");
            owner(s, gid, q.actor("optUserAccountId"));
            member(s, gid, q.need("userAccountId")).put("isGroupManager", 0);
            return m("delManagerFlag", "ok");
        });
        r.put("group/member/getAllGroupManager", q -> {
            String gid = q.need("groupId");
            member(s, gid, q.me());
            return m("managers", s.infosOf(s.membersOf(gid, 1).stream().filter(x -> num(x, "isGroupManager") == 1).map(x -> (String) x.get("userAccountId")).toList()));
        });
        r.put("group/member/update/groupMaster", q -> {
            String gid = q.need("groupId");
            Map<String, Object> old = owner(s, gid, q.actor("optUserAccountId")), now = member(s, gid, q.need("userAccountId"));
            old.put("isGroupMaster", 0);
            now.putAll(m("isGroupMaster", 1, "isGroupManager", 0));
            return m("updateGroupMasterFlag", "ok");
        });
        StubServer.Api card = q -> {
            String gid = q.need("groupId"), me = q.me(), rec = q.s("groupMemberId");
            Map<String, Object> x = rec == null ? member(s, gid, q.s("memberId", me)) : s.members.getOrDefault(gid, List.of()).stream()
                    .filter(y -> rec.equals(y.get("groupMemberId"))).findFirst().orElseThrow(() -> fail(90002, "member not found"));
            if (!me.equals(x.get("userAccountId"))) throw fail(90003, "you can only change your own group settings");
            String[] alias = {"isSaveContacts", "isSaveContact", "newNickName", "groupMemberNickName", "memberTelphone", "groupMemberTelphone",
                    "memberDescribe", "groupMemberComments"};
            for (int i = 0; i < alias.length; i += 2) if (q.p.containsKey(alias[i])) q.p.put(alias[i + 1], q.p.get(alias[i]));
            q.patch(x, "isNotDisturb", "isToTop", "isSaveContact", "groupMemberNickName", "groupMemberTelphone", "groupMemberComments");
            return m("udpateGroupMemberFlag", "ok");
        };
        r.put("group/member/update/groupMemberInfo", card);
        r.put("group/member/update/myMemberNickName", card);
        r.put("group/member/allAuditingMembers", q -> {
            String gid = q.need("groupId");
            admin(s, gid, q.actor("optUserAccountId"));
            return m("allAuditingMembersFlag", "ok", "auditingMembers", s.membersOf(gid, 0).stream()
                    .map(x -> m("groupMemberId", x.get("groupMemberId"), "userInfo", s.info((String) x.get("userAccountId")))).collect(Collectors.toList()));
        });
        r.put("group/member/getLeaveGroupMembers", q -> {
            String gid = q.need("groupId");
            member(s, gid, q.me());
            List<Map<String, Object>> out = new ArrayList<>(s.leaves.getOrDefault(gid, List.of()));
            Collections.reverse(out);
            return m("leaveMembers", out);
        });
    }

    private static Map<String, Object> create(Store s, String owner, String name, String cover, List<String> uids) {
        if (name.isBlank()) throw fail(90001, "the group name cannot be empty");
        String gid = s.id();
        Map<String, Object> g = m("id", gid, "groupName", name, "groupCover", cover, "groupComments", "", "groupNotice", "", "isBanTalk", 0,
                "isGroupAuthentication", 0, "isGroupMemberProtect", 0, "isOpenScreenshotsNotice", 0, "status", 1, "createDate", now(), "createUser", owner);
        s.groups.put(gid, g);
        s.join(gid, owner, 1).put("isGroupMaster", 1);
        for (String uid : uids) if (s.infos.containsKey(uid) && s.setting(uid, "isAllowAddGroup") == 1) s.join(gid, uid, 1);
        return g;
    }
    private static boolean isAdmin(Map<String, Object> x) { return num(x, "isGroupMaster") == 1 || num(x, "isGroupManager") == 1; }
    /** The member record of {@code uid} in an existing group; 90003 when not a member. */
    private static Map<String, Object> member(Store s, String gid, String uid) {
        s.group(gid);
        if (!s.isMember(gid, uid)) throw fail(90003, "not a member of this group");
        return s.member(gid, uid);
    }
    private static Map<String, Object> admin(Store s, String gid, String uid) {
        Map<String, Object> x = member(s, gid, uid);
        if (!isAdmin(x)) throw fail(90003, "only the owner or a manager can do this");
        return x;
    }
    private static Map<String, Object> owner(Store s, String gid, String uid) {
        Map<String, Object> x = member(s, gid, uid);
        if (num(x, "isGroupMaster") != 1) throw fail(90003, "only the owner can do this");
        return x;
    }
    /** Removes the member; leaving members (not rejected applicants) go to the leave record, type "1" removed, "2" quit. */
    private static void leave(Store s, String gid, Map<String, Object> x, String type) {
        s.members.get(gid).remove(x);
        if (num(x, "status") != 1) return;
        String uid = (String) x.get("userAccountId");
        RongIMClient.getInstance().quitGroup(gid, uid);
        Map<String, Object> info = s.info(uid);
        s.leaves.computeIfAbsent(gid, k -> new ArrayList<>()).add(m("userAccountId", uid, "nickName", info.get("nickName"), "userAvaterUrl", info.get("avaterUrl"),
                "groupMemberNickName", x.get("groupMemberNickName"), "isGroupManager", x.get("isGroupManager"), "isGroupMaster", x.get("isGroupMaster"),
                "leaveGroupDate", now(), "leaveGroupType", type));
    }
}
