/*
 * Response bean for one page of records, reached through getMomentOpts().getRecords(). Each record
 * carries the acting user's avatar and remark, the id of the moment involved, a file url for that
 * moment, a time, a type code and two text fields. All fields are read-only after deserialization.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * One page of the likes, comments and replies others made on the user's moments.
 */
public class DynamicHistoryResponseEntity extends BaseResponseEntity {
    private MomentOptsBean momentOpts;

    public MomentOptsBean getMomentOpts() {
        return momentOpts;
    }

    public static class MomentOptsBean {
        /**
         * Null rather than empty when the reply has no records, so check it before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * type 1 is a like, 2 a comment, 3 a reply.
         */
        public static class RecordsBean {
            private String momentId;
            private String optUserAvartUrl;
            private String optUserRemark;
            private long createDate;
            private String momentFileUrl;
            /**
             * Read this before the two text fields below, because the type decides which of
             * discussContent and replyContent a row should show.
             */
            private int type;
            private String discussContent;
            private String replyContent;

            public String getMomentId() {
                return momentId;
            }

            public String getOptUserAvartUrl() {
                return optUserAvartUrl;
            }

            public String getOptUserRemark() {
                return optUserRemark;
            }

            public long getCreateDate() {
                return createDate;
            }

            public String getMomentFileUrl() {
                return momentFileUrl;
            }

            public int getType() {
                return type;
            }

            public String getDiscussContent() {
                return discussContent;
            }

            public String getReplyContent() {
                return replyContent;
            }
        }
    }
}
