/*
 * Each constructor fills one payload and leaves the others null, so a caller checks getType before
 * calling the matching getter. The type is final, and no setter changes a payload after
 * construction.
 */
package com.quateza.baselibrary.bean;

/** A parsed QR code: a group to join, a user to look up, or other text. */
public class QRCodeResult {
    private final QRCodeType type;
    private String text;
    private QRGroupInfo groupInfoResult;
    private QRUserInfo userInfoResult;

    /**
     * The text form, for codes of the other kind; the group and user payloads stay null.
     */
    public QRCodeResult(QRCodeType type, String text) {
        this.type = type;
        this.text = text;
    }

    public QRCodeResult(QRCodeType type, QRGroupInfo groupInfo) {
        this.type = type;
        this.groupInfoResult = groupInfo;
    }

    public QRCodeResult(QRCodeType type, QRUserInfo userInfo) {
        this.type = type;
        this.userInfoResult = userInfo;
    }

    public QRCodeType getType() {
        return type;
    }

    public QRGroupInfo getGroupInfoResult() {
        return groupInfoResult;
    }

    public QRUserInfo getUserInfoResult() {
        return userInfoResult;
    }
}
