// Stand-in for the app's backend, which cannot be reached: friends and friend requests, per-friend
// settings, search, blacklist, complaints, pokes and labels.
package stubserver;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Store.*;
import static stubserver.StubServer.fail;

final class Social {
    private Social() {}

    static void register(Map<String, StubServer.Api> r, Store s) {
        r.put("friend/addFriend", q -> { s.request(q.actor("fromUserAccountId"), q.need("toUserAccountId")); return m("addFriendFlag", "ok"); });
        r.put("friend/batchAddFriend", q -> {
            String me = q.actor("fromUserAccountId");
            int sent = 0;
            for (String to : q.list("friendIds")) try { s.request(me, to); sent++; } catch (StubServer.Fail ignored) { }
            if (sent == 0) throw fail(90001, "no request could be sent");
            return m("addFriendFlag", "ok");
        });
        r.put("friend/updateFriendsStatus", q -> {
            String me = q.me(), code = q.need("optCode");
            for (String id : q.list("friendIds")) {
                Map<String, Object> rel = s.friends.get(id);
                if (rel == null || !me.equals(rel.get("toUserAccountId")) || num(rel, "status") != 0) throw fail(90002, "no pending request " + id);
                rel.put("status", code.equals("1") ? 1 : -1);
            }
            return m("updateFriendStatus", "ok");
        });
        r.put("friend/log/update/friendLogStatus", q -> {
            String me = q.actor("fromUserAccountId");
            List<String> hidden = c(mine(s, me, q.need("friendId")).get("hidden"));
            hidden.add(me);
            return m("updateFriendLogFlag", "ok");
        });
        r.put("friend/getFriendApplyLog", q -> {
            String me = q.actor("userAccountId");
            return m("myFriends", s.friends.values().stream()
                    .filter(rel -> (me.equals(rel.get("fromUserAccountId")) || me.equals(rel.get("toUserAccountId"))) && !((List<?>) rel.get("hidden")).contains(me))
                    .sorted(Comparator.comparingLong(rel -> -((Number) rel.get("appliacntDate")).longValue()))
                    .map(rel -> with(s.info(other(rel, me)), "friendId", rel.get("id"), "userAccountId", other(rel, me), "fromUserAccountId",
                            rel.get("fromUserAccountId"), "toUserAccountId", rel.get("toUserAccountId"), "friendAplyStatus", viewStatus(rel, me),
                            "userRemarks", s.side(me, other(rel, me)).get("userRemarks"))).collect(Collectors.toList()));
        });
        r.put("friend/getMyFriend", q -> {
            String me = q.actor("userAccountId");
            return m("myFriends", s.friendsOf(me).stream().map(f -> with(s.info(f), "friendId", s.relation(me, f).get("id"),
                    "userRemarks", s.side(me, f).get("userRemarks"))).collect(Collectors.toList()));
        });
        StubServer.Api delete = q -> {
            String me = q.me();
            List<String> ids = q.p.containsKey("friendIds") ? q.list("friendIds") : List.of(q.need("friendId"));
            for (String id : ids) {
                Map<String, Object> rel = mine(s, me, id);
                s.friends.remove(id);
                s.sides.remove(me + ">" + other(rel, me));
                s.sides.remove(other(rel, me) + ">" + me);
            }
            return m("delFlag", "ok", "batchDelFlag", "ok");
        };
        r.put("friend/delFriend", delete);
        r.put("friend/batch/delFriend", delete);
        r.put("friend/searchFriendByTelphone", q -> {
            String me = q.actor("fromUserAccountId"), key = q.need("telphone"), uid = s.userByPhone(key);
            if (uid != null && !uid.equals(me) && s.setting(uid, "isAllowFindmeByTelphone") == 0) uid = null;
            if (uid == null && (uid = byKey(s.infos, "woostalkId", key)) != null && !uid.equals(me) && s.setting(uid, "isAllowFindmeByWoostalk") == 0) uid = null;
            if (uid == null || uid.equals(s.adminId)) return m();
            Map<String, Object> info = s.info(uid);
            return m("userInfo", with(info, "whatstalkId", info.get("woostalkId")), "isOnMyFriend", s.areFriends(me, uid) ? 1 : 0);
        });
        r.put("friend/allPhoneUser", q -> {
            String me = q.actor("fromUserAccountId");
            Set<String> seen = new LinkedHashSet<>();
            for (String phone : q.list("telphones")) {
                String digits = phone.replaceAll("\\D", ""), uid = digits.length() > 11 ? s.userByPhone(digits.substring(digits.length() - 11)) : null;
                if (uid == null) uid = s.userByPhone(digits);
                if (uid != null && !uid.equals(me) && !uid.equals(s.adminId)) seen.add(uid);
            }
            return m("allPhoneUser", seen.stream().map(u -> {
                Map<String, Object> rel = s.relation(me, u);
                return with(s.info(u), "status", rel == null ? -3 : viewStatus(rel, me));
            }).collect(Collectors.toList()));
        });
        r.put("friend/getOtherGendar", q -> {
            String me = q.actor("userAccountId");
            int g = num(s.infos.get(me), "gender");
            if (g != 1 && g != 2) throw fail(90001, "please set your gender in your profile first");
            return m("userInfos", s.infos.values().stream().filter(i -> num(i, "gender") == 3 - g && !s.areFriends(me, (String) i.get("userAccountId"))
                    && !s.blocked(me, (String) i.get("userAccountId"))).map(LinkedHashMap::new).collect(Collectors.toList()));
        });
        r.put("friend/allFriendInfo", q -> {
            String me = q.actor("fromUserAccountId"), to = q.need("toUserAccountId");
            Map<String, Object> rel = s.relation(me, to), f = with(s.side(me, to), "fromUserAccountId", me, "toUserAccountId", to);
            if (rel != null) f.putAll(m("id", rel.get("id"), "status", rel.get("status"), "appliacntDate", rel.get("appliacntDate"),
                    "createDate", rel.get("createDate"), "createUser", rel.get("createUser")));
            return m("friend", f);
        });
        r.put("friend/update/friend/info", q -> {
            q.patch(s.side(q.actor("fromUserAccountId"), q.need("toUserAccountId")), "isNotDisturb", "isToTop", "isOpenScreenshotsNotice");
            return m("udpateFriendFlag", "ok");
        });
        r.put("friend/update/AdditionalInformation", q -> {
            q.patch(s.side(q.actor("fromUserAccountId"), q.need("toUserAccountId")), "userRemarks", "userDescribe", "sparePhone", "userCart");
            return m("updateUserMoreInfoFlag", "ok");
        });
        r.put("friend/notifyFriend", q -> {
            String me = q.actor("fromUserAccountId"), to = q.need("toUserAccountId"), type = q.s("sendType", "0");
            List<String> targets = type.equals("1") ? s.membersOf(to, 1).stream().map(x -> (String) x.get("userAccountId")).toList() : List.of(to);
            if (type.equals("1") ? !s.isMember(to, me) : !s.areFriends(me, to)) throw fail(90003, "you can only poke friends or your groups");
            for (String t : targets)
                if (!t.equals(me) && s.setting(t, "isRecivePokeNotification") == 1 && !s.blocked(t, me))
                    s.pokes.add(m("fromUserAccountId", me, "toUserAccountId", t, "targetId", to, "sendType", type, "sendContent", q.s("sendContent", ""), "createDate", now()));
            return m();
        });

        r.put("friend/blacklist/add", q -> {
            String me = q.actor("fromUserAccountId"), to = q.need("toUserAccountId");
            s.info(to);
            s.blacklists.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(to);
            return m("addBlackFlag", "ok");
        });
        r.put("friend/blacklist/delBlackUser", q -> {
            s.blacklists.getOrDefault(q.actor("fromUserAccountId"), new HashSet<>()).remove(q.need("toUserAccountId"));
            return m("delblackListFlag", "ok");
        });
        r.put("friend/blacklist/allBlackList", q -> m("blackUsers", s.infosOf(s.blacklists.getOrDefault(q.actor("userAccountId"), Set.of()))));
        r.put("friend/complain/addComplain", q -> {
            String me = q.actor("optUserAccountId"), content = q.s("complainContent", "");
            Object files = q.p.getOrDefault("complainFiles", List.of());
            if (content.isEmpty() && ((List<?>) files).isEmpty()) throw fail(90001, "describe the problem or add a picture");
            s.complaints.add(m("id", s.id(), "optUserAccountId", me, "toUserAccountId", q.need("toUserAccountId"), "complainContent", content,
                    "complainFiles", files, "createDate", now()));
            return m("addComplainFlag", "ok");
        });

        r.put("label/getAllLabel", q -> {
            String me = q.actor("userAccountId");
            return m("labels", s.labels.values().stream().filter(l -> me.equals(l.get("createUser")))
                    .map(l -> m("allLabel", l, "labelUserSize", s.labelUsers.get(l.get("id")).size())).collect(Collectors.toList()));
        });
        r.put("label/getOneLabel", q -> {
            Map<String, Object> l = label(s, q);
            return m("label", m("label", l, "labelUser", s.infosOf(s.labelUsers.get(l.get("id")))));
        });
        StubServer.Api save = q -> {
            String me = q.actor("optUserAccountId"), name = q.need("labelName");
            Map<String, Object> l = q.p.containsKey("labelId") ? label(s, q) : null;
            for (Map<String, Object> o : s.labels.values())
                if (o != l && me.equals(o.get("createUser")) && name.equals(o.get("labelName"))) throw fail(90004, "a label with this name exists");
            if (l == null) { String id = s.id(); s.labels.put(id, l = m("id", id, "createUser", me, "createDate", now())); }
            l.putAll(m("labelName", name, "updateDate", now(), "updateUser", me));
            s.labelUsers.put((String) l.get("id"), q.list("userAccountIds").stream().filter(s.infos::containsKey).distinct().collect(Collectors.toList()));
            return m("labelId", l.get("id"));
        };
        r.put("label/add", save);
        r.put("label/update", save);
        r.put("label/del", q -> {
            String id = (String) label(s, q).get("id");
            s.labels.remove(id);
            s.labelUsers.remove(id);
            return m("delFlag", "ok");
        });
    }

    /** A relation the caller is part of, else 90002. */
    private static Map<String, Object> mine(Store s, String me, String id) {
        Map<String, Object> rel = s.friends.get(id);
        if (rel == null || !me.equals(rel.get("fromUserAccountId")) && !me.equals(rel.get("toUserAccountId"))) throw fail(90002, "no such friend record");
        return rel;
    }
    /** The label named by labelId, which must belong to the caller. */
    private static Map<String, Object> label(Store s, StubServer.Req q) {
        Map<String, Object> l = s.labels.get(q.need("labelId"));
        if (l == null || !q.me().equals(l.get("createUser"))) throw fail(90002, "label not found");
        return l;
    }
}
