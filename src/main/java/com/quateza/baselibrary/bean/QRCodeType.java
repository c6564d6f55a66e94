package com.quateza.baselibrary.bean;

/** What a scanned QR code points at. */
public enum QRCodeType {
    GROUP_INFO, USER_INFO, OTHER
}
