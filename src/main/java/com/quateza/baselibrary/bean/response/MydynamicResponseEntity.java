/*
 * Plain data holder for a response that extends BaseResponseEntity and nests two containers, body
 * and myMomentLog. Each container has its own records list of
 * CircleFriednResponseEntity.AllMomentsBean.RecordsBean. Every class here has only private fields
 * with one getter and one setter each, and no logic, validation or copying. A list or bean passed
 * to a setter is the same object its getter later returns. Unset references stay null and unset
 * primitives stay 0 or false, so callers must null-check body, myMomentLog, records and userInfo
 * before use.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * Inherits whatever BaseResponseEntity declares and adds two top-level parts. Either part can be
 * null independently of the other, so a reader that only uses body still has to handle a null
 * body.
 */
public class MydynamicResponseEntity extends BaseResponseEntity{
    /**
     * Starts null and is set only through setBody. getBody returns the same BodyBean instance, so
     * edits made on it are seen by every holder of this response.
     */
    private BodyBean body;
    /**
     * Nothing ties this to body. Its records list is set on its own, so it may differ from body's
     * list in content, or be null while body's list is filled.
     */
    private MyMomentLogBean myMomentLog;
    public BodyBean getBody() {
        return body;
    }

    public MyMomentLogBean getMyMomentLog() {
        return myMomentLog;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setMyMomentLog(MyMomentLogBean myMomentLog) {
        this.myMomentLog = myMomentLog;
    }



    /**
     * Groups a records list with createSeq, hasNext and userInfo. Each is stored as given and no
     * method derives one field from another, so hasNext says nothing about records.size().
     */
    public static class BodyBean {
        /**
         * Kept as a String with no parsing, so any ordering or numeric meaning is up to the
         * caller. Null until set.
         */
        private String createSeq;
        /**
         * Primitive, so it reads false both when it was set to false and when it was never set.
         */
        private boolean hasNext;
        /**
         * The element type is the record bean shared with CircleFriednResponseEntity, so records
         * from either response can be mixed in one List without conversion.
         */
        private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> records;
        /**
         * Typed as the UserInfoBean declared below in this file. Null until setUserInfo is called.
         */
        private UserInfoBean userInfo;
        public String getCreateSeq() {
            return createSeq;
        }

        public List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> getRecords() {
            return records;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Boolean getter in the isX form, so the property is exposed as isHasNext rather than
         * getHasNext.
         */
        public boolean isHasNext() {
            return hasNext;
        }

        public void setCreateSeq(String createSeq) {
            this.createSeq = createSeq;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setRecords(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> records) {
            this.records = records;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Flat profile record of twenty fields, each with a plain getter and setter. No field has a
     * default other than Java's own.
     */
    public static class UserInfoBean {
        private String avaterUrl;
        /**
         * Fields declared as Object (birthday, chatCover, district, ecode, email, updateDate,
         * updateUser) accept any value type, so readers must check with instanceof before casting.
         */
        private Object birthday;
        private Object chatCover;
        private String comments;
        /**
         * A primitive long, so a missing value reads as 0 rather than null. updateDate, by
         * contrast, is an Object.
         */
        private long createDate;
        private String createUser;
        private Object district;
        private Object ecode;
        private Object email;
        /**
         * Stored as a raw int with no mapping in this class. 0 is also what an unset gender reads
         * as.
         */
        private int gender;
        private String id;
        private String momentCover;
        private String nickName;
        /**
         * Both pinyin fields are plain strings kept alongside nickName. Nothing here computes them
         * from nickName, so they can drift apart if only nickName is changed through its setter.
         */
        private String nickNameFirstPinyin;
        private String nickNamePinyin;
        private String telphone;
        private Object updateDate;
        private Object updateUser;
        private String userAccountId;
        private String woostalkId;

        public String getAvaterUrl() {
            return avaterUrl;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getChatCover() {
            return chatCover;
        }

        public String getComments() {
            return comments;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public Object getDistrict() {
            return district;
        }

        public Object getEcode() {
            return ecode;
        }

        public Object getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getMomentCover() {
            return momentCover;
        }

        public String getNickName() {
            return nickName;
        }

        public String getNickNameFirstPinyin() {
            return nickNameFirstPinyin;
        }

        public String getNickNamePinyin() {
            return nickNamePinyin;
        }

        public String getTelphone() {
            return telphone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public String getUserAccountId() {
            return userAccountId;
        }

        public String getWoostalkId() {
            return woostalkId;
        }

        public void setAvaterUrl(String avaterUrl) {
            this.avaterUrl = avaterUrl;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setChatCover(Object chatCover) {
            this.chatCover = chatCover;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public void setEcode(Object ecode) {
            this.ecode = ecode;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMomentCover(String momentCover) {
            this.momentCover = momentCover;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
            this.nickNameFirstPinyin = nickNameFirstPinyin;
        }

        public void setNickNamePinyin(String nickNamePinyin) {
            this.nickNamePinyin = nickNamePinyin;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public void setUserAccountId(String userAccountId) {
            this.userAccountId = userAccountId;
        }

        public void setWoostalkId(String woostalkId) {
            this.woostalkId = woostalkId;
        }
    }


    /**
     * Second container with its own records list, the numeric fields current, pages, size and
     * total, the flag searchCount and an orders list. All are stored exactly as given.
     */
    public static class MyMomentLogBean {
        /**
         * None of current, pages, size or total is checked against the others or against
         * records.size(). For example, total can be 0 while records holds items.
         */
        private int current;
        /**
         * The element type is a wildcard, so entries can only be read as Object, and nothing
         * except null can be added through this reference.
         */
        private List<?> orders;
        private int pages;
        /**
         * Same element type as BodyBean.records, so code that handles one list can handle the
         * other.
         */
        private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> records;
        private boolean searchCount;
        private int size;
        private int total;

        public int getCurrent() {
            return current;
        }

        public List<?> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        public List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> getRecords() {
            return records;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Stores the caller's list reference directly, so later changes to that list show through
         * getRecords.
         */
        public void setRecords(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean> records) {
            this.records = records;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One item with int counters, String fields and a momentFiles list of the nested
         * MomentFilesBean type.
         */
        public static class RecordsBean {
            private long createDate;
            private String createUser;
            /**
             * disucussOrReplyCount, likeCount and the other int fields read 0 when unset, so 0
             * cannot be told apart from a missing value.
             */
            private int disucussOrReplyCount;
            private String id;
            /**
             * isLike is an int, not a boolean. This class defines no meaning for its values, so
             * compare against the numbers the rest of the program uses.
             */
            private int isLike;
            private int likeCount;
            private String location;
            private String momentAbout;
            /**
             * momentAuthority is likewise a bare int with no constants or checks here.
             */
            private int momentAuthority;
            /**
             * Null until setMomentFiles is called, and the list may also be empty. Callers
             * iterating it need to handle both cases.
             */
            private List<MomentFilesBean> momentFiles;

            public long getCreateDate() {
                return createDate;
            }

            public String getCreateUser() {
                return createUser;
            }

            public int getDisucussOrReplyCount() {
                return disucussOrReplyCount;
            }

            public String getId() {
                return id;
            }

            public int getIsLike() {
                return isLike;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public String getLocation() {
                return location;
            }

            public String getMomentAbout() {
                return momentAbout;
            }

            public int getMomentAuthority() {
                return momentAuthority;
            }

            public List<MomentFilesBean> getMomentFiles() {
                return momentFiles;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public void setDisucussOrReplyCount(int disucussOrReplyCount) {
                this.disucussOrReplyCount = disucussOrReplyCount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setMomentAbout(String momentAbout) {
                this.momentAbout = momentAbout;
            }

            public void setMomentAuthority(int momentAuthority) {
                this.momentAuthority = momentAuthority;
            }

            public void setMomentFiles(List<MomentFilesBean> momentFiles) {
                this.momentFiles = momentFiles;
            }

            /**
             * One attached file, which carries momentId as a plain String rather than a reference
             * to an owning object. fileUrl, fileKey and fileExtension are independent strings, and
             * none is derived from another.
             */
            public static class MomentFilesBean {
                private long createDate;
                private String createUser;
                private String extend;
                private String fileExtension;
                private String fileKey;
                /**
                 * fileType is an int with no meaning defined here, so any switch on it must live
                 * in calling code.
                 */
                private int fileType;
                private String fileUrl;
                private String id;
                private String momentId;
                /**
                 * updateDate and updateUser are Object while createDate is a long, so the creation
                 * and update values need different handling on read.
                 */
                private Object updateDate;
                private Object updateUser;

                public long getCreateDate() {
                    return createDate;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public String getExtend() {
                    return extend;
                }

                public String getFileExtension() {
                    return fileExtension;
                }

                public String getFileKey() {
                    return fileKey;
                }

                public int getFileType() {
                    return fileType;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public String getId() {
                    return id;
                }

                public String getMomentId() {
                    return momentId;
                }

                public Object getUpdateDate() {
                    return updateDate;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public void setCreateDate(long createDate) {
                    this.createDate = createDate;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public void setExtend(String extend) {
                    this.extend = extend;
                }

                public void setFileExtension(String fileExtension) {
                    this.fileExtension = fileExtension;
                }

                public void setFileKey(String fileKey) {
                    this.fileKey = fileKey;
                }

                public void setFileType(int fileType) {
                    this.fileType = fileType;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setMomentId(String momentId) {
                    this.momentId = momentId;
                }

                public void setUpdateDate(Object updateDate) {
                    this.updateDate = updateDate;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }
            }
        }

    }


}
