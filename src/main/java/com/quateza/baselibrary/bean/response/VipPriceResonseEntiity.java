/*
 * Holds a list of price entries. Each entry stores an id, a day and a type as Strings, a double
 * price, activity fields, and a boolean selection flag that is separate from the price data.
 * Nothing here sorts, filters or derives values, and selection state is changed only through
 * setSelect.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class VipPriceResonseEntiity extends BaseResponseEntity {

    /**
     * Null until set, and null is distinct from an empty list, so callers must handle both before
     * iterating.
     */
    private List<PayMentSpecificationsBean> payMentSpecifications;

    public List<PayMentSpecificationsBean> getPayMentSpecifications() {
        return payMentSpecifications;
    }

    public void setPayMentSpecifications(List<PayMentSpecificationsBean> payMentSpecifications) {
        this.payMentSpecifications = payMentSpecifications;
    }

    public static class PayMentSpecificationsBean {

        /**
         * Defaults to false and is independent of the other fields. Its accessors are isSelect and
         * setSelect, so its JavaBeans property name is "select".
         */
        private boolean isSelect;

        private String id;
        private String priceDay;
        private String priceType;
        /**
         * A double, while discountPrice is Object, so the two cannot be compared or subtracted
         * until discountPrice has been checked and converted.
         */
        private double price;
        private int type;
        private Object discountPrice;
        private Object activityStartTime;
        private Object activityEndTime;
        /**
         * Reads 0 when never set.
         */
        private int activityIsRuning;

        public String getId() {
            return id;
        }

        public String getPriceDay() {
            return priceDay;
        }

        public String getPriceType() {
            return priceType;
        }

        public double getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public Object getDiscountPrice() {
            return discountPrice;
        }

        public Object getActivityStartTime() {
            return activityStartTime;
        }

        public Object getActivityEndTime() {
            return activityEndTime;
        }

        public int getActivityIsRuning() {
            return activityIsRuning;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPriceDay(String priceDay) {
            this.priceDay = priceDay;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter is named select, so the field can be assigned without "this.".
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setDiscountPrice(Object discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setActivityStartTime(Object activityStartTime) {
            this.activityStartTime = activityStartTime;
        }

        public void setActivityEndTime(Object activityEndTime) {
            this.activityEndTime = activityEndTime;
        }

        public void setActivityIsRuning(int activityIsRuning) {
            this.activityIsRuning = activityIsRuning;
        }
    }
}
