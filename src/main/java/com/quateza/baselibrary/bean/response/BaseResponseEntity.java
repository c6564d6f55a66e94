/*
 * Holds the status, message, error code and a long set of per-operation result strings, which the
 * four response classes shown here inherit through extends. Every field is private with one getter
 * and one setter that read or store it without conversion, so a subclass instance carries all of
 * them whether or not a given reply fills them. The class never interprets any value: flags stay
 * raw strings, force and success are the only booleans, and errorCode is the one int.
 */
package com.quateza.baselibrary.bean.response;

/**
 * Suppresses unused-member warnings, which the many accessors here would otherwise raise wherever
 * nothing calls them.
 */
@SuppressWarnings("unused")
public class BaseResponseEntity {
    /**
     * Strings default to null, so a missing status or message reads null, not empty. Check for
     * null, or compare from the constant side, before calling methods on it.
     */
    private String status;
    private String message;
    private String addComplainFlag;
    private String downloadUrl;
    private String easyUploadToken;
    /**
     * loginToken and token are distinct fields with distinct accessors, so writing one does not
     * change the other.
     */
    private String loginToken ;
    /**
     * Kept as a String with no date parsing, so whatever format it was set with reaches callers
     * unchanged.
     */
    private String memberExpirationDate;
    private String newGroupId;
    private String timeZone;
    private String token;
    /**
     * The field is spelled updateFalg while its accessors are getUpdateFlag and setUpdateFlag.
     * Anything that maps by field name sees updateFalg, and anything that maps by accessor name
     * sees updateFlag.
     */
    private String updateFalg;
    private String userInviterId;
    /**
     * addFriendFlag and addFriendsFlag are two separate fields with separate accessors, so setting
     * one leaves the other untouched.
     */
    private String addFriendFlag;
    private String likeFlag;
    private String sendSmsFlag;
    /**
     * Like the other Flag fields, stored as an arbitrary string with no parsing. Which value
     * counts as success is decided by the code that reads it, not here.
     */
    private String delFlag;
    private String copyNewGroupFlag;
    private String quitFlag;
    private String batchDelFlag;
    private String updateGroupBanTalkFlag;
    private String updateUserMoreInfoFlag;
    private String updateGroupInfoFlag;
    private String addFriendsFlag;
    /**
     * Names spelled udpate, here and in udpateManagerFlag and udpateFriendFlag, are used unchanged
     * in their accessors, so renaming one field means renaming its getter and setter too.
     */
    private String udpateGroupMemberFlag;
    private String addMemberFlag;
    private String momentFlag;
    private String loginOutFlag;
    private String wxCreateOrderFlag;
    /**
     * Primitive boolean read through isForce, so an unset value is false and cannot be told apart
     * from an explicit false.
     */
    private boolean force;
    private String createDiscussFlag;
    /**
     * discussId and replyId are plain identifier strings stored alongside their flags, and nothing
     * here links an id to its flag value.
     */
    private String discussId;
    private String createReplyFlag;
    private String replyId;
    private String delGroupFlag;
    /**
     * sendSmsMessage is a separate String from both sendSmsFlag and message, each with its own
     * accessor.
     */
    private String sendSmsMessage;
    /**
     * Primitive boolean read through isSuccess and defaulting to false, so an instance nobody
     * filled reports failure. It is stored apart from status and errorCode, and nothing keeps the
     * three consistent.
     */
    private boolean success;
    private String addBlackFlag;
    private String updateUserSettingFlag;
    private String updatePasswordFlag;
    private String udpateManagerFlag;
    private String delManagerFlag;
    /**
     * Named without a Flag suffix but handled exactly like the Flag strings.
     */
    private String updateFriendStatus;
    private String udpateFriendFlag;
    private String updateGroupMasterFlag;
    private String updateFriendLogFlag;
    private String delblackListFlag;
    private String updateInviterFlag;
    /**
     * Primitive int defaulting to 0, so a response that never set it reports 0; any int is stored
     * without a range check.
     */
    private int errorCode;

