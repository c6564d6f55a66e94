// Stand-in for the app's backend, which cannot be reached: the in-memory state of the replacement
// server (accounts, relations, groups, moments, files) and the helpers the handlers share.
package stubserver;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.security.SecureRandom;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;

/** All state, as generic maps keyed by id. Tests may read these fields; handlers change them. */
public final class Store {
    private final List<Object> all = new ArrayList<>();
    /** userAccountId -> userAccount, userInfo, userSettings. */
    public final Map<String, Map<String, Object>> accounts = add(new LinkedHashMap<>()), infos = add(new LinkedHashMap<>()),
            settings = add(new LinkedHashMap<>());
    /** Friend requests/relations by friendId; per-direction settings by "from>to". */
    public final Map<String, Map<String, Object>> friends = add(new LinkedHashMap<>()), sides = add(new HashMap<>());
    public final Map<String, Map<String, Object>> groups = add(new LinkedHashMap<>()), moments = add(new LinkedHashMap<>()),
            labels = add(new LinkedHashMap<>()), orders = add(new LinkedHashMap<>());
    /** groupId -> member records (status 1 member, 0 awaiting audit) and leave records; userAccountId -> moment opts. */
    public final Map<String, List<Map<String, Object>>> members = add(new HashMap<>()), leaves = add(new HashMap<>()),
            opts = add(new HashMap<>());
    public final Map<String, List<String>> labelUsers = add(new HashMap<>());
    public final Map<String, Set<String>> blacklists = add(new HashMap<>());
    /** token -> userAccountId; phone -> last code made; phone -> code still usable; userAccountId -> password. */
    public final Map<String, String> tokens = add(new HashMap<>()), smsCodes = add(new HashMap<>()), smsValid = add(new HashMap<>()),
            passwords = add(new HashMap<>());
    /** userAccountId -> membership expiry (epoch ms); uploaded files by key; issued upload tokens. */
    public final Map<String, Long> memberships = add(new HashMap<>());
    public final Map<String, byte[]> files = add(new LinkedHashMap<>());
    public final Set<String> uploadTokens = add(new HashSet<>());
    public final List<Map<String, Object>> complaints = add(new ArrayList<>()), pokes = add(new ArrayList<>());
    public String adminId;
    final Random rnd = new SecureRandom();
    /** Ids never repeat in a JVM, not even across the servers each Robolectric sandbox starts, as the app's caches outlive them. */
    private static final java.util.concurrent.atomic.AtomicLong SEQ = (java.util.concurrent.atomic.AtomicLong) System.getProperties()
            .computeIfAbsent("stubserver.seq", k -> new java.util.concurrent.atomic.AtomicLong(10000));

    Store() { reset(); }

    private <T> T add(T container) { all.add(container); return container; }

    /** Empties every collection and seeds the service account that login reports as adminUser. */
    public synchronized void reset() {
        for (Object c : all) if (c instanceof Map<?, ?> m) m.clear(); else ((Collection<?>) c).clear();
        adminId = createUser("10000", token(), "86", null);
        infos.get(adminId).put("nickName", "Service");
    }

    // ---- generic helpers ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> with(Map<String, Object> base, Object... kv) { Map<String, Object> m = new LinkedHashMap<>(base); m.putAll(m(kv)); return m; }
    @SuppressWarnings("unchecked") static <T> T c(Object o) { return (T) o; }
    static long now() { return System.currentTimeMillis(); }
    static int num(Map<String, Object> m, String k) { Object v = m.get(k); return v instanceof Number n ? n.intValue() : 0; }
    String id() { return String.valueOf(SEQ.incrementAndGet()); }
    String token() { return UUID.randomUUID().toString().replace("-", ""); }
    String code(String chars, int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(chars.charAt(rnd.nextInt(chars.length())));
        return b.toString();
    }

