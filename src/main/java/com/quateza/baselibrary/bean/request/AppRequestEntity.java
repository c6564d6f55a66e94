/*
 * A single mutable request body: a caller makes one instance, calls the setters an endpoint needs,
 * and has it turned into JSON. Every field starts null, and under Gson's default handling null
 * fields are left out of the body. An empty string is not null, so setX("") still sends the key
 * with an empty value. Each field name is its JSON key exactly as spelled, so renaming a field
 * renames its key. There are no getters; Gson reads the private fields by reflection.
 */
package com.quateza.baselibrary.bean.request;

import java.util.ArrayList;

/**
 * The body of every request: Gson writes the fields that the caller set, under their own names.
 */
public class AppRequestEntity {
    /**
     * The key goes out as avaterUrl, spelled as here; changing the field's spelling would change
     * the key.
     */
    private String avaterUrl;
    private String banTalkStatus;
    private String chatCover;
    private String cityId;
    private String complainContent;
    /**
     * Written as an array of MomentFiles objects. An empty list sends [] while null leaves the key
     * out.
     */
    private ArrayList<MomentFiles> complainFiles;
    private String content;
    private String countryId;
    private String createSeq;
    private String discussId;
    private String district;
    /**
     * The single friendId and the friendIds list are separate keys, so a body can carry both.
     */
    private String friendId;
    /**
     * A plain string array; a null element inside it is written as null.
     */
    private ArrayList<String> friendIds;
    private String fromUserAccountId;
    private String groupCover;
    private String groupId;
    private String groupMemberId;
    private String groupName;
    private String groupNotice;
    private String inviterId;
    /**
     * The is* switches are Strings. Each goes out as a JSON string holding the caller's text,
     * never as true or false.
     */
    private String isAllowAddGroup;
    private String isAllowFindmeByTelphone;
    private String isAllowFindmeByWoostalk;
    private String isGroupAuthentication;
    private String isGroupMemberProtect;
    private String isHidePhone;
    private String isNotDisturb;
    private String isOpenFriendAuthentication;
    private String isOpenScreenshotsNotice;
    /**
     * Like the others, its key is the field name letter for letter, so the spelling must stay.
     */
    private String isReciveEssageNotification;
    private String isRecivePokeNotification;
    private String isSaveContacts;
    private String isToTop;
    private String labelId;
    private String labelName;
    private String location;
    private String memberDescribe;
    private String memberId;
    private String memberTelphone;
    /**
     * A list of member ids as strings, kept apart from the single memberId key.
     */
    private ArrayList<String> members;
    private String momentAbout;
    private String momentAuthority;
    /**
     * The two visibility lists are independent keys; setting one leaves the other out of the body.
     */
    private ArrayList<String> momentCanLookLabelIds;
    private ArrayList<String> momentCanLookUserAccountIds;
    private String momentCover;
    /**
     * It has the same element type as complainFiles, but the two lists are separate keys.
     */
    private ArrayList<MomentFiles> momentFiles;
    private String momentId;
    private String momentOwnerUser;
    private String newNickName;
    private String newPassword;
    /**
     * The key is oldPasswWord, exactly as the field is spelled.
     */
    private String oldPasswWord;
    private String optCode;
    private String optUserAccountId;
    /**
     * Paging values are Strings, so page 1 of 20 goes out quoted as "1" and "20", not as numbers.
     */
    private String pageNumber;
    private String pageSize;
    private String password;
    private String proId;
    private String region;
    private String sparePhone;
    /**
     * telPhone and telphone are two separate keys that differ only in case. Each has its own
     * setter, and setting one leaves the other null.
     */
    private String telPhone;
    private String telphone;
    /**
     * The list form, a key apart from both single-number fields.
     */
    private ArrayList<String> telphones;
    private String toUserAccountId;
    private String tryCode;
    private String type;
    private String userAccountId;
    /**
     * The list key userAccountIds is separate from the single userAccountId, so a request can
     * carry either or both.
     */
    private ArrayList<String> userAccountIds;
    private String userAccountName;
    private String userCart;
    private String userDescribe;
    private String userInfoId;
    private String userRemarks;
    private String username;
    /**
     * This is a String too, so a numeric build code is sent quoted.
     */
    private String versionCode;

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public void setBanTalkStatus(String banTalkStatus) {
        this.banTalkStatus = banTalkStatus;
    }