    /**
     * Accessors are ordered independently of the field list. Each still reads only its own
     * same-named field, except getUpdateFlag.
     */
    public String getAddComplainFlag() {
        return addComplainFlag;
    }

    public String getAddFriendFlag() {
        return addFriendFlag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEasyUploadToken() {
        return easyUploadToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getMemberExpirationDate() {
        return memberExpirationDate;
    }

    public String getMessage() {
        return message;
    }

    public String getNewGroupId() {
        return newGroupId;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads updateFalg; see the field for the name difference.
     */
    public String getUpdateFlag() {
        return updateFalg;
    }

    public String getUserInviterId() {
        return userInviterId;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public String getSendSmsFlag() {
        return sendSmsFlag;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getCopyNewGroupFlag() {
        return copyNewGroupFlag;
    }

    public String getQuitFlag() {
        return quitFlag;
    }

    public String getBatchDelFlag() {
        return batchDelFlag;
    }

    public String getUpdateGroupBanTalkFlag() {
        return updateGroupBanTalkFlag;
    }

    public String getUpdateUserMoreInfoFlag() {
        return updateUserMoreInfoFlag;
    }

    public String getUpdateGroupInfoFlag() {
        return updateGroupInfoFlag;
    }

    public String getAddFriendsFlag() {
        return addFriendsFlag;
    }

    public String getUdpateGroupMemberFlag() {
        return udpateGroupMemberFlag;
    }

    public String getAddMemberFlag() {
        return addMemberFlag;
    }

    public String getMomentFlag() {
        return momentFlag;
    }

    public String getLoginOutFlag() {
        return loginOutFlag;
    }

    public String getWxCreateOrderFlag() {
        return wxCreateOrderFlag;
    }

    /**
     * Follows the bean is-prefix form for a primitive boolean, as isSuccess does.
     */
    public boolean isForce() {
        return force;
    }

    public String getCreateDiscussFlag() {
        return createDiscussFlag;
    }

    public String getDiscussId() {
        return discussId;
    }

    public String getCreateReplyFlag() {
        return createReplyFlag;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getDelGroupFlag() {
        return delGroupFlag;
    }

    public String getSendSmsMessage() {
        return sendSmsMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAddBlackFlag() {
        return addBlackFlag;
    }

    public String getUpdatePasswordFlag() {
        return updatePasswordFlag;
    }

    public String getUpdateUserSettingFlag() {
        return updateUserSettingFlag;
    }

    public String getUdpateManagerFlag() {
        return udpateManagerFlag;
    }

    public String getDelManagerFlag() {
        return delManagerFlag;
    }

    public String getUpdateFriendStatus() {
        return updateFriendStatus;
    }

    public String getUdpateFriendFlag() {
        return udpateFriendFlag;
    }

    public String getUpdateGroupMasterFlag() {
        return updateGroupMasterFlag;
    }

    public String getUpdateFriendLogFlag() {
        return updateFriendLogFlag;
    }

    public String getDelblackListFlag() {
        return delblackListFlag;
    }

    public String getUpdateInviterFlag() {
        return updateInviterFlag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Setters store the argument as given, with no null or range check and no effect on any other
     * field, so a caller may set them in any order.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setUpdateInviterFlag(String updateInviterFlag) {
        this.updateInviterFlag = updateInviterFlag;
    }

    public void setDelblackListFlag(String delblackListFlag) {
        this.delblackListFlag = delblackListFlag;
    }

    public void setUpdateFriendLogFlag(String updateFriendLogFlag) {
        this.updateFriendLogFlag = updateFriendLogFlag;
    }

    public void setUpdateGroupMasterFlag(String updateGroupMasterFlag) {
        this.updateGroupMasterFlag = updateGroupMasterFlag;
    }

    public void setUdpateFriendFlag(String udpateFriendFlag) {
        this.udpateFriendFlag = udpateFriendFlag;
    }

    public void setUpdateFriendStatus(String updateFriendStatus) {
        this.updateFriendStatus = updateFriendStatus;
    }

    public void setDelManagerFlag(String delManagerFlag) {
        this.delManagerFlag = delManagerFlag;
    }

    public void setUdpateManagerFlag(String udpateManagerFlag) {
        this.udpateManagerFlag = udpateManagerFlag;
    }

    public void setUpdateUserSettingFlag(String updateUserSettingFlag) {
        this.updateUserSettingFlag = updateUserSettingFlag;
    }

    public void setUpdatePasswordFlag(String updatePasswordFlag) {
        this.updatePasswordFlag = updatePasswordFlag;
    }

    public void setAddBlackFlag(String addBlackFlag) {
        this.addBlackFlag = addBlackFlag;
    }

    public void setSendSmsMessage(String sendSmsMessage) {
        this.sendSmsMessage = sendSmsMessage;
    }

    public void setForce(boolean force) {
        this.force = force;
    }


    public void setWxCreateOrderFlag(String wxCreateOrderFlag) {
        this.wxCreateOrderFlag = wxCreateOrderFlag;
    }

    public void setLoginOutFlag(String loginOutFlag) {
        this.loginOutFlag = loginOutFlag;
    }


    public void setMomentFlag(String momentFlag) {
        this.momentFlag = momentFlag;
    }

    public void setAddMemberFlag(String addMemberFlag) {
        this.addMemberFlag = addMemberFlag;
    }

    public void setUdpateGroupMemberFlag(String udpateGroupMemberFlag) {
        this.udpateGroupMemberFlag = udpateGroupMemberFlag;
    }

    public void setAddFriendsFlag(String addFriendsFlag) {
        this.addFriendsFlag = addFriendsFlag;
    }

    public void setUpdateGroupInfoFlag(String updateGroupInfoFlag) {
        this.updateGroupInfoFlag = updateGroupInfoFlag;
    }


    public void setUpdateUserMoreInfoFlag(String updateUserMoreInfoFlag) {
        this.updateUserMoreInfoFlag = updateUserMoreInfoFlag;
    }

    public void setUpdateGroupBanTalkFlag(String updateGroupBanTalkFlag) {
        this.updateGroupBanTalkFlag = updateGroupBanTalkFlag;
    }

    public void setBatchDelFlag(String batchDelFlag) {
        this.batchDelFlag = batchDelFlag;
    }

    public void setQuitFlag(String quitFlag) {
        this.quitFlag = quitFlag;
    }

    public void setCopyNewGroupFlag(String copyNewGroupFlag) {
        this.copyNewGroupFlag = copyNewGroupFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setSendSmsFlag(String sendSmsFlag) {
        this.sendSmsFlag = sendSmsFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    public void setAddComplainFlag(String addComplainFlag) {
        this.addComplainFlag = addComplainFlag;
    }

    public void setAddFriendFlag(String addFriendFlag) {
        this.addFriendFlag = addFriendFlag;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEasyUploadToken(String easyUploadToken) {
        this.easyUploadToken = easyUploadToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMemberExpirationDate(String memberExpirationDate) {
        this.memberExpirationDate = memberExpirationDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewGroupId(String newGroupId) {
        this.newGroupId = newGroupId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Writes updateFalg, the field that getUpdateFlag reads back.
     */
    public void setUpdateFlag(String updateFalg) {
        this.updateFalg = updateFalg;
    }

    public void setUserInviterId(String userInviterId) {
        this.userInviterId = userInviterId;
    }

    public void setCreateDiscussFlag(String createDiscussFlag) {
        this.createDiscussFlag = createDiscussFlag;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setCreateReplyFlag(String createReplyFlag) {
        this.createReplyFlag = createReplyFlag;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setDelGroupFlag(String delGroupFlag) {
        this.delGroupFlag = delGroupFlag;
    }

    /**
     * Sets only success; status, message and errorCode keep whatever values they already hold.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

}
