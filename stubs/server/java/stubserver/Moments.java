// Stand-in for the app's backend, which cannot be reached: moments with their files, visibility, likes,
// comments and replies, and the log of interactions on a user's moments.
package stubserver;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Store.*;
import static stubserver.StubServer.fail;

final class Moments {
    private Moments() {}
    private static final int PAGE = 10;

    static void register(Map<String, StubServer.Api> r, Store s) {
        r.put("moment/create", q -> {
            String me = q.actor("optUserAccountId"), id = s.id(), about = q.s("momentAbout", "");
            List<Map<String, Object>> files = new ArrayList<>();
            if (q.p.get("momentFiles") instanceof List<?> l) for (Object o : l) {
                Map<String, Object> f = c(o);
                String url = StubServer.Req.str(f.get("fileUrl"));
                if (url == null || url.isEmpty()) throw fail(90001, "a file has no url");
                files.add(m("id", s.id(), "momentId", id, "fileType", "2".equals(StubServer.Req.str(f.get("fileType"))) ? 2 : 1, "fileUrl", url,
                        "fileExtension", StubServer.Req.str(f.get("fileExtension")), "fileKey", StubServer.Req.str(f.get("fileKey")),
                        "fileThumbnailUrl", url, "extend", "", "createUser", me, "createDate", now()));
            }
            if (about.isBlank() && files.isEmpty()) throw fail(90001, "a moment needs text or a file");
            if (files.size() > 9) throw fail(90001, "at most 9 pictures");
            boolean limited = "2".equals(q.s("momentAuthority"));
            s.moments.put(id, m("id", id, "momentAbout", about, "location", q.s("location", ""), "createDate", now(), "createUser", me,
                    "momentAuthority", limited ? 2 : 0, "lookUsers", limited ? q.list("momentCanLookUserAccountIds") : List.of(),
                    "lookLabels", limited ? q.list("momentCanLookLabelIds") : List.of(), "momentFiles", files,
                    "likes", new ArrayList<Map<String, Object>>(), "discuss", new ArrayList<Map<String, Object>>()));
            return m("momentFlag", "ok", "momentId", id);
        });
        r.put("moment/getAllMoment", q -> m("body", page(s, q.actor("userAccountId"), null, q.s("createSeq"))));
        r.put("moment/getMyMomentLog", q -> {
            String owner = q.s("userAccountId", q.me());
            return m("body", with(page(s, q.me(), owner, q.s("createSeq")), "userInfo", s.info(owner)));
        });
        r.put("moment/detail/getOneMomentDetail", q -> {
            String me = q.actor("optUserAccountId");
            Map<String, Object> mo = s.moments.get(q.need("momentId"));
            if (mo == null || !canSee(s, mo, me)) return m("moment", m()); // no discuss list: the client shows "deleted"
            return m("moment", with(view(s, mo, me), "momentDetail", m("id", mo.get("id"), "momentAbout", mo.get("momentAbout"),
                    "createUser", mo.get("createUser"), "location", mo.get("location"), "createDate", mo.get("createDate"), "momentAuthority", mo.get("momentAuthority"))));
        });
        r.put("moment/like/likeOrDisLike", q -> {
            String me = q.actor("optUserAccountId");
            Map<String, Object> mo = visible(s, q.need("momentId"), me);
            List<Map<String, Object>> likes = c(mo.get("likes"));
            boolean had = likes.removeIf(l -> me.equals(l.get("userAccountId")));
            if (!"2".equals(q.s("optCode", "1"))) {
                likes.add(m("userAccountId", me, "createDate", now()));
                if (!had) log(s, mo, me, (String) mo.get("createUser"), 1, "", "");
            }
            return m("likeFlag", "ok");
        });
        r.put("moment/discuss/reply/create/discussOrReply", q -> {
            String me = q.actor("fromUserAccountId"), content = q.need("content"), id = s.id(), owner;
            Map<String, Object> mo = visible(s, q.need("momentId"), me), parent = null;
            List<Map<String, Object>> discuss = c(mo.get("discuss"));
            owner = (String) mo.get("createUser");
            if ("2".equals(q.s("optCode", "1"))) {
                String pid = q.need("discussId");
                parent = discuss.stream().filter(d -> pid.equals(d.get("discussId"))).findFirst().orElseThrow(() -> fail(90002, "the comment was deleted"));
            }
            String to = parent == null ? null : q.s("toUserAccountId", (String) parent.get("fromUserAccountId"));
            discuss.add(m("discussId", id, "momentId", mo.get("id"), "fromUserAccountId", me, "toUserAccountId", to, "content", content,
                    "type", parent == null ? "1" : "2", "parentId", parent == null ? null : parent.get("discussId"), "createDate", now()));
            if (parent == null) {
                log(s, mo, me, owner, 2, content, "");
                return m("createDiscussFlag", "ok", "discussId", id);
            }
            log(s, mo, me, owner, 3, (String) parent.get("content"), content);
            if (!owner.equals(to)) log(s, mo, me, to, 3, (String) parent.get("content"), content);
            return m("createReplyFlag", "ok", "replyId", id);
        });
        r.put("moment/discuss/reply/deleteDisucuss", q -> {
            String me = q.me(), id = q.need("discussId");
            for (Map<String, Object> mo : s.moments.values()) {
                List<Map<String, Object>> discuss = c(mo.get("discuss"));
                for (Map<String, Object> d : discuss) if (id.equals(d.get("discussId"))) {
                    if (!me.equals(d.get("fromUserAccountId")) && !me.equals(mo.get("createUser"))) throw fail(90003, "you cannot delete this comment");
                    discuss.remove(d);
                    return m("delFlag", "ok");
                }
            }
            throw fail(90002, "the comment was deleted");
        });
        r.put("moment/del", q -> {
            Map<String, Object> mo = visible(s, q.need("momentId"), q.me());
            if (!q.me().equals(mo.get("createUser"))) throw fail(90003, "you can only delete your own moments");
            s.moments.remove(mo.get("id"));
            return m("delFlag", "ok");
        });
        r.put("moment/opt/getMyMomentOpt", q -> {
            List<Map<String, Object>> all = new ArrayList<>(s.opts.getOrDefault(q.me(), List.of()));
            Collections.reverse(all);
            int size = Math.max(1, Objects.requireNonNullElse(q.i("pageSize"), 20)), current = Math.max(1, Objects.requireNonNullElse(q.i("pageNumber"), 1));
            List<Map<String, Object>> records = all.stream().skip((long) (current - 1) * size).limit(size).collect(Collectors.toList());
            return m("momentOpts", m("records", records, "total", all.size(), "size", size, "current", current, "pages", (all.size() + size - 1) / size));
        });
        r.put("moment/opt/delAllOpt", q -> { s.opts.remove(q.me()); return m("delFlag", "ok"); });
    }

