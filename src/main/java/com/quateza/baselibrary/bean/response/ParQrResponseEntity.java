package com.quateza.baselibrary.bean.response;

/** Reply of pay/order/create: the order flag and the order whose payCodeUrl is shown as a QR code. */
public class ParQrResponseEntity extends BaseResponseEntity {

    private String wxCreateOrderFlag;
    private OrderBean order;

    public String getWxCreateOrderFlag() {
        return wxCreateOrderFlag;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {
        private String payCodeUrl;

        public String getPayCodeUrl() {
            return payCodeUrl;
        }
    }
}
