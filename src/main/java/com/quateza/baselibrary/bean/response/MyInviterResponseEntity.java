/*
 * Response bean whose body holds a list of records, each pairing an inviter id with an invite
 * count. Fields are read-only after deserialization.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/** Reply of app/salesman/performance/summary: one record per invite code with its invite count. */
public class MyInviterResponseEntity extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String inviterId;
            /**
             * A primitive int, so a record whose count field is missing reads as 0 rather than
             * null.
             */
            private int inviteCount;

            public String getInviterId() {
                return inviterId;
            }

            public int getInviteCount() {
                return inviteCount;
            }
        }
    }
}
