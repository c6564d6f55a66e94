package com.quateza.baselibrary.bean.response;

/** Reply of pay/order/create: the order flag (in the base class) and the order whose payCodeUrl is shown as a QR code. */
public class ParQrResponseEntity extends BaseResponseEntity {

    private OrderBean order;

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
