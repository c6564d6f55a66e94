/*
 * Holds the user id read from a user QR code.
 */
package com.quateza.baselibrary.bean;

public class QRUserInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
