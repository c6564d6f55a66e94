/*
 * Carries a response payload made of a string flag and a list of member entries. Each entry pairs
 * a member id with a nested user profile and a boolean selection mark. Values go in through the
 * setters and come out through the getters unchanged, with no checks or copying, so any null,
 * empty or duplicate entry in the list is kept as given. The nested types are static, so they can
 * be created without an instance of the outer class.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class GroupMemberAuditResponseEntity extends BaseResponseEntity {

    /**
     * Held as a String rather than a boolean, so callers compare its text; it reads null if never
     * set.
     */
    private String allAuditingMembersFlag;
    /**
     * Stored and returned by reference: the setter keeps the caller's list and the getter hands
     * back that same list, so edits made through either are seen by both. It is null until set.
     */
    private List<AuditingMembersBean> auditingMembers;

    public String getAllAuditingMembersFlag() {
        return allAuditingMembersFlag;
    }

    public List<AuditingMembersBean> getAuditingMembers() {
        return auditingMembers;
    }

    public void setAllAuditingMembersFlag(String allAuditingMembersFlag) {
        this.allAuditingMembersFlag = allAuditingMembersFlag;
    }

    public void setAuditingMembers(List<AuditingMembersBean> auditingMembers) {
        this.auditingMembers = auditingMembers;
    }

    /**
     * One member entry: the member id, the user profile, and a selection mark carried alongside
     * the profile.
     */
    public static class AuditingMembersBean {

        private String groupMemberId;
        private UserInfoBean userInfo;
        /**
         * Defaults to false. Under JavaBeans naming, the accessor pair isSelect()/setSelect()
         * exposes a boolean property named "select", not "isSelect", and any tool that maps
         * properties by name sees that name.
         */
        private boolean isSelect;

        public String getGroupMemberId() {
            return groupMemberId;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setGroupMemberId(String groupMemberId) {
            this.groupMemberId = groupMemberId;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * A separate type from the UserInfoBean nested in GroupMemberResponseEntity. It has
         * different fields and field types (for example, district is a String here and chatCover
         * exists only here), so the two are not interchangeable.
         */
        public static class UserInfoBean {

            private String avaterUrl;
            /**
             * The Object-typed fields (birthday, chatCover, ecode, email, updateDate, updateUser)
             * accept any value. Their getters return Object, so callers must check the runtime
             * type before casting.
             */
            private Object birthday;
            private Object chatCover;
            private String comments;
            /**
             * A primitive long, so it reads 0 rather than null when never set, unlike updateDate,
             * which is an Object.
             */
            private long createDate;
            private String createUser;
            private String district;
            private Object ecode;
            private Object email;
            /**
             * gender and isUdpatedWoostlak are primitive ints that read 0 when unset, so an unset
             * value cannot be told apart from an explicit 0.
             */
            private int gender;
            private String id;
            private int isUdpatedWoostlak;
            private String momentCover;
            private String nickName;
            private String nickNameFirstPinyin;
            private String nickNamePinyin;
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

            public Object getChatCover() {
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
    }
}
