/*
 * Response bean for one moment, reached through getMoment(), which holds its files, its author,
 * its like users, its discuss list, an int like flag and a detail block with text, location and
 * date. The files, like and discuss items reuse the record item types of
 * CircleFriednResponseEntity, so a moment's items have the same shape in both entities. Most
 * fields have getters only; likeUsers, discuss and isLike also have setters, so a caller can
 * change the like state and the comment list locally without reloading the moment.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * One moment with its files, author, likes and comments. A deleted or hidden moment comes back
 * without a discuss list.
 */
public class DynamicDetailResponseEntity extends BaseResponseEntity {
    /**
     * Stays null when the reply has no moment field, so check it before reading any part of it.
     */
    private MomentBean moment;

    public MomentBean getMoment() {
        return moment;
    }

    public static class MomentBean {
        private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> momentFiles;
        private MomentCreateUserBean momentCreateUser;
        private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> likeUsers;
        /**
         * Absent in the reply means null rather than an empty list, so iterate only after a null
         * check.
         */
        private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss;
        /**
         * An int flag rather than a boolean; setIsLike lets the caller change it locally after the
         * moment is loaded.
         */
        private int isLike;
        private MomentDetailBean momentDetail;

        public List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> getMomentFiles() {
            return momentFiles;
        }

        public MomentCreateUserBean getMomentCreateUser() {
            return momentCreateUser;
        }

        public List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> getLikeUsers() {
            return likeUsers;
        }

        public void setLikeUsers(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan> likeUsers) {
            this.likeUsers = likeUsers;
        }

        public List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> getDiscuss() {
            return discuss;
        }

        public void setDiscuss(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> discuss) {
            this.discuss = discuss;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public MomentDetailBean getMomentDetail() {
            return momentDetail;
        }

        /**
         * Holds the text, author id, location and creation time, and is kept apart from the
         * author's display fields in MomentCreateUserBean.
         */
        public static class MomentDetailBean {
            private String momentAbout;
            private String createUser;
            private String location;
            private long createDate;

            public String getMomentAbout() {
                return momentAbout;
            }

            public String getCreateUser() {
                return createUser;
            }

            public String getLocation() {
                return location;
            }

            public long getCreateDate() {
                return createDate;
            }
        }
    }

    /**
     * Declared on the outer entity rather than inside MomentBean, although in this code it is used
     * only by MomentBean's momentCreateUser.
     */
    public static class MomentCreateUserBean {
        private String userAccountId;
        private String avaterUrl;
        private String nickName;

        public String getUserAccountId() {
            return userAccountId;
        }

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
