/*
 * Adds an SMS code to the response and overrides the superclass accessors for the send flag and
 * message, so those values are kept in this class's own private fields.
 */
package com.quateza.baselibrary.bean.response;

public class SmsCodeResponseEntity extends BaseResponseEntity {

    private String smsCode;
    private String sendSmsFlag;
    private String sendSmsMessage;

    @Override
    public String getSendSmsMessage() {
        return sendSmsMessage;
    }

    @Override
    public void setSendSmsMessage(String sendSmsMessage) {
        this.sendSmsMessage = sendSmsMessage;
    }

    @Override
    public String getSendSmsFlag() {
        return sendSmsFlag;
    }

    @Override
    public void setSendSmsFlag(String sendSmsFlag) {
        this.sendSmsFlag = sendSmsFlag;
    }

    /**
     * Only smsCode is new to this class; it is null until set.
     */
    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

}
