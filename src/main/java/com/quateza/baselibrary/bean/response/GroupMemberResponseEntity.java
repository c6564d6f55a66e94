/*
 * Carries a response payload describing one group. A GroupInfoBean wraps the group's own record
 * and a list of member entries, and each entry holds per-member settings plus a nested user
 * profile. Every class in the tree implements Serializable, so the whole object graph can be
 * written with Java serialization, but only while every value reached from the root is itself
 * serializable. Data goes in through the setters and out through the getters unchanged, with no
 * validation or copying and no defaults beyond Java's own.
 */
package com.quateza.baselibrary.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable here covers only the fields this class declares. Fields inherited from
 * BaseResponseEntity are written only if that class is also Serializable. Otherwise its no-arg
 * constructor must be accessible, and it runs on deserialization, leaving those fields at their
 * initial values.
 */
public class GroupMemberResponseEntity extends BaseResponseEntity implements Serializable {

    /**
     * Null until setGroupInfo is called. The getter returns it without a check, so callers
     * reaching into group or users must handle null.
     */
    private GroupInfoBean groupInfo;

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Pairs the group record with its member list. Like every class in this file, it declares no
     * serialVersionUID, so the JVM computes one from the class's structure. Adding, removing or
     * retyping a field changes that value, and instances serialized before the change then fail to
     * deserialize with InvalidClassException.
     */
    public static class GroupInfoBean implements Serializable{

        private GroupBean group;
        /**
         * Serialization writes this list only if the assigned List implementation is itself
         * serializable: an ArrayList is, a subList view of one is not. The setter stores the
         * caller's list and the getter returns that same reference.
         */
        private List<UsersBean> users;

