/*
 * Holds the parsed reply to a login request: the top level groups the account record, the user's
 * profile, the user's settings, a second profile held as adminUser, the Rongyun token and a
 * loosely typed list. The classes are shaped for Gson, which fills fields by reflection and
 * matches each JSON key to the field name, except the token field renamed with SerializedName. No
 * class holds logic, so every getter returns exactly what was parsed. That means null for an
 * absent object, string or Object field, and 0 for an absent number. Callers walk from the
 * top-level getters into the nested beans and must null-check each step.
 */
package com.quateza.baselibrary.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends BaseResponseEntity, so Gson also fills the fields declared there on the same object. Any
 * of the six sections below can be null when the reply omits that key or sends it as JSON null.
 */
public class LoginResponseEntity extends BaseResponseEntity {

    /**
     * Each nested section is a static nested class, so Gson can create it without an outer
     * LoginResponseEntity instance.
     */
    private UserAccountBean userAccount;
    private UserInfoBean userInfo;
    private UserSettingsBean userSettings;
    private AdminUserBean adminUser;
    /**
     * The whole token object, not only the token string; its code and errorMessage travel with it.
     */
    private RongyunTokenBean rongyunToken;
    /**
     * With a wildcard element type Gson has no class to bind to, so elements arrive as its generic
     * forms: maps for JSON objects, Double for numbers, String, Boolean or nested lists. Callers
     * must inspect or cast each element themselves.
     */
    private List<?> notDisturbAndTopUsers;

