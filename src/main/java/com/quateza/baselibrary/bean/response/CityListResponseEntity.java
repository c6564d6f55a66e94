/*
 * Wraps a list of cities in a response that extends BaseResponseEntity. Each CitysBean carries an
 * id, a cityName, a proId and a code plus creator and update fields, and both classes only store
 * and return values.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class CityListResponseEntity  extends BaseResponseEntity{


    /**
     * Null until setCitys runs. getCitys returns this same list, so callers share it and can
     * change its contents.
     */
    private List<CitysBean> citys;

    public List<CitysBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CitysBean> citys) {
        this.citys = citys;
    }

    /**
     * Does not implement Serializable, so writing a non-empty citys list with Java serialization
     * throws NotSerializableException.
     */
    public static class CitysBean {

        private String id;
        /**
         * Typed Object, as are the four creator and update fields, so values need an instanceof
         * check before casting. code is an int that reads 0 until set.
         */
        private Object cityNumber;
        private String cityName;
        private String proId;
        private int code;
        private Object createUser;
        private Object updateUser;
        private Object createDate;
        private Object updateDate;

        public String getId() {
            return id;
        }

        public Object getCityNumber() {
            return cityNumber;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProId() {
            return proId;
        }

        public int getCode() {
            return code;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCityNumber(Object cityNumber) {
            this.cityNumber = cityNumber;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }
    }
}
