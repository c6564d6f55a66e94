/*
 * Holds the group id and the sharing user's id read from a group QR code, both filled through
 * setters.
 */
package com.quateza.baselibrary.bean;

public class QRGroupInfo {
    private String groupId;
    private String sharedUserId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSharedUserId(String sharedUserId) {
        this.sharedUserId = sharedUserId;
    }
}
