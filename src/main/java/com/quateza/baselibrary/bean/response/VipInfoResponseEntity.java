/*
 * Nests three levels: the outer entity holds a BodyBean, which holds a UserBean with membership
 * flags, a salesman value and an invite code. Both body and user start null, so readers must
 * null-check each level before reading a flag.
 */
package com.quateza.baselibrary.bean.response;

public class VipInfoResponseEntity extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {

            /**
             * The three booleans are set independently and default to false; nothing here keeps
             * them consistent with one another.
             */
            private boolean isMember;
            private boolean isMemberValid;
            private boolean isMemberExpired;
            /**
             * Reads 0 when never set.
             */
            private int isSalesman;
            private String inviteCode;

            /**
             * Because of the accessor names, the JavaBeans property derived from isIsMember and
             * setIsMember is "isMember".
             */
            public boolean isIsMember() {
                return isMember;
            }

            public boolean isIsMemberValid() {
                return isMemberValid;
            }

            public boolean isIsMemberExpired() {
                return isMemberExpired;
            }

            public int getIsSalesman() {
                return isSalesman;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public void setIsMember(boolean isMember) {
                this.isMember = isMember;
            }

            public void setIsMemberValid(boolean isMemberValid) {
                this.isMemberValid = isMemberValid;
            }

            public void setIsMemberExpired(boolean isMemberExpired) {
                this.isMemberExpired = isMemberExpired;
            }

            public void setIsSalesman(int isSalesman) {
                this.isSalesman = isSalesman;
            }

            public void setInviteCode(String inviteCode) {
                this.inviteCode = inviteCode;
            }
        }
    }
}
