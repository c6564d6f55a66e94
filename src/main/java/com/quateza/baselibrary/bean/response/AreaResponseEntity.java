/*
 * Carries a list of district records on top of the inherited status fields. Each DistrictsBean is
 * a mutable holder whose accessors read and write one field apiece, with no conversion or checks.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class AreaResponseEntity extends BaseResponseEntity{

    /**
     * Null until setDistricts is called. getDistricts hands back this same reference, so changes
     * made through it show up in the bean.
     */
    private List<DistrictsBean> districts;

    public List<DistrictsBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<DistrictsBean> districts) {
        this.districts = districts;
    }

    public static class DistrictsBean {
        private String cityId;
        /**
         * Primitive int, so an unset code reads 0 rather than null.
         */
        private int code;
        /**
         * Typed Object, unlike the long createDate of the manager and black-list records, so no
         * numeric handling can be assumed here.
         */
        private Object createDate;
        private Object createUser;
        private String districtName;
        private Object districtNumber;
        private String id;
        private Object juheCity;
        /**
         * locLat and locLon are primitive doubles that default to 0.0. A record whose values were
         * never set therefore reads as 0.0, 0.0 and cannot be told apart from one explicitly set
         * there.
         */
        private double locLat;
        private double locLon;
        private Object updateDate;
        private Object updateUser;

        public String getCityId() {
            return cityId;
        }

        public int getCode() {
            return code;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public String getDistrictName() {
            return districtName;
        }

        public Object getDistrictNumber() {
            return districtNumber;
        }

        public String getId() {
            return id;
        }

        public Object getJuheCity() {
            return juheCity;
        }

        public double getLocLat() {
            return locLat;
        }

        public double getLocLon() {
            return locLon;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public void setDistrictNumber(Object districtNumber) {
            this.districtNumber = districtNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJuheCity(Object juheCity) {
            this.juheCity = juheCity;
        }

        public void setLocLat(double locLat) {
            // Stores the double as given; NaN and infinities are accepted too.
            this.locLat = locLat;
        }

        public void setLocLon(double locLon) {
            this.locLon = locLon;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }
    }
}
