/*
 * Holds a response envelope with errorCode, message, success and timeZone around a BodyBean. The
 * BodyBean carries a createSeq string, a hasNext flag and a list of RecordsBean. Each record nests
 * a MomentCreateUserBean holding the creator's profile. Every class is a plain mutable holder:
 * each setter stores its argument and each getter returns that same reference, with no validation,
 * copying or derived values. The nested classes are static, so each level can be built and filled
 * on its own and then attached through its parent's setter. No call order is required, and any
 * field not yet set reads its Java default.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

/**
 * 朋友圈列表信息数据返回基础实体
 *
 */
public class DynamicResponseList {

    /**
     * Null until setBody is called, so code reaching getBody().getRecords() must null-check both
     * the body and the list.
     */
    private BodyBean body;
    /**
     * A primitive int, so an instance that was never given a code reports 0, which cannot be told
     * apart from an explicit 0.
     */
    private int errorCode;
    private String message;
    /**
     * Defaults to false, so an unfilled instance reads as unsuccessful; the getter is isSuccess()
     * rather than getSuccess(), which makes the bean property name "success".
     */
    private boolean success;
    /**
     * Kept as the raw string; nothing here parses it or applies it to createDate or updateDate.
     */
    private String timeZone;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * One page of results; being a static nested class, it needs no enclosing DynamicResponseList
     * instance to be created.
     */
    public static class BodyBean {

        /**
         * Typed String here while RecordsBean.createSeq is an int, so matching a record against
         * this value needs a conversion, e.g. String.valueOf(42) to compare with "42".
         */
        private String createSeq;
        /**
         * Defaults to false when never set; its getter is isHasNext() because the field name
         * already starts with "has".
         */
        private boolean hasNext;
        private List<RecordsBean> records;

