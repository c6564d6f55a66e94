/*
 * One shared instance over a private SharedPreferences file named "session". init must run first,
 * because every other method reads prefs, which stays null until then. The stored login JSON is
 * the single sign-in marker: isLoggedIn reads it, and so does HttpClient when it sets the request
 * token. The other keys hold per-account tokens, a few strings and yes/no switches, several of
 * them keyed by an id.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The signed-in session and the app's small persistent flags, kept in SharedPreferences.
 * setSession("") signs out: it clears the stored login.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    private Context context;
    private SharedPreferences prefs;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        initSession();
    }

    /**
     * Opens the "session" file. init already calls it, and calling it again yields the same file.
     */
    public void initSession() {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setSession(String loginJson) {
        // A null or empty value removes only the "login" key; per-account tokens and every flag
        // stay stored.
        if (loginJson == null || loginJson.isEmpty()) {
            prefs.edit().remove("login").apply();
        } else {
            saveUserInfo(loginJson);
        }
    }

    public String getLoginJson() {
        // Returns an empty string when nothing is stored, which is what isLoggedIn checks.
        return prefs.getString("login", "");
    }

    public void saveUserInfo(String loginJson) {
        prefs.edit().putString("login", loginJson).apply();
    }

    public void saveLoginToken(String token, String accountId) {
        // There is one key per account: accountId "42" stores under "token_42", so the tokens of
        // several accounts live side by side.
        prefs.edit().putString("token_" + accountId, token).apply();
    }

    public String getTokenFor(String accountId) {
        return prefs.getString("token_" + accountId, "");
    }

    public boolean isLoggedIn() {
        return !getLoginJson().isEmpty();
    }

    private void put(String key, boolean value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setNeedRefresh(boolean value) {
        put("refresh_contacts", value);
    }

    public boolean isNeedRefresh() {
        return prefs.getBoolean("refresh_contacts", false);
    }

    public void setGroupChanged(boolean value) {
        put("refresh_groups", value);
    }

    public boolean isGroupChanged() {
        return prefs.getBoolean("refresh_groups", false);
    }

    public void setListDirty(boolean value) {
        put("refresh_moments", value);
    }

    public boolean isListDirty() {
        return prefs.getBoolean("refresh_moments", false);
    }

    public void setUserInfoChanged(boolean value) {
        put("refresh_user", value);
    }

    public boolean isUserInfoChanged() {
        return prefs.getBoolean("refresh_user", false);
    }

    public void setHasUnread(String userId, boolean value) {
        put("unread_" + userId, value);
    }

    public boolean hasUnread(String userId) {
        return prefs.getBoolean("unread_" + userId, false);
    }

    public void setUnreadCount(int count) {
        prefs.edit().putInt("unread_count", count).apply();
    }

    public int getUnreadCount() {
        return prefs.getInt("unread_count", 0);
    }

    public void setGroupScreenshotNoticeOn(String groupId, boolean on) {
        put("shot_group_" + groupId, on);
    }

    public boolean isGroupScreenshotNoticeOn(String groupId) {
        return prefs.getBoolean("shot_group_" + groupId, false);
    }

    public void setPrivateScreenshotNoticeOn(String targetId, boolean on) {
        put("shot_private_" + targetId, on);
    }

    public boolean isPrivateScreenshotNoticeOn(String targetId) {
        return prefs.getBoolean("shot_private_" + targetId, false);
    }

    public boolean isMessageRemindEnabled(String accountId) {
        // Reminders and pokes default to on when never set; every other boolean switch here
        // defaults to off.
        return prefs.getBoolean("remind_" + accountId, true);
    }

    public void setMessageRemindEnabled(String accountId, boolean on) {
        put("remind_" + accountId, on);
    }

    public boolean isPokeEnabled(String accountId) {
        return prefs.getBoolean("poke_" + accountId, true);
    }

    /**
     * The arguments run (on, accountId), the reverse of setMessageRemindEnabled.
     */
    public void setPokeEnabled(boolean on, String accountId) {
        put("poke_" + accountId, on);
    }

    public String getChatBg() {
        return prefs.getString("chat_bg", "");
    }

    public void setChatBg(String path) {
        prefs.edit().putString("chat_bg", path).apply();
    }

    public void putFile(String key, File file) {
        // Stores the absolute path under "file_" plus key, which getQrPath reads back with the
        // same key. file must not be null.
        prefs.edit().putString("file_" + key, file.getAbsolutePath()).apply();
    }

    public String getQrPath(String key) {
        return prefs.getString("file_" + key, "");
    }

    public String getLanguage() {
        return prefs.getString("language", "");
    }

    public void setFriendIds(String ids) {
        prefs.edit().putString("friend_ids", ids).apply();
    }

    public void saveOutTradeNo(String outTradeNo) {
        prefs.edit().putString("out_trade_no", outTradeNo).apply();
    }
}