    public UserAccountBean getUserAccount() {
        return userAccount;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public UserSettingsBean getUserSettings() {
        return userSettings;
    }

    public AdminUserBean getAdminUser() {
        return adminUser;
    }

    public RongyunTokenBean getRongyunToken() {
        return rongyunToken;
    }

    /**
     * Returns the list as parsed or set, with no copy made here, so changes made through the
     * returned reference show up in this object.
     */
    public List<?> getNotDisturbAndTopUsers() {
        return notDisturbAndTopUsers;
    }

    public void setUserAccount(UserAccountBean userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserSettings(UserSettingsBean userSettings) {
        this.userSettings = userSettings;
    }

    public void setAdminUser(AdminUserBean adminUser) {
        this.adminUser = adminUser;
    }

    public void setRongyunToken(RongyunTokenBean rongyunToken) {
        this.rongyunToken = rongyunToken;
    }

    /**
     * Replaces the reference outright; passing null clears the section, and the getter then
     * returns null.
     */
    public void setNotDisturbAndTopUsers(List<?> notDisturbAndTopUsers) {
        this.notDisturbAndTopUsers = notDisturbAndTopUsers;
    }

    /**
     * Login account record, kept separate from UserInfoBean; userAccountId in the profile and
     * settings beans holds a value of the same kind as this id.
     */
    public static class UserAccountBean {
        /**
         * Primitive long, so a missing key leaves 0. Gson also skips a JSON null for a primitive,
         * which again leaves 0, so 0 cannot be told apart from absent.
         */
        private long createDate;
        private String createUser;
        /**
         * Declared as Object, so a JSON string arrives as String, a number as Double and an object
         * as a map. Callers need an instanceof check before casting.
         */
        private Object email;
        private String id;
        private String inviterId;
        /**
         * Flags are plain ints with no range check. A JSON value 1 gives 1, and a missing key
         * gives 0, the same as an explicit 0.
         */
        private int isSalesman;
        /**
         * Copied straight from the reply when the reply includes it; nothing here transforms it.
         */
        private String password;
        private String region;
        private int status;
        private String telphone;
        /**
         * Object rather than long. A numeric value comes back as Double, so reading it as Long
         * with a cast throws ClassCastException; convert through Number instead.
         */
        private Object updateDate;
        private Object updateUser;
        private String username;

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Object getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getInviterId() {
            return inviterId;
        }

        public int getIsSalesman() {
            return isSalesman;
        }

        public String getPassword() {
            return password;
        }

        public String getRegion() {
            return region;
        }

        public int getStatus() {
            return status;
        }

        public String getTelphone() {
            return telphone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public String getUsername() {
            return username;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInviterId(String inviterId) {
            this.inviterId = inviterId;
        }

        public void setIsSalesman(int isSalesman) {
            this.isSalesman = isSalesman;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Profile of the logged-in user, keyed to the account by userAccountId. AdminUserBean carries
     * the same field names but some differ in type.
     */
    public static class UserInfoBean {
        private String avaterUrl;
        private Object birthday;
        private String chatCover;
        private String comments;
        private long createDate;
        private String createUser;
        private String district;
        /**
         * Object-typed like email and birthday; its JSON shape is taken as whatever arrives.
         */
        private Object ecode;
        private Object email;
        private int gender;
        private String id;
        /**
         * Held as String here, while AdminUserBean holds the same key as int. Code that reads both
         * profiles must convert between them. Gson accepts a JSON number for a String field, for
         * example 1 becomes "1".
         */
        private String isHidePhone;
        /**
         * The Java name is also the JSON key under Gson's default naming. Renaming this or any
         * other field changes which key is read unless a SerializedName annotation keeps the old
         * key.
         */
        private String isUdpatedWoostlak;
        private String momentCover;
        /**
         * Plain strings from the reply; the two pinyin fields below are not derived from nickName
         * in this class, so setting one does not update the others.
         */
        private String nickName;
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        private String sparePhoneNumber;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        private String woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getChatCover() {
            return chatCover;
        }

        public String getComments() {
            return comments;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getDistrict() {
            return district;
        }

        public Object getEcode() {
            return ecode;
        }

        public Object getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getIsHidePhone() {
            return isHidePhone;
        }

        public String getIsUdpatedWoostlak() {
            return isUdpatedWoostlak;
        }

        public String getMomentCover() {
            return momentCover;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNickNameFirstPinyin() {
            return nickNameFirstPinyin;
        }

        public String getNickNamePinyin() {
            return nickNamePinyin;
        }

        public String getSparePhoneNumber() {
            return sparePhoneNumber;
        }

        public String getTelphone() {
            return telphone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public String getWoostalkId() {
            return woostalkId;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setChatCover(String chatCover) {
            this.chatCover = chatCover;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsHidePhone(String isHidePhone) {
            this.isHidePhone = isHidePhone;
        }

        public void setIsUdpatedWoostlak(String isUdpatedWoostlak) {
            this.isUdpatedWoostlak = isUdpatedWoostlak;
        }

        public void setMomentCover(String momentCover) {
            this.momentCover = momentCover;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
            this.nickNameFirstPinyin = nickNameFirstPinyin;
        }

        public void setNickNamePinyin(String nickNamePinyin) {
            this.nickNamePinyin = nickNamePinyin;
        }

        public void setSparePhoneNumber(String sparePhoneNumber) {
            this.sparePhoneNumber = sparePhoneNumber;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setWoostalkId(String woostalkId) {
            this.woostalkId = woostalkId;
        }
    }

    /**
     * Per-user privacy and notification switches, linked to the account by userAccountId. Each
     * switch is an int flag rather than boolean, so JSON true or false would not bind to these
     * fields.
     */
    public static class UserSettingsBean {
        private long createDate;
        private String createUser;
        /**
         * startDate and endDate are untyped Objects, so their JSON form decides the Java type the
         * caller receives.
         */
        private Object endDate;
        private String id;
        /**
         * Like every int switch in this class, a missing key reads as 0, so code that treats 0 as
         * off will treat an absent setting as off.
         */
        private int isAllowAddGroup;
        private int isAllowFindmeByTelphone;
        private int isAllowFindmeByWoostalk;
        private int isOpenFriendAuthentication;
        private int isOpenMessageNotdisturb;
        private int isReciveEssageNotification;
        private int isRecivePokeNotification;
        private Object startDate;
        /**
         * Spelled udpateDate and udpateUser here, unlike updateDate elsewhere. Gson reads the key
         * exactly as the field is spelled, so these fields fill only from keys with this spelling.
         */
        private Object udpateDate;
        private Object udpateUser;
        private String userAccountId;

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Object getEndDate() {
            return endDate;
        }

        public String getId() {
            return id;
        }

        public int getIsAllowAddGroup() {
            return isAllowAddGroup;
        }

        public int getIsAllowFindmeByTelphone() {
            return isAllowFindmeByTelphone;
        }

        public int getIsAllowFindmeByWoostalk() {
            return isAllowFindmeByWoostalk;
        }

        public int getIsOpenFriendAuthentication() {
            return isOpenFriendAuthentication;
        }

        public int getIsOpenMessageNotdisturb() {
            return isOpenMessageNotdisturb;
        }

        public int getIsReciveEssageNotification() {
            return isReciveEssageNotification;
        }

        public int getIsRecivePokeNotification() {
            return isRecivePokeNotification;
        }

        public Object getStartDate() {
            return startDate;
        }

        public Object getUdpateDate() {
            return udpateDate;
        }

        public Object getUdpateUser() {
            return udpateUser;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setEndDate(Object endDate) {
            this.endDate = endDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAllowAddGroup(int isAllowAddGroup) {
            this.isAllowAddGroup = isAllowAddGroup;
        }

        public void setIsAllowFindmeByTelphone(int isAllowFindmeByTelphone) {
            this.isAllowFindmeByTelphone = isAllowFindmeByTelphone;
        }

        public void setIsAllowFindmeByWoostalk(int isAllowFindmeByWoostalk) {
            this.isAllowFindmeByWoostalk = isAllowFindmeByWoostalk;
        }

        public void setIsOpenFriendAuthentication(int isOpenFriendAuthentication) {
            this.isOpenFriendAuthentication = isOpenFriendAuthentication;
        }

        public void setIsOpenMessageNotdisturb(int isOpenMessageNotdisturb) {
            this.isOpenMessageNotdisturb = isOpenMessageNotdisturb;
        }

        public void setIsReciveEssageNotification(int isReciveEssageNotification) {
            this.isReciveEssageNotification = isReciveEssageNotification;
        }

        public void setIsRecivePokeNotification(int isRecivePokeNotification) {
            this.isRecivePokeNotification = isRecivePokeNotification;
        }

        public void setStartDate(Object startDate) {
            this.startDate = startDate;
        }

        public void setUdpateDate(Object udpateDate) {
            this.udpateDate = udpateDate;
        }

        public void setUdpateUser(Object udpateUser) {
            this.udpateUser = udpateUser;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }
    }

    /**
     * Second full profile, populated from the adminUser key. It mirrors UserInfoBean, but
     * chatCover, comments and district are Object and the two flag fields are int.
     */
    public static class AdminUserBean {
        private String avaterUrl;
        private Object birthday;
        /**
         * Object here, though the matching field in UserInfoBean is String, so a value copied
         * across needs a toString or cast.
         */
        private Object chatCover;
        private Object comments;
        private long createDate;
        private String createUser;
        private Object district;
        private Object ecode;
        private Object email;
        private int gender;
        private String id;
        /**
         * int here where UserInfoBean uses String. A JSON string such as "1" still parses into 1,
         * but a non-numeric string makes Gson throw during parsing.
         */
        private int isHidePhone;
        private int isUdpatedWoostlak;
        private String momentCover;
        private String nickName;
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        private String sparePhoneNumber;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        /**
         * The last profile field; like the others it is set only from the reply or the setter
         * below.
         */
        private String woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getChatCover() {
            return chatCover;
        }

        public Object getComments() {
            return comments;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Object getDistrict() {
            return district;
        }

        public Object getEcode() {
            return ecode;
        }

        public Object getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public int getIsHidePhone() {
            return isHidePhone;
        }

        public int getIsUdpatedWoostlak() {
            return isUdpatedWoostlak;
        }

        public String getMomentCover() {
            return momentCover;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNickNameFirstPinyin() {
            return nickNameFirstPinyin;
        }

        public String getNickNamePinyin() {
            return nickNamePinyin;
        }

        public String getSparePhoneNumber() {
            return sparePhoneNumber;
        }

        public String getTelphone() {
            return telphone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public String getWoostalkId() {
            return woostalkId;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setChatCover(Object chatCover) {
            this.chatCover = chatCover;
        }

        public void setComments(Object comments) {
            this.comments = comments;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsHidePhone(int isHidePhone) {
            this.isHidePhone = isHidePhone;
        }

        public void setIsUdpatedWoostlak(int isUdpatedWoostlak) {
            this.isUdpatedWoostlak = isUdpatedWoostlak;
        }

        public void setMomentCover(String momentCover) {
            this.momentCover = momentCover;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
            this.nickNameFirstPinyin = nickNameFirstPinyin;
        }

        public void setNickNamePinyin(String nickNamePinyin) {
            this.nickNamePinyin = nickNamePinyin;
        }

        public void setSparePhoneNumber(String sparePhoneNumber) {
            this.sparePhoneNumber = sparePhoneNumber;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setWoostalkId(String woostalkId) {
            this.woostalkId = woostalkId;
        }
    }

    /**
     * Result of the Rongyun token request carried inside the login reply, holding a status code,
     * an optional error message, the token and the user id it was issued for.
     */
    public static class RongyunTokenBean {
        /**
         * Primitive int, so an absent code reads as 0; this class does not check it before the
         * token is read.
         */
        private int code;
        /**
         * Object-typed, so it can be null, a String or a parsed JSON structure, depending on the
         * reply.
         */
        private Object errorMessage;
        /**
         * Binds the JSON key token to the field tokenX. Renaming the field keeps working, but
         * removing the annotation would make Gson look for a tokenX key and leave this null.
         */
        @SerializedName("token")
        private String tokenX;
        private String userId;

        public int getCode() {
            return code;
        }

        public Object getErrorMessage() {
            return errorMessage;
        }

        /**
         * Returns the value read from the token key; it is null when that key is absent or null in
         * the reply.
         */
        public String getTokenX() {
            return tokenX;
        }

        public String getUserId() {
            return userId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setErrorMessage(Object errorMessage) {
            this.errorMessage = errorMessage;
        }

        /**
         * Only the in-memory value changes; if Gson later serialises this object, the value is
         * written back under the token key because of the annotation.
         */
        public void setTokenX(String tokenX) {
            this.tokenX = tokenX;
        }

        /**
         * Stores the id as given; nothing here checks that it matches UserAccountBean's id.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
