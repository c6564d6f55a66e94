/*
 * Holds every label as a list of LabelsBean, each pairing an AllLabelBean with a user count and a
 * local selection flag. The outer class and both nested classes implement Serializable without
 * declaring serialVersionUID, so the default id is computed from each class's shape. Fields of
 * BaseResponseEntity are serialized only if that class is itself Serializable. All accessors are
 * pass-through: setters store their argument and getters return the same reference.
 */
package com.quateza.baselibrary.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 所有的标签
 *
 */
public class FriendTagResponseEntity extends BaseResponseEntity implements Serializable {

    /**
     * labels : [{"allLabel":{"createDate":1501036541000,"labelName":"好友标签","id":"ff8081815d5cee8c015d5d18adfc000b","createUser":"267","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500870947000,"labelName":"王者荣耀","id":"ff8080815d3ba8f6015d3c0f8dcb0000","createUser":"227","updateDate":null,"updateUser":null},"labelUserSize":2},{"allLabel":{"createDate":1501023767000,"labelName":"打游戏","id":"ff8081815d5b0d46015d5b36cb120002","createUser":"1912","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1501030129000,"labelName":"基友","id":"ff8081815d5b3382015d5b349c730000","createUser":"1912","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500685018000,"labelName":"同学","id":"ff8080815d469cb7015d4783dcb00001","createUser":"228","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500554578000,"labelName":"同事","id":"ff8080815d42bfbe015d42d2c82e0000","createUser":"229","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500629168000,"labelName":"班里的人","id":"ff8080815d430bbe015d430df48e0000","createUser":"234","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500629074000,"labelName":"班长","id":"ff8080815d430b6c015d430b6ca20000","createUser":"234","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500653727000,"labelName":"小伙伴","id":"ff8080815d45b31c015d45b31cb60000","createUser":"232","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500627808000,"labelName":"好朋友","id":"ff8080815d4305a0015d4305a0b40000","createUser":"234","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500686488000,"labelName":"管理员","id":"ff8080815d469ed8015d469ed8c10000","createUser":"228","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1500025936000,"labelName":"新人","id":"ff8080815d11e730015d11e7304e0000","createUser":"230","updateDate":null,"updateUser":null},"labelUserSize":1},{"allLabel":{"createDate":1501105505000,"labelName":"意大利面","id":"ff8081815d5dde21015d5dde21cf0000","createUser":"229","updateDate":null,"updateUser":null},"labelUserSize":1}]
     */

    private List<LabelsBean> labels;

    /**
     * Returns the stored list itself, not a copy, so toggling selection on its elements changes
     * this entity; null until setLabels.
     */
    public List<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }

    /**
     * With no serialVersionUID, adding, removing or retyping a field changes the computed id, and
     * data serialized before the change then fails to deserialize with InvalidClassException.
     */
    public static class LabelsBean implements Serializable{
        /**
         * allLabel : {"createDate":1501036541000,"labelName":"好友标签","id":"ff8081815d5cee8c015d5d18adfc000b","createUser":"267","updateDate":null,"updateUser":null}
         * labelUserSize : 1
         * isSelect ： 默认false  未选中
         */

        private AllLabelBean allLabel;
        /**
         * Stored as given, not computed from anything here; an unset count reads 0.
         */
        private int labelUserSize;
        /**
         * The only field in this document with an explicit initializer; the accessors isSelect()
         * and setSelect() give it the bean property name "select".
         */
        private boolean isSelect=false;

        public AllLabelBean getAllLabel() {
            return allLabel;
        }

        public void setAllLabel(AllLabelBean allLabel) {
            this.allLabel = allLabel;
        }

        public int getLabelUserSize() {
            return labelUserSize;
        }

        public void setLabelUserSize(int labelUserSize) {
            this.labelUserSize = labelUserSize;
        }


        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Overwrites the flag in place, so the same LabelsBean held in several places shows the
         * new value everywhere.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Serializable with a computed default id, so the same field-change rule applies to it as
         * to LabelsBean.
         */
        public static class AllLabelBean implements Serializable {
            /**
             * createDate : 1501036541000
             * labelName : 好友标签
             * id : ff8081815d5cee8c015d5d18adfc000b
             * createUser : 267
             * updateDate : null
             * updateUser : null
             */

            private long createDate;
            private String labelName;
            private String id;
            private String createUser;
            /**
             * updateDate and updateUser are Object: serializing the enclosing list throws
             * NotSerializableException if either holds a value that is not Serializable.
             */
            private Object updateDate;
            private Object updateUser;

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }

            public Object getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(Object updateUser) {
                this.updateUser = updateUser;
            }
        }
    }
}
