/*
 * Response bean whose body carries the values needed to build a WeChat pay request, plus the
 * order's outTradeNo. All fields are read-only after deserialization.
 */
package com.quateza.baselibrary.bean.response;

import com.google.gson.annotations.SerializedName;

/** Reply of pay/order/create for WeChat pay: the fields of the WeChat PayReq under body. */
public class WxPayRequestEntity extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String outTradeNo;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot be a field name, so Gson maps the JSON key
         * "package" onto packageX, and also accepts the key "packageX" when it reads the reply.
         */
        @SerializedName(value = "package", alternate = {"packageX"})
        private String packageX;
        private String noncestr;
        /**
         * Kept as a String as received rather than parsed to a number.
         */
        private String timestamp;
        private String sign;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