        public String getCreateSeq() {
            return createSeq;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setCreateSeq(String createSeq) {
            this.createSeq = createSeq;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        /**
         * Returns the stored list itself, so adding to or removing from it changes this bean; it
         * is null until setRecords, and an empty list is kept as empty.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * A single entry of the records list, holding scalar fields, three untyped lists and one
         * nested creator profile.
         */
        public static class RecordsBean {

            /**
             * An int rather than a boolean, so any integer passed in is kept as-is; nothing limits
             * it to two values.
             */
            private int canLookThisMoment;
            /**
             * createDate and updateDate are both long here, so unset ones read 0; the code fixes
             * no unit for them.
             */
            private long createDate;
            private int createSeq;
            private String createUser;
            /**
             * discuss, likeUsers and momentFiles are List<?>: callers can read elements only as
             * Object and must cast them, and cannot add anything but null through these
             * references.
             */
            private List<?> discuss;
            private String id;
            /**
             * Stored as an int like canLookThisMoment, with no range check.
             */
            private int isLike;
            private List<?> likeUsers;
            private String location;
            private String momentAbout;
            private int momentAuthority;
            /**
             * Null until setMomentCreateUser is called; the record shares this reference with
             * whoever set it.
             */
            private MomentCreateUserBean momentCreateUser;
            private List<?> momentFiles;
            private long updateDate;
            private String updateUser;

            public int getCanLookThisMoment() {
                return canLookThisMoment;
            }

            public void setCanLookThisMoment(int canLookThisMoment) {
                this.canLookThisMoment = canLookThisMoment;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            /**
             * A primitive int, so an unset value reads 0, unlike the null that the String
             * createSeq of BodyBean reads when unset.
             */
            public int getCreateSeq() {
                return createSeq;
            }

            public void setCreateSeq(int createSeq) {
                this.createSeq = createSeq;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public List<?> getDiscuss() {
                return discuss;
            }

            public void setDiscuss(List<?> discuss) {
                this.discuss = discuss;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public List<?> getLikeUsers() {
                return likeUsers;
            }

            public void setLikeUsers(List<?> likeUsers) {
                this.likeUsers = likeUsers;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getMomentAbout() {
                return momentAbout;
            }

            public void setMomentAbout(String momentAbout) {
                this.momentAbout = momentAbout;
            }

            public int getMomentAuthority() {
                return momentAuthority;
            }

            public void setMomentAuthority(int momentAuthority) {
                this.momentAuthority = momentAuthority;
            }

            public MomentCreateUserBean getMomentCreateUser() {
                return momentCreateUser;
            }

            public void setMomentCreateUser(MomentCreateUserBean momentCreateUser) {
                this.momentCreateUser = momentCreateUser;
            }

            public List<?> getMomentFiles() {
                return momentFiles;
            }

            public void setMomentFiles(List<?> momentFiles) {
                this.momentFiles = momentFiles;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            /**
             * Profile of a record's creator, mixing typed fields (String, long, int) with Object
             * fields whose type is not fixed here.
             */
            public static class MomentCreateUserBean {

                private String avaterUrl;
                /**
                 * birthday, chatCover, ecode, email, updateDate and updateUser are typed Object,
                 * so they accept any value; callers must check with instanceof before casting.
                 */
                private Object birthday;
                private Object chatCover;
                private String comments;
                /**
                 * A long, so it reads 0 when unset, whereas the Object-typed updateDate reads
                 * null.
                 */
                private long createDate;
                private String createUser;
                private String district;
                private Object ecode;
                private Object email;
                /**
                 * An int with no range check; any integer set is returned unchanged.
                 */
                private int gender;
                private String id;
                /**
                 * Like the field after it, an int rather than a boolean, so it keeps whatever
                 * integer is set.
                 */
                private int isHidePhone;
                private int isUdpatedWoostlak;
                private String momentCover;
                private String nickName;
                /**
                 * Stored independently of nickName; nothing here derives either pinyin field, so
                 * calling setNickName leaves both unchanged.
                 */
                private String nickNameFirstPinyin;
                private String nickNamePinyin;
                /**
                 * Independent of telphone; setting one never touches the other.
                 */
                private String sparePhoneNumber;
                private String telphone;
                private Object updateDate;
                private Object updateUser;
                private String userAccountId;
                private String woostalkId;

                public String getAvaterUrl() {
                    return avaterUrl;
                }

                public void setAvaterUrl(String avaterUrl) {
                    this.avaterUrl = avaterUrl;
                }

                public Object getBirthday() {
                    return birthday;
                }

                public void setBirthday(Object birthday) {
                    this.birthday = birthday;
                }

                public Object getChatCover() {
                    return chatCover;
                }

                public void setChatCover(Object chatCover) {
                    this.chatCover = chatCover;
                }

                public String getComments() {
                    return comments;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public long getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(long createDate) {
                    this.createDate = createDate;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public String getDistrict() {
                    return district;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public Object getEcode() {
                    return ecode;
                }

                public void setEcode(Object ecode) {
                    this.ecode = ecode;
                }

                public Object getEmail() {
                    return email;
                }

                public void setEmail(Object email) {
                    this.email = email;
                }

                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public int getIsHidePhone() {
                    return isHidePhone;
                }

                public void setIsHidePhone(int isHidePhone) {
                    this.isHidePhone = isHidePhone;
                }

                public int getIsUdpatedWoostlak() {
                    return isUdpatedWoostlak;
                }

                public void setIsUdpatedWoostlak(int isUdpatedWoostlak) {
                    this.isUdpatedWoostlak = isUdpatedWoostlak;
                }

                public String getMomentCover() {
                    return momentCover;
                }

                public void setMomentCover(String momentCover) {
                    this.momentCover = momentCover;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getNickNameFirstPinyin() {
                    return nickNameFirstPinyin;
                }

                public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
                    this.nickNameFirstPinyin = nickNameFirstPinyin;
                }

                public String getNickNamePinyin() {
                    return nickNamePinyin;
                }

                public void setNickNamePinyin(String nickNamePinyin) {
                    this.nickNamePinyin = nickNamePinyin;
                }

                public String getSparePhoneNumber() {
                    return sparePhoneNumber;
                }

                public void setSparePhoneNumber(String sparePhoneNumber) {
                    this.sparePhoneNumber = sparePhoneNumber;
                }

                public String getTelphone() {
                    return telphone;
                }

                public void setTelphone(String telphone) {
                    this.telphone = telphone;
                }

                /**
                 * Returns Object, unlike getCreateDate's long, so callers must cast and handle
                 * null.
                 */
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

                public String getUserAccountId() {
                    return userAccountId;
                }

                public void setUserAccountId(String userAccountId) {
                    this.userAccountId = userAccountId;
                }

                public String getWoostalkId() {
                    return woostalkId;
                }

                public void setWoostalkId(String woostalkId) {
                    this.woostalkId = woostalkId;
                }
            }
        }
    }
}
