/*
 * Wraps a list of provinces in a response that extends BaseResponseEntity. Each ProviencesBean
 * carries an id, a proName, a proRemark, a countryId and a code plus creator and update fields,
 * and both classes only store and return values.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class CityResponseEntity extends BaseResponseEntity {

    /**
     * Null until setProviences runs. getProviences returns this same list, not a copy, so changes
     * made by a caller are visible to every holder of the entity.
     */
    private List<ProviencesBean> proviences;

    public List<ProviencesBean> getProviences() {
        return proviences;
    }

    public void setProviences(List<ProviencesBean> proviences) {
        this.proviences = proviences;
    }

    /**
     * Does not implement Serializable, so a non-empty proviences list cannot be written with Java
     * serialization; the attempt fails with NotSerializableException.
     */
    public static class ProviencesBean {

        private String id;
        /**
         * Typed Object, like the four creator and update fields, so each must be type-checked
         * before casting.
         */
        private Object provienceNumber;
        private String proName;
        private String proRemark;
        private String countryId;
        /**
         * A primitive int that reads 0 until setCode is called, so an unset code cannot be told
         * apart from a real 0.
         */
        private int code;
        private Object createUser;
        private Object updateUser;
        private Object createDate;
        private Object updateDate;

        public String getId() {
            return id;
        }

        public Object getProvienceNumber() {
            return provienceNumber;
        }

        public String getProName() {
            return proName;
        }

        public String getProRemark() {
            return proRemark;
        }

        public String getCountryId() {
            return countryId;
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

        public void setProvienceNumber(Object provienceNumber) {
            this.provienceNumber = provienceNumber;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public void setProRemark(String proRemark) {
            this.proRemark = proRemark;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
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
