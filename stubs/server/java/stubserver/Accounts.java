// Stand-in for the app's backend, which cannot be reached: accounts and login, SMS codes, profile and
// settings, membership and the billing stand-in (orders are never paid), invitations, regions, upload
// tokens and the version check.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubserver.Store.*;
import static stubserver.StubServer.fail;

final class Accounts {
    private Accounts() {}

    /** The newest release of the app (its manifest's versionCode) and where it is downloaded. */
    static final int NEWEST_VERSION_CODE = 1;
    static final String DOWNLOAD_URL = "http://www.chatapp.example/download/woostalk.apk";

    static void register(Map<String, StubServer.Api> r, Store s) {
        r.put("userAccount/sendSms", q -> {
            String phone = q.s("telphone", "");
            if (!phone.matches("\\d{5,15}")) return m("sendSmsFlag", "fail", "sendSmsMessage", "invalid phone number");
            String code = s.code("0123456789", 6);
            s.smsCodes.put(phone, code);
            s.smsValid.put(phone, code);
            return m("sendSmsFlag", "ok", "sendSmsMessage", "verification code sent");
        });
        r.put("userAccount/register", q -> {
            String phone = q.s("telphone", q.s("telPhone", q.s("username", ""))), pwd = password(q.s("password", q.s("oldPasswWord")));
            if (!phone.matches("\\d{5,15}")) throw fail(90001, "invalid phone number");
            if (s.userByPhone(phone) != null) throw fail(90004, "this phone number is already registered");
            String inviter = q.s("inviterId", "");
            if (!inviter.isEmpty() && byKey(s.accounts, "inviteCode", inviter) == null) throw fail(90002, "invite code not found");
            checkCode(s, phone, q.s("tryCode"));
            return m("userAccountId", s.createUser(phone, pwd, q.s("region", "86").replace("+", ""), inviter.isEmpty() ? null : inviter));
        });
        r.put("userAccount/login", q -> {
            String uid = s.userByPhone(q.s("username", ""));
            if (uid == null || uid.equals(s.adminId) || !s.passwords.get(uid).equals(q.s("password")))
                throw fail(90001, "wrong phone number or password");
            String token = s.token();
            s.tokens.put(token, uid);
            List<Map<String, Object>> quiet = new ArrayList<>();
            for (String f : s.friendsOf(uid)) flags(quiet, s.side(uid, f), "userAccountId", f);
            for (Map.Entry<String, List<Map<String, Object>>> g : s.members.entrySet())
                if (s.isMember(g.getKey(), uid)) flags(quiet, s.member(g.getKey(), uid), "groupId", g.getKey());
            // The IM token is built locally as "im:" plus the user id, with code 200, rather than
            // being issued by the IM service's server API, which is where a real client token for
            // connecting would come from.
            return m("loginToken", token, "userAccount", new LinkedHashMap<>(s.accounts.get(uid)), "userInfo", s.info(uid),
                    "userSettings", new LinkedHashMap<>(s.settings.get(uid)), "adminUser", s.info(s.adminId),
                    "rongyunToken", m("code", 200, "token", "im:" + uid, "userId", uid), "notDisturbAndTopUsers", quiet);
        });
        r.put("userAccount/updateUserPassword", q -> {
            String phone = q.s("telphone", ""), uid = s.userByPhone(phone), pwd = password(q.s("newPassword", q.s("password")));
            if (uid == null) throw fail(90002, "this phone number is not registered");
            checkCode(s, phone, q.s("tryCode"));
            s.passwords.put(uid, pwd);
            s.tokens.values().removeIf(uid::equals);
            return m("updatePasswordFlag", "ok");
        });
        r.put("userAccount/updatePassword", q -> {
            String me = q.actor("userAccountId"), old = q.s("oldPassword", q.s("oldPasswWord"));
            if (old != null && !old.equals(s.passwords.get(me))) throw fail(90001, "the old password is wrong");
            s.passwords.put(me, password(q.s("newPassword", q.s("password"))));
            return m("updatePasswordFlag", "ok");
        });
        r.put("userAccount/loginout", q -> { q.me(); s.tokens.remove(q.token); return m("loginOutFlag", "ok"); });
        r.put("userAccount/getUserStatus", q -> { String uid = q.s("userAccountId", q.me()); s.info(uid); return s.vip(uid); });
        r.put("app/profile", q -> s.vip(q.me()));
        r.put("userAccount/updateInviterId", q -> {
            Map<String, Object> acc = s.accounts.get(q.actor("userAccountId"));
            String code = q.need("inviterId");
            if (acc.get("inviterId") != null) throw fail(90004, "an inviter is already bound");
            if (byKey(s.accounts, "inviteCode", code) == null || code.equals(acc.get("inviteCode"))) throw fail(90002, "invite code not found");
            acc.put("inviterId", code);
            return m("updateInviterFlag", "ok");
        });
        r.put("app/salesman/performance/summary", q -> {
            String code = (String) s.accounts.get(q.me()).get("inviteCode");
            long n = s.accounts.values().stream().filter(a -> code.equals(a.get("inviterId"))).count();
            return m("body", m("records", List.of(m("inviterId", code, "inviteCount", n)), "total", 1));
        });
        r.put("app/version/isUpToDate", q -> {
            Integer sent = q.i("versionCode");
            if (sent == null) throw fail(90001, "versionCode is required");
            return m("updateFalg", "ok", "force", false, "downloadUrl", sent < NEWEST_VERSION_CODE ? DOWNLOAD_URL : "");
        });

        r.put("userInfo/getUserInfo", q -> {
            String from = q.actor("fromUserAccountId"), to = q.s("toUserAccountId", from);
            Map<String, Object> rel = s.relation(from, to), side = s.side(from, to);
            boolean friend = s.areFriends(from, to);
            return m("userInfo", with(s.info(to), "userRemarks", side.get("userRemarks")), "isMyFriend", friend ? 1 : 0,
                    "friendId", friend ? rel.get("id") : null, "friendRemark", side.get("userRemarks"), "isAddBlackList", s.blocked(from, to) ? "1" : "0",
                    "isNotDisturb", side.get("isNotDisturb"), "isToTop", side.get("isToTop"), "isOpenScreenshotsNotice", side.get("isOpenScreenshotsNotice"));
        });
        r.put("userInfo/updateMyUserInfo", q -> {
            String me = q.me();
            Map<String, Object> info = s.infos.get(me);
            if (!q.s("userInfoId", (String) info.get("id")).equals(info.get("id"))) throw fail(90003, "you can only edit your own profile");
            String wid = q.s("woostalkId");
            if (wid != null && !wid.equals(info.get("woostalkId"))) {
                if (num(info, "isUdpatedWoostlak") == 1) throw fail(90003, "the account id can be changed only once");
                if (!wid.matches("[A-Za-z][A-Za-z0-9_-]{5,19}")) throw fail(90001, "invalid account id");
                if (byKey(s.infos, "woostalkId", wid) != null) throw fail(90004, "this account id is taken");
                info.putAll(m("woostalkId", wid, "isUdpatedWoostlak", 1));
            }
            q.patch(info, "avaterUrl", "chatCover", "momentCover", "district", "isHidePhone", "nickName", "gender", "comments",
                    "sparePhoneNumber", "birthday", "email");
            info.put("updateDate", now());
            return m("updateFalg", "ok");
        });
        r.put("user/settings/updateUserSetting", q -> {
            Map<String, Object> set = s.settings.get(q.actor("userAccountId"));
            q.patch(set, "isAllowFindmeByTelphone", "isAllowFindmeByWoostalk", "isOpenFriendAuthentication", "isAllowAddGroup",
                    "isReciveEssageNotification", "isRecivePokeNotification", "isOpenMessageNotdisturb", "startDate", "endDate");
            set.putAll(m("udpateDate", now(), "udpateUser", q.me()));
            return m("updateUserSettingFlag", "ok");
        });

        r.put("payment/specifications/getAllMoment", q -> m("payMentSpecifications", PLANS));
        StubServer.Api order = q -> {
            String me = q.me(), type = q.need("type");
            Map<String, Object> plan = PLANS.stream().filter(p -> type.equals(String.valueOf(p.get("type")))).findFirst()
                    .orElseThrow(() -> fail(90001, "unknown plan"));
            String no = "SO" + now() + s.code("0123456789", 4), nonce = s.token();
            Map<String, Object> o = m("id", s.id(), "outTradeNo", no, "type", plan.get("type"), "price", plan.get("price"), "userAccountId", me,
                    "status", "0", "payCodeUrl", "weixin://wxpay/bizpayurl?pr=" + s.code("abcdefghijkmnpqrstuvwxyz23456789", 7), "createDate", now());
            s.orders.put(no, o);
            // These values only have the shape of a WeChat Pay app payment. The prepay id and the
            // pay code URL's parameter are random rather than obtained from WeChat Pay. The app id
            // and merchant id are fixed values. "sign" is an etag of prepay id, nonce and
            // timestamp, not WeChat Pay's signature over all the fields keyed with the merchant
            // secret.
            String ts = String.valueOf(now() / 1000), prepay = "wx" + s.token();
            return m("wxCreateOrderFlag", "ok", "order", o, "body", m("outTradeNo", no, "appid", "wx0000000000000000", "partnerid", "1000000000",
                    "prepayid", prepay, "package", "Sign=WXPay", "packageX", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                    "sign", StubServer.etag((prepay + nonce + ts).getBytes(StandardCharsets.UTF_8))));
        };
        r.put("pay/order/create", order);
        r.put("app/wx/order", order);

        r.put("location/provience/getAllProviences", q -> m("proviences", filter(PROVINCES, "countryId", q.s("countryId", "1"))));
        r.put("location/city/getAllCitys", q -> m("citys", filter(CITIES, "proId", q.need("proId"))));
        r.put("location/district/getAllDistricts", q -> m("districts", filter(DISTRICTS, "cityId", q.need("cityId"))));
        r.put("qiniu/token/getEasyUploadToken", q -> {
            q.me();
            String policy = Base64.getUrlEncoder().encodeToString(StubServer.GSON.toJson(m("scope", "media", "deadline", now() / 1000 + 3600))
                    .getBytes(StandardCharsets.UTF_8));
            // A Qiniu upload token is an access key, an HMAC-SHA1 signature of the encoded put
            // policy, and the policy, joined by colons. This one keeps the URL-safe Base64 policy
            // (scope and a deadline one hour ahead, in seconds) last. In place of the key and the
            // signature it puts a fixed prefix and a random value.
            String token = "stand-in:" + s.token() + ":" + policy;
            s.uploadTokens.add(token);
            return m("easyUploadToken", token);
        });
    }

    private static String password(String p) {
        if (p == null || !p.matches("\\S{6,24}")) throw fail(90001, "the password must be 6-24 characters without spaces");
        return p;
    }
    private static void checkCode(Store s, String phone, String code) {
        if (code == null || !code.equals(s.smsValid.get(phone))) throw fail(90001, "wrong verification code");
        s.smsValid.remove(phone);
    }
    private static void flags(List<Map<String, Object>> out, Map<String, Object> src, String k, String id) {
        if (num(src, "isNotDisturb") == 1 || num(src, "isToTop") == 1)
            out.add(m(k, id, "isNotDisturb", num(src, "isNotDisturb"), "isToTop", num(src, "isToTop")));
    }
    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String k, String v) {
        return rows.stream().filter(x -> v.equals(x.get(k))).toList();
    }
}