    public void setChatCover(String chatCover) {
        this.chatCover = chatCover;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    /**
     * Keeps the caller's list itself, not a copy. Items added to it after this call, before
     * serialization, still appear in the body.
     */
    public void setComplainFiles(ArrayList<MomentFiles> complainFiles) {
        this.complainFiles = complainFiles;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCreateSeq(String createSeq) {
        this.createSeq = createSeq;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * Like the other list setters, this stores the given list by reference.
     */
    public void setFriendIds(ArrayList<String> friendIds) {
        this.friendIds = friendIds;
    }

    public void setFromUserAccountId(String fromUserAccountId) {
        this.fromUserAccountId = fromUserAccountId;
    }

    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    /**
     * Takes text, not a boolean; whatever string is passed is sent unchanged.
     */
    public void setIsAllowAddGroup(String isAllowAddGroup) {
        this.isAllowAddGroup = isAllowAddGroup;
    }

    public void setIsAllowFindmeByTelphone(String isAllowFindmeByTelphone) {
        this.isAllowFindmeByTelphone = isAllowFindmeByTelphone;
    }

    public void setIsAllowFindmeByWoostalk(String isAllowFindmeByWoostalk) {
        this.isAllowFindmeByWoostalk = isAllowFindmeByWoostalk;
    }

    public void setIsGroupAuthentication(String isGroupAuthentication) {
        this.isGroupAuthentication = isGroupAuthentication;
    }

    public void setIsGroupMemberProtect(String isGroupMemberProtect) {
        this.isGroupMemberProtect = isGroupMemberProtect;
    }

    public void setIsHidePhone(String isHidePhone) {
        this.isHidePhone = isHidePhone;
    }

    public void setIsNotDisturb(String isNotDisturb) {
        this.isNotDisturb = isNotDisturb;
    }

    public void setIsOpenFriendAuthentication(String isOpenFriendAuthentication) {
        this.isOpenFriendAuthentication = isOpenFriendAuthentication;
    }

    public void setIsOpenScreenshotsNotice(String isOpenScreenshotsNotice) {
        this.isOpenScreenshotsNotice = isOpenScreenshotsNotice;
    }

    public void setIsReciveEssageNotification(String isReciveEssageNotification) {
        this.isReciveEssageNotification = isReciveEssageNotification;
    }

    public void setIsRecivePokeNotification(String isRecivePokeNotification) {
        this.isRecivePokeNotification = isRecivePokeNotification;
    }

    public void setIsSaveContacts(String isSaveContacts) {
        this.isSaveContacts = isSaveContacts;
    }

    public void setIsToTop(String isToTop) {
        this.isToTop = isToTop;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMemberDescribe(String memberDescribe) {
        this.memberDescribe = memberDescribe;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberTelphone(String memberTelphone) {
        this.memberTelphone = memberTelphone;
    }

    /**
     * Stored by reference, like every list setter here.
     */
    public void setMembers(ArrayList<String> members) {
        this.members = members;
    }

    public void setMomentAbout(String momentAbout) {
        this.momentAbout = momentAbout;
    }

    public void setMomentAuthority(String momentAuthority) {
        this.momentAuthority = momentAuthority;
    }

    public void setMomentCanLookLabelIds(ArrayList<String> momentCanLookLabelIds) {
        this.momentCanLookLabelIds = momentCanLookLabelIds;
    }

    public void setMomentCanLookUserAccountIds(ArrayList<String> momentCanLookUserAccountIds) {
        this.momentCanLookUserAccountIds = momentCanLookUserAccountIds;
    }

    public void setMomentCover(String momentCover) {
        this.momentCover = momentCover;
    }

    /**
     * Stored by reference, so its entries are serialized as they stand when the body is built.
     */
    public void setMomentFiles(ArrayList<MomentFiles> momentFiles) {
        this.momentFiles = momentFiles;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public void setMomentOwnerUser(String momentOwnerUser) {
        this.momentOwnerUser = momentOwnerUser;
    }

    public void setNewNickName(String newNickName) {
        this.newNickName = newNickName;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPasswWord(String oldPasswWord) {
        this.oldPasswWord = oldPasswWord;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public void setOptUserAccountId(String optUserAccountId) {
        this.optUserAccountId = optUserAccountId;
    }

    /**
     * There is no check that the text is a number; "abc" would be sent as it is.
     */
    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSparePhone(String sparePhone) {
        this.sparePhone = sparePhone;
    }

    /**
     * Fills telPhone only, not telphone.
     */
    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    /**
     * Fills telphone only, not telPhone.
     */
    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setTelphones(ArrayList<String> telphones) {
        this.telphones = telphones;
    }

    public void setToUserAccountId(String toUserAccountId) {
        this.toUserAccountId = toUserAccountId;
    }

    public void setTryCode(String tryCode) {
        this.tryCode = tryCode;
    }

    /**
     * type is free text, and no value is checked here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public void setUserAccountIds(ArrayList<String> userAccountIds) {
        this.userAccountIds = userAccountIds;
    }

    public void setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
    }

    public void setUserCart(String userCart) {
        this.userCart = userCart;
    }

    public void setUserDescribe(String userDescribe) {
        this.userDescribe = userDescribe;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setUserRemarks(String userRemarks) {
        this.userRemarks = userRemarks;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Expects the code already turned into text: String.valueOf(12) gives "12".
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * A static nested class, so it is built without any outer request. One MomentFiles can appear
     * in both momentFiles and complainFiles.
     */
    public static class MomentFiles {
        /**
         * Each file object has four keys; as with the outer fields, unset ones are left out.
         */
        private String fileKey;
        private String fileUrl;
        private String fileExtension;
        private String fileType;

        /**
         * Write-only like the outer class: there are no getters, and only Gson reads these fields
         * back.
         */
        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }
    }
}