    // ---- users ----
    String createUser(String phone, String password, String region, String inviterId) {
        String uid = id(), invite;
        long t = now();
        do invite = code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8); while (byKey(accounts, "inviteCode", invite) != null);
        accounts.put(uid, m("id", uid, "username", phone, "telphone", phone, "region", region, "inviterId", inviterId,
                "inviteCode", invite, "isSalesman", 0, "status", 1, "createDate", t, "createUser", uid));
        passwords.put(uid, password);
        infos.put(uid, m("id", id(), "userAccountId", uid, "nickName", phone, "telphone", phone, "woostalkId", "u" + code("0123456789", 9),
                "avaterUrl", "", "chatCover", "", "momentCover", "", "district", "", "gender", 0, "comments", "",
                "sparePhoneNumber", "", "isHidePhone", 0, "isUdpatedWoostlak", 0, "createDate", t, "createUser", uid));
        settings.put(uid, m("id", id(), "userAccountId", uid, "isAllowAddGroup", 1, "isAllowFindmeByTelphone", 1,
                "isAllowFindmeByWoostalk", 1, "isOpenFriendAuthentication", 1, "isOpenMessageNotdisturb", 0,
                "isReciveEssageNotification", 1, "isRecivePokeNotification", 1, "createDate", t, "createUser", uid));
        return uid;
    }
    static String byKey(Map<String, Map<String, Object>> table, String k, Object v) {
        for (Map.Entry<String, Map<String, Object>> e : table.entrySet()) if (v != null && v.equals(e.getValue().get(k))) return e.getKey();
        return null;
    }
    String userByPhone(String phone) { return byKey(accounts, "telphone", phone); }
    /** A copy of the user's userInfo; 90002 when there is no such user. */
    Map<String, Object> info(String uid) {
        Map<String, Object> i = uid == null ? null : infos.get(uid);
        if (i == null) throw fail(90002, "user not found");
        return new LinkedHashMap<>(i);
    }
    int setting(String uid, String k) { return num(settings.get(uid), k); }
    /** The name {@code viewer} sees for {@code uid}: the viewer's remark, else the nickname. */
    String name(String viewer, String uid) {
        Map<String, Object> side = sides.get(viewer + ">" + uid);
        String remark = side == null ? "" : (String) side.get("userRemarks");
        return remark == null || remark.isEmpty() ? (String) info(uid).get("nickName") : remark;
    }
    List<Map<String, Object>> infosOf(Collection<String> uids) {
        return uids.stream().filter(infos::containsKey).map(this::info).collect(Collectors.toList());
    }

    // ---- friends ----
    Map<String, Object> relation(String a, String b) {
        for (Map<String, Object> r : friends.values())
            if (a.equals(r.get("fromUserAccountId")) && b.equals(r.get("toUserAccountId"))
                    || b.equals(r.get("fromUserAccountId")) && a.equals(r.get("toUserAccountId"))) return r;
        return null;
    }
    boolean areFriends(String a, String b) { Map<String, Object> r = relation(a, b); return r != null && num(r, "status") == 1; }
    List<String> friendsOf(String uid) {
        return friends.values().stream().filter(r -> num(r, "status") == 1 && (uid.equals(r.get("fromUserAccountId")) || uid.equals(r.get("toUserAccountId"))))
                .map(r -> other(r, uid)).collect(Collectors.toList());
    }
    static String other(Map<String, Object> rel, String uid) {
        return (String) rel.get(uid.equals(rel.get("fromUserAccountId")) ? "toUserAccountId" : "fromUserAccountId");
    }
    /** friendAplyStatus as the viewer sees it: 0/1/-1 for the sender, 2/3/-2 for the receiver. */
    static int viewStatus(Map<String, Object> rel, String viewer) {
        int st = num(rel, "status");
        return viewer.equals(rel.get("fromUserAccountId")) ? st : st == 0 ? 2 : st == 1 ? 3 : -2;
    }
    /** The settings {@code a} keeps about {@code b} (remark, description, switches). */
    Map<String, Object> side(String a, String b) {
        return sides.computeIfAbsent(a + ">" + b, k -> m("userRemarks", "", "userDescribe", "", "sparePhone", "", "userCart", "",
                "isNotDisturb", 0, "isToTop", 0, "isOpenScreenshotsNotice", 0));
    }
    boolean blocked(String owner, String uid) { return blacklists.getOrDefault(owner, Set.of()).contains(uid); }

    /** Sends a friend request; it waits for the target unless the target skips verification or had asked first. */
    Map<String, Object> request(String from, String to) {
        if (from.equals(to)) throw fail(90001, "you cannot add yourself");
        info(to);
        if (blocked(to, from)) throw fail(90003, "this user does not accept your request");
        Map<String, Object> r = relation(from, to);
        if (r != null && num(r, "status") == 1) throw fail(90004, "you are already friends");
        boolean theyAsked = r != null && num(r, "status") == 0 && to.equals(r.get("fromUserAccountId"));
        if (r == null) { String fid = id(); friends.put(fid, r = m("id", fid)); }
        if (!theyAsked) r.putAll(m("fromUserAccountId", from, "toUserAccountId", to, "createUser", from));
        r.putAll(m("status", theyAsked || setting(to, "isOpenFriendAuthentication") == 0 ? 1 : 0, "appliacntDate", now(),
                "createDate", now(), "hidden", new ArrayList<String>()));
        if (num(r, "status") == 0) notice(to, TextMessage.obtain(name(to, from) + " wants to add you as a friend", "{\"type\":\"1\"}"));
        return r;
    }

    // ---- groups ----
    Map<String, Object> group(String gid) {
        Map<String, Object> g = gid == null ? null : groups.get(gid);
        if (g == null) throw fail(90002, "the group has been dismissed");
        return g;
    }
    List<Map<String, Object>> membersOf(String gid, int status) {
        return members.getOrDefault(gid, List.of()).stream().filter(x -> num(x, "status") == status).collect(Collectors.toList());
    }
    Map<String, Object> member(String gid, String uid) {
        for (Map<String, Object> x : members.getOrDefault(gid, List.of())) if (uid.equals(x.get("userAccountId"))) return x;
        return null;
    }
    boolean isMember(String gid, String uid) { Map<String, Object> x = member(gid, uid); return x != null && num(x, "status") == 1; }
    /** Adds {@code uid} to the group (status 1) or to its audit queue (status 0); an existing record is updated. */
    Map<String, Object> join(String gid, String uid, int status) {
        Map<String, Object> x = member(gid, uid);
        if (x == null) members.computeIfAbsent(gid, k -> new ArrayList<>()).add(x = m("groupMemberId", id(), "userAccountId", uid,
                "groupMemberNickName", "", "groupMemberTelphone", "", "groupMemberComments", "", "isGroupMaster", 0, "isGroupManager", 0,
                "isNotDisturb", 0, "isSaveContact", 0, "isToTop", 0, "createDate", now()));
        x.put("status", Math.max(status, num(x, "status")));
        if (num(x, "status") == 1) RongIMClient.getInstance().joinGroup(gid, uid);
        return x;
    }

    // ---- system notices ----
    /** Registers the service account's name with the IM service and sends {@code to} a notice from it; its extra routes a tap in the app. */
    void notice(String to, MessageContent content) {
        RongUserInfoManager.getInstance().setUserInfo(new UserInfo(adminId, (String) infos.get(adminId).get("nickName"), Uri.EMPTY));
        Message msg = Message.obtain(adminId, Conversation.ConversationType.SYSTEM, content);
        msg.setSenderUserId(adminId);
        RongIMClient.getInstance().deliver(to, msg);
    }

    // ---- membership (billing stand-in: only tests grant it) ----
    Map<String, Object> vip(String uid) {
        Long exp = memberships.get(uid);
        boolean valid = exp != null && exp > now();
        Map<String, Object> acc = accounts.get(uid);
        return m("status", valid ? "1" : "0", "memberExpirationDate", exp == null ? null : String.valueOf(exp),
                "body", m("user", m("isMember", exp != null, "isMemberValid", valid, "isMemberExpired", exp != null && !valid,
                        "isSalesman", num(acc, "isSalesman"), "inviteCode", acc.get("inviteCode"))));
    }

    // ---- fixed reference data ----
    /** VIP plans: type, name, price (CNY), days. */
    static final List<Map<String, Object>> PLANS = new ArrayList<>();
    /** Provinces, cities and districts of China (GB/T 2260 codes as ids). */
    static final List<Map<String, Object>> PROVINCES = new ArrayList<>(), CITIES = new ArrayList<>(), DISTRICTS = new ArrayList<>();
    /** Country calling codes for the country picker. */
    static final List<Map<String, Object>> REGIONS = new ArrayList<>();
    static {
        for (String p : "1 月卡 30 30|2 季卡 80 90|3 年卡 298 365".split("\\|")) {
            String[] f = p.split(" ");
            double price = Double.parseDouble(f[2]);
            PLANS.add(m("id", "plan" + f[0], "type", Integer.parseInt(f[0]), "priceType", f[1], "price", price, "days", Integer.parseInt(f[3]),
                    "priceDay", String.format("%.2f", price / Integer.parseInt(f[3])), "activityIsRuning", 0));
        }
        String[] china = {
                "110000北京市:110100北京市=110101东城区,110102西城区,110105朝阳区,110108海淀区",
                "310000上海市:310100上海市=310101黄浦区,310104徐汇区,310115浦东新区",
                "330000浙江省:330100杭州市=330102上城区,330105拱墅区,330106西湖区;330200宁波市=330203海曙区,330212鄞州区",
                "440000广东省:440100广州市=440104越秀区,440105海珠区,440106天河区;440300深圳市=440303罗湖区,440304福田区,440305南山区",
                "510000四川省:510100成都市=510104锦江区,510105青羊区,510107武侯区"};
        for (String p : china) {
            String[] pc = p.split(":");
            String pid = pc[0].substring(0, 6);
            PROVINCES.add(m("id", pid, "proName", pc[0].substring(6), "proRemark", "", "provienceNumber", pid, "countryId", "1", "code", Integer.parseInt(pid)));
            for (String c : pc[1].split(";")) {
                String[] cd = c.split("=");
                String cid = cd[0].substring(0, 6);
                CITIES.add(m("id", cid, "cityName", cd[0].substring(6), "cityNumber", cid, "proId", pid, "code", Integer.parseInt(cid)));
                for (String d : cd[1].split(","))
                    DISTRICTS.add(m("id", d.substring(0, 6), "districtName", d.substring(6), "districtNumber", d.substring(0, 6), "cityId", cid,
                            "code", Integer.parseInt(d.substring(0, 6))));
            }
        }
        for (String r : ("86 中国 China|852 中国香港 Hong Kong|853 中国澳门 Macao|886 中国台湾 Taiwan|1 美国 United States|"
                + "1 加拿大 Canada|44 英国 United Kingdom|81 日本 Japan|82 韩国 South Korea|65 新加坡 Singapore|60 马来西亚 Malaysia|"
                + "66 泰国 Thailand|61 澳大利亚 Australia|49 德国 Germany|33 法国 France|7 俄罗斯 Russia|91 印度 India").split("\\|")) {
            String[] f = r.split(" ", 3);
            REGIONS.add(m("region", f[0], "locale", m("zh", f[1], "en", f[2])));
        }
    }
}