        public GroupBean getGroup() {
            return group;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /**
         * The group's own record. Its flag fields (isBanTalk, isGroupAuthentication,
         * isGroupMemberProtect, isOpenScreenshotsNotice) are Strings, while the member flags in
         * UsersBean are ints, so the two kinds are tested in different ways.
         */
        public static class GroupBean implements Serializable{

            /**
             * A primitive long, so an unset createDate reads 0, while updateDate and updateUser
             * are Objects and read null when unset.
             */
            private long createDate;
            private String createUser;
            private String groupComments;
            private String groupCover;
            private String groupName;
            private String groupNameFirstPinyin;
            private String groupNamePinyin;
            private String groupNotice;
            private String id;
            private String isBanTalk;
            private String isGroupAuthentication;
            private String isGroupMemberProtect;
            private String isOpenScreenshotsNotice;
            /**
             * A primitive int that reads 0 when never set; the code attaches no meaning to
             * particular values.
             */
            private int status;
            /**
             * Object-typed fields are serialized through whatever runtime value they hold. A
             * non-serializable object stored here makes writeObject on the enclosing graph throw
             * NotSerializableException. The getters return Object, so callers cast only after
             * checking the type.
             */
            private Object updateDate;
            private Object updateUser;

            public long getCreateDate() {
                return createDate;
            }

            public String getCreateUser() {
                return createUser;
            }

            public String getGroupComments() {
                return groupComments;
            }

            public String getGroupCover() {
                return groupCover;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getGroupNameFirstPinyin() {
                return groupNameFirstPinyin;
            }

            public String getGroupNamePinyin() {
                return groupNamePinyin;
            }

            public String getGroupNotice() {
                return groupNotice;
            }

            public String getId() {
                return id;
            }

            public String getIsBanTalk() {
                return isBanTalk;
            }

            public String getIsGroupAuthentication() {
                return isGroupAuthentication;
            }

            public String getIsGroupMemberProtect() {
                return isGroupMemberProtect;
            }

            public String getIsOpenScreenshotsNotice() {
                return isOpenScreenshotsNotice;
            }

            public int getStatus() {
                return status;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public Object getUpdateUser() {
                return updateUser;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public void setGroupComments(String groupComments) {
                this.groupComments = groupComments;
            }

            public void setGroupCover(String groupCover) {
                this.groupCover = groupCover;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setGroupNameFirstPinyin(String groupNameFirstPinyin) {
                this.groupNameFirstPinyin = groupNameFirstPinyin;
            }

            public void setGroupNamePinyin(String groupNamePinyin) {
                this.groupNamePinyin = groupNamePinyin;
            }

            public void setGroupNotice(String groupNotice) {
                this.groupNotice = groupNotice;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsBanTalk(String isBanTalk) {
                this.isBanTalk = isBanTalk;
            }

            public void setIsGroupAuthentication(String isGroupAuthentication) {
                this.isGroupAuthentication = isGroupAuthentication;
            }

            public void setIsGroupMemberProtect(String isGroupMemberProtect) {
                this.isGroupMemberProtect = isGroupMemberProtect;
            }

            public void setIsOpenScreenshotsNotice(String isOpenScreenshotsNotice) {
                this.isOpenScreenshotsNotice = isOpenScreenshotsNotice;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }

            public void setUpdateUser(Object updateUser) {
                this.updateUser = updateUser;
            }
        }

        /**
         * One member of the group: a member-specific name, phone and comments, five int flags, and
         * the member's user profile. Instances sit in GroupInfoBean's users list in the order the
         * list was given; nothing here sorts them or removes duplicates.
         */
        public static class UsersBean implements Serializable{

            /**
             * These member-level fields sit beside the profile fields of userInfo, so a member can
             * carry a group-specific nick name and phone that differ from the profile's nickName
             * and telphone. The code never falls back from one to the other.
             */
            private String groupMemberComments;
            private String groupMemberId;
            private String groupMemberNickName;
            private String groupMemberTelphone;
            /**
             * The five is* flags are primitive ints that read 0 when never set, so an unset flag
             * cannot be told apart from an explicit 0.
             */
            private int isGroupManager;
            private int isGroupMaster;
            private int isNotDisturb;
            private int isSaveContact;
            private int isToTop;
            /**
             * Null until set; getUserInfo returns it as stored, with no null check.
             */
            private UserInfoBean userInfo;

            public String getGroupMemberComments() {
                return groupMemberComments;
            }

            public String getGroupMemberId() {
                return groupMemberId;
            }

            public String getGroupMemberNickName() {
                return groupMemberNickName;
            }

            public String getGroupMemberTelphone() {
                return groupMemberTelphone;
            }

            public int getIsGroupManager() {
                return isGroupManager;
            }

            public int getIsGroupMaster() {
                return isGroupMaster;
            }

            public int getIsNotDisturb() {
                return isNotDisturb;
            }

            public int getIsSaveContact() {
                return isSaveContact;
            }

            public int getIsToTop() {
                return isToTop;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setGroupMemberComments(String groupMemberComments) {
                this.groupMemberComments = groupMemberComments;
            }

            public void setGroupMemberId(String groupMemberId) {
                this.groupMemberId = groupMemberId;
            }

            public void setGroupMemberNickName(String groupMemberNickName) {
                this.groupMemberNickName = groupMemberNickName;
            }

            public void setGroupMemberTelphone(String groupMemberTelphone) {
                this.groupMemberTelphone = groupMemberTelphone;
            }

            public void setIsGroupManager(int isGroupManager) {
                this.isGroupManager = isGroupManager;
            }

            public void setIsGroupMaster(int isGroupMaster) {
                this.isGroupMaster = isGroupMaster;
            }

            public void setIsNotDisturb(int isNotDisturb) {
                this.isNotDisturb = isNotDisturb;
            }

            public void setIsSaveContact(int isSaveContact) {
                this.isSaveContact = isSaveContact;
            }

            public void setIsToTop(int isToTop) {
                this.isToTop = isToTop;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            /**
             * Shares a simple name with the UserInfoBean nested in GroupMemberAuditResponseEntity
             * but is a distinct type. It lacks chatCover and isUdpatedWoostlak, and it types
             * district, momentCover and woostalkId as Object where that class uses String. Code
             * that uses both must qualify each by its enclosing class.
             */
            public static class UserInfoBean  implements Serializable{

                private String avaterUrl;
                /**
                 * The Object-typed fields here (birthday, district, ecode, email, momentCover,
                 * updateDate, updateUser, woostalkId) take any value. For the graph to serialize,
                 * whatever is stored in them must be serializable at runtime, and readers must
                 * check the type before casting.
                 */
                private Object birthday;
                private String comments;
                /**
                 * A primitive long that reads 0 when unset, unlike the Object-typed updateDate,
                 * which reads null.
                 */
                private long createDate;
                private String createUser;
                private Object district;
                private Object ecode;
                private Object email;
                /**
                 * A primitive int that reads 0 when unset; the code gives its values no meaning.
                 */
                private int gender;
                private String id;
                private Object momentCover;
                private String nickName;
                private String nickNameFirstPinyin;
                private String nickNamePinyin;
                private String telphone;
                private Object updateDate;
                private Object updateUser;
                private String userAccountId;
                /**
                 * Typed as Object here, so a String from the audit entity's woostalkId can be
                 * stored directly. Reading it back as a String needs a type check and cast, since
                 * the getter returns Object.
                 */
                private Object woostalkId;

                public String getAvaterUrl() {
                    return avaterUrl;
                }

                public Object getBirthday() {
                    return birthday;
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

                public Object getMomentCover() {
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

                public Object getWoostalkId() {
                    return woostalkId;
                }

                public void setAvaterUrl(String avaterUrl) {
                    this.avaterUrl = avaterUrl;
                }

                public void setBirthday(Object birthday) {
                    this.birthday = birthday;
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

                public void setMomentCover(Object momentCover) {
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

                public void setWoostalkId(Object woostalkId) {
                    this.woostalkId = woostalkId;
                }
            }
        }
    }
}