    /** Owner always; else friends who are not blocked by the owner, and for restricted moments only listed users or label members. */
    static boolean canSee(Store s, Map<String, Object> mo, String viewer) {
        String owner = (String) mo.get("createUser");
        if (owner.equals(viewer)) return true;
        if (!s.areFriends(owner, viewer) || s.blocked(owner, viewer)) return false;
        if (num(mo, "momentAuthority") != 2 || ((List<?>) mo.get("lookUsers")).contains(viewer)) return true;
        for (Object label : (List<?>) mo.get("lookLabels")) if (s.labelUsers.getOrDefault(String.valueOf(label), List.of()).contains(viewer)) return true;
        return false;
    }
    private static Map<String, Object> visible(Store s, String id, String viewer) {
        Map<String, Object> mo = s.moments.get(id);
        if (mo == null || !canSee(s, mo, viewer)) throw fail(90002, "this moment has been deleted");
        return mo;
    }
    /** One page, newest first, of the moments {@code viewer} may see (only {@code owner}'s when given), before the cursor {@code seq}. */
    private static Map<String, Object> page(Store s, String viewer, String owner, String seq) {
        long before;
        try { before = seq == null || seq.isEmpty() ? Long.MAX_VALUE : Long.parseLong(seq); } catch (NumberFormatException e) { throw fail(90001, "bad createSeq"); }
        List<Map<String, Object>> all = s.moments.values().stream()
                .filter(mo -> (owner == null || owner.equals(mo.get("createUser"))) && Long.parseLong((String) mo.get("id")) < before && canSee(s, mo, viewer))
                .sorted(Comparator.comparingLong(mo -> -Long.parseLong((String) mo.get("id")))).collect(Collectors.toList());
        List<Map<String, Object>> page = all.subList(0, Math.min(PAGE, all.size()));
        return m("createSeq", page.isEmpty() ? Objects.toString(seq, "") : page.get(page.size() - 1).get("id"), "hasNext", all.size() > PAGE,
                "records", page.stream().map(mo -> view(s, mo, viewer)).collect(Collectors.toList()));
    }
    /** A moment as the feed shows it to {@code viewer}: names follow the viewer's remarks. */
    static Map<String, Object> view(Store s, Map<String, Object> mo, String viewer) {
        List<Map<String, Object>> files = c(mo.get("momentFiles")), likes = c(mo.get("likes")), discuss = c(mo.get("discuss"));
        return m("id", mo.get("id"), "momentAbout", mo.get("momentAbout"), "location", mo.get("location"), "createDate", mo.get("createDate"),
                "createUser", mo.get("createUser"), "momentAuthority", mo.get("momentAuthority"), "momentCreateUser", s.info((String) mo.get("createUser")),
                "isLike", likes.stream().anyMatch(l -> viewer.equals(l.get("userAccountId"))) ? 1 : 0, "canLookThisMoment", "1",
                "fileThumbnailUrl", files.isEmpty() ? "" : files.get(0).get("fileThumbnailUrl"), "showZanAndComment", true, "momentFiles", files,
                "likeUsers", likes.stream().map(l -> {
                    String uid = (String) l.get("userAccountId");
                    return with(s.info(uid), "nickName", s.name(viewer, uid), "createDate", l.get("createDate"), "createUser", uid);
                }).collect(Collectors.toList()),
                "discuss", discuss.stream().map(d -> {
                    String from = (String) d.get("fromUserAccountId"), to = (String) d.get("toUserAccountId");
                    return with(d, "userNickName", s.name(viewer, from), "userAvaterUrl", s.info(from).get("avaterUrl"),
                            "replyedUserNickName", to == null ? null : s.name(viewer, to));
                }).collect(Collectors.toList()),
                "reply", List.of(), "likeCount", likes.size(), "disucussOrReplyCount", discuss.size());
    }
    /** Records an interaction (1 like, 2 comment, 3 reply) by {@code actor} for {@code to}, who sees it in the history. */
    private static void log(Store s, Map<String, Object> mo, String actor, String to, int type, String discuss, String reply) {
        if (to == null || to.equals(actor)) return;
        List<Map<String, Object>> files = c(mo.get("momentFiles"));
        s.opts.computeIfAbsent(to, k -> new ArrayList<>()).add(m("id", s.id(), "momentId", mo.get("id"), "type", type, "optUserAccountId", actor,
                "optUserAvartUrl", s.info(actor).get("avaterUrl"), "optUserRemark", s.name(to, actor), "createDate", now(),
                "momentFileUrl", files.isEmpty() ? "" : files.get(0).get("fileThumbnailUrl"), "momentAbout", mo.get("momentAbout"),
                "discussContent", discuss, "replyContent", reply));
        s.notice(to, new Notice(s.name(to, actor) + (type == 1 ? " liked your moment" : type == 2 ? " commented: " + discuss : " replied: " + reply),
                type == 1 ? "{\"type\":\"2\"}" : "{\"type\":\"3\",\"momentId\":\"" + mo.get("id") + "\"}"));
    }
}
