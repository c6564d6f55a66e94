/*
 * Carries a moments feed response as plain data with no logic. The class extends
 * BaseResponseEntity and adds one body, whose BodyBean holds a createSeq string, a hasNext flag
 * and a list of moment records. Each record nests its author profile, attached files, discussion
 * entries and the users who liked it. BodyBean takes its element type from
 * AllMomentsBean.RecordsBean, so both page shapes share one record model. Every class here
 * implements Serializable, so Java serialization can write the whole tree as long as each value
 * held in an Object or List<?> field is itself serializable at run time.
 */
package com.quateza.baselibrary.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 朋友圈
 */

public class CircleFriednResponseEntity extends BaseResponseEntity implements Serializable {

    /**
     * This is the only field the class adds to the base response. It is null until setBody runs,
     * so readers need a null check before reaching the records. No serialVersionUID is declared,
     * so the JVM computes one from the class's name, fields and methods; adding or removing a
     * member makes previously serialized copies fail to load with InvalidClassException.
     */
    private BodyBean body ;

    /**
     * Serialization covers the inherited state only if BaseResponseEntity is itself Serializable.
     * Otherwise its fields are not written and are rebuilt by its no-argument constructor, which
     * must then be accessible.
     */
    public BodyBean getBody() {
        return body;
    }

    /**
     * Stores the reference as given, without copying, so later changes to the passed BodyBean show
     * through getBody.
     */
    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * One page of the feed: records holds the moments and hasNext reports whether more follow.
     * createSeq is a String kept and returned exactly as set; it is never parsed or checked here.
     */
    public static class BodyBean implements Serializable {
        private String createSeq;
        /**
         * Primitive, so it reads false until setHasNext is called. A body filled without this
         * value looks like the last page to any loop that stops on false.
         */
        private boolean hasNext;
        /**
         * Uses AllMomentsBean's nested record class, so a change to RecordsBean changes this
         * element type too. It is null until set, and getRecords hands back this same list rather
         * than a copy, so a caller that adds or removes entries alters the bean.
         */
        private List<AllMomentsBean.RecordsBean> records ;

        public String getCreateSeq() {
            return createSeq;
        }

        public List<AllMomentsBean.RecordsBean> getRecords() {
            return records;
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

        public void setRecords(List<AllMomentsBean.RecordsBean> records) {
            this.records = records;
        }
    }


    /**
     * A page wrapper with three int counters, a searchCount flag, an untyped orders list and its
     * own record list. Its nested RecordsBean is also the element type of BodyBean.records, so
     * both wrappers carry the same kind of record object.
     */
    public static class AllMomentsBean implements Serializable {

        /**
         * The counters are primitive ints that start at 0, so an instance whose setters were never
         * called reports an empty page rather than a missing one.
         */
        private int total;
        private int size;
        private int current;
        private boolean searchCount;
        /**
         * Declared List<?>, so elements come out as Object and must be type-checked before use.
         * When the bean is serialized, each element also has to be Serializable, or writing fails
         * with NotSerializableException.
         */
        private List<?> orders;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public int getSize() {
            return size;
        }

        public int getCurrent() {
            return current;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public List<?> getOrders() {
            return orders;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One moment: its text in momentAbout, its location and creation time, the momentAuthority
         * and canLookThisMoment settings, a thumbnail URL, and the nested author, file, discussion
         * and like data that go with it.
         */
        public static class RecordsBean implements Serializable {

            private String id;
            private String momentAbout;
            private String location;
            /**
             * Held as a long, whereas Discuss keeps createDate as a String and Zan as a double, so
             * code that compares dates across these beans must convert them to one type first. It
             * is 0 until set.
             */
            private long createDate;
            private String createUser;
            private int momentAuthority;
            private MomentCreateUserBean momentCreateUser;
            /**
             * An int rather than a boolean. It starts at 0, and this class attaches no meaning to
             * any value, so interpreting it is left to callers.
             */
            private int isLike;
            /**
             * A String, not a boolean, stored and returned exactly as set.
             */
            private String canLookThisMoment;
            /**
             * Separate from MomentFilesBean.fileThumbnailUrl; setting one never updates the other.
             */
            private String fileThumbnailUrl;
            /**
             * Reads false until setShowZanAndComment is called.
             */
            private boolean showZanAndComment;
            /**
             * Each list below is null until its setter runs, and every getter returns the stored
             * list itself. Callers must null-check before iterating, and any change they make is
             * shared with the bean.
             */
            private List<MomentFilesBean> momentFiles;
            /**
             * List<?> like AllMomentsBean.orders: readers see the elements as plain Object, and
             * each must be Serializable for the record to be written.
             */
            private List<?> reply;
            private List<Discuss> discuss;
            private List<Zan> likeUsers;

            public String getId() {
                return id;
            }

            public String getMomentAbout() {
                return momentAbout;
            }

            public String getLocation() {
                return location;
            }

            public long getCreateDate() {
                return createDate;
            }

            public String getCreateUser() {
                return createUser;
            }

            public int getMomentAuthority() {
                return momentAuthority;
            }

            public MomentCreateUserBean getMomentCreateUser() {
                return momentCreateUser;
            }

            public int getIsLike() {
                return isLike;
            }

            public String getCanLookThisMoment() {
                return canLookThisMoment;
            }

            public String getFileThumbnailUrl() {
                return fileThumbnailUrl;
            }

            public boolean isShowZanAndComment() {
                return showZanAndComment;
            }

            public List<MomentFilesBean> getMomentFiles() {
                return momentFiles;
            }

            public List<?> getReply() {
                return reply;
            }

            public List<Discuss> getDiscuss() {
                return discuss;
            }

            public List<Zan> getLikeUsers() {
                return likeUsers;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMomentAbout(String momentAbout) {
                this.momentAbout = momentAbout;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public void setMomentAuthority(int momentAuthority) {
                this.momentAuthority = momentAuthority;
            }

            public void setMomentCreateUser(MomentCreateUserBean momentCreateUser) {
                this.momentCreateUser = momentCreateUser;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public void setCanLookThisMoment(String canLookThisMoment) {
                this.canLookThisMoment = canLookThisMoment;
            }

            public void setFileThumbnailUrl(String fileThumbnailUrl) {
                this.fileThumbnailUrl = fileThumbnailUrl;
            }

            public void setShowZanAndComment(boolean showZanAndComment) {
                this.showZanAndComment = showZanAndComment;
            }

            public void setMomentFiles(List<MomentFilesBean> momentFiles) {
                this.momentFiles = momentFiles;
            }

            public void setReply(List<?> reply) {
                this.reply = reply;
            }

            public void setDiscuss(List<Discuss> discuss) {
                this.discuss = discuss;
            }

            public void setLikeUsers(List<Zan> likeUsers) {
                this.likeUsers = likeUsers;
            }

            /**
             * The author's profile embedded in a record. Fields typed Object hold whatever was
             * assigned, with no conversion, so readers must test the runtime type with instanceof
             * before casting, and each such value must be Serializable when the record is written.
             */
            public static class MomentCreateUserBean implements Serializable {

                private String id;
                private String userAccountId;
                private String telphone;
                private String comments;
                private String nickName;
                private String nickNamePinyin;
                private String nickNameFirstPinyin;
                /**
                 * An int here, while Zan.gender is a double, so comparing the two needs a
                 * conversion such as (int) 1.0, which gives 1.
                 */
                private int gender;
                private String avaterUrl;
                /**
                 * Typed Object here but String in AllPhoneUserBean, so code shared between the two
                 * beans cannot assume a String without checking.
                 */
                private Object woostalkId;
                private Object birthday;
                private Object district;
                private Object ecode;
                private Object email;
                /**
                 * Object here, but a String in Zan and in AllPhoneUserBean.
                 */
                private Object momentCover;
                private String createUser;
                /**
                 * 0 until set, like the other primitive dates in this file.
                 */
                private long createDate;
                private Object updateUser;
                private Object updateDate;


                public String getId() {
                    return id;
                }

                public String getUserAccountId() {
                    return userAccountId;
                }

                public String getTelphone() {
                    return telphone;
                }

                public String getComments() {
                    return comments;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getNickNamePinyin() {
                    return nickNamePinyin;
                }

                public String getNickNameFirstPinyin() {
                    return nickNameFirstPinyin;
                }

                public int getGender() {
                    return gender;
                }

                public String getAvaterUrl() {
                    return avaterUrl;
                }

                public Object getWoostalkId() {
                    return woostalkId;
                }

                public Object getBirthday() {
                    return birthday;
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

                public Object getMomentCover() {
                    return momentCover;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public long getCreateDate() {
                    return createDate;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public Object getUpdateDate() {
                    return updateDate;
                }


                public void setId(String id) {
                    this.id = id;
                }

                public void setUserAccountId(String userAccountId) {
                    this.userAccountId = userAccountId;
                }

                public void setTelphone(String telphone) {
                    this.telphone = telphone;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setNickNamePinyin(String nickNamePinyin) {
                    this.nickNamePinyin = nickNamePinyin;
                }

                public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
                    this.nickNameFirstPinyin = nickNameFirstPinyin;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public void setAvaterUrl(String avaterUrl) {
                    this.avaterUrl = avaterUrl;
                }

                public void setWoostalkId(Object woostalkId) {
                    this.woostalkId = woostalkId;
                }

                public void setBirthday(Object birthday) {
                    this.birthday = birthday;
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

                public void setMomentCover(Object momentCover) {
                    this.momentCover = momentCover;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public void setCreateDate(long createDate) {
                    this.createDate = createDate;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }

                public void setUpdateDate(Object updateDate) {
                    this.updateDate = updateDate;
                }
            }

            /**
             * One attachment of a moment: an int fileType, file and thumbnail URLs, an extension,
             * a fileKey and an extend string, plus the creator and update fields. momentId is
             * stored as given, and nothing here checks it against the enclosing record's id.
             */
            public static class MomentFilesBean implements Serializable {

                private String id;
                private String momentId;
                /**
                 * Starts at 0. The class defines no mapping from its values to file kinds, so any
                 * branching on it is done by callers.
                 */
                private int fileType;
                private String fileUrl;
                private String fileExtension;
                private String fileKey;
                private String fileThumbnailUrl;
                private String extend;
                private String createUser;
                private long createDate;
                /**
                 * The update fields are Object, unlike the String createUser and long createDate
                 * above them, so their values need a type check before use.
                 */
                private Object updateUser;
                private Object updateDate;


                public String getId() {
                    return id;
                }

                public String getMomentId() {
                    return momentId;
                }

                public int getFileType() {
                    return fileType;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public String getFileExtension() {
                    return fileExtension;
                }

                public String getFileKey() {
                    return fileKey;
                }

                public String getFileThumbnailUrl() {
                    return fileThumbnailUrl;
                }

                public String getExtend() {
                    return extend;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public long getCreateDate() {
                    return createDate;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public Object getUpdateDate() {
                    return updateDate;
                }


                public void setId(String id) {
                    this.id = id;
                }

                public void setMomentId(String momentId) {
                    this.momentId = momentId;
                }

                public void setFileType(int fileType) {
                    this.fileType = fileType;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }

                public void setFileExtension(String fileExtension) {
                    this.fileExtension = fileExtension;
                }

                public void setFileKey(String fileKey) {
                    this.fileKey = fileKey;
                }

                public void setFileThumbnailUrl(String fileThumbnailUrl) {
                    this.fileThumbnailUrl = fileThumbnailUrl;
                }

                public void setExtend(String extend) {
                    this.extend = extend;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public void setCreateDate(long createDate) {
                    this.createDate = createDate;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }

                public void setUpdateDate(Object updateDate) {
                    this.updateDate = updateDate;
                }
            }

            /**
             * One discussion entry on a moment, with sender and receiver account ids, text and
             * display names. Every field is a String, including type and createDate, so none has a
             * primitive default and each reads null until set.
             */
            public static class Discuss implements Serializable {

                private String discussId;
                private String momentId;
                private String fromUserAccountId;
                private String toUserAccountId;
                private String content;
                private String type;
                /**
                 * Kept as text, so ordering entries by it with String.compareTo compares
                 * characters, not time: "9" sorts after "10" because '9' is greater than '1'.
                 */
                private String createDate;
                private String userNickName;
                private String userAvaterUrl;
                /**
                 * Stored independently of toUserAccountId; nothing in this class keeps the
                 * nickname and the account id in step.
                 */
                private String replyedUserNickName;

                public String getDiscussId() {
                    return discussId;
                }

                public String getMomentId() {
                    return momentId;
                }

                public String getFromUserAccountId() {
                    return fromUserAccountId;
                }

                public String getToUserAccountId() {
                    return toUserAccountId;
                }

                public String getContent() {
                    return content;
                }

                public String getType() {
                    return type;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public String getUserNickName() {
                    return userNickName;
                }

                public String getUserAvaterUrl() {
                    return userAvaterUrl;
                }

                public String getReplyedUserNickName() {
                    return replyedUserNickName;
                }

                public void setDiscussId(String discussId) {
                    this.discussId = discussId;
                }

                public void setMomentId(String momentId) {
                    this.momentId = momentId;
                }

                public void setFromUserAccountId(String fromUserAccountId) {
                    this.fromUserAccountId = fromUserAccountId;
                }

                public void setToUserAccountId(String toUserAccountId) {
                    this.toUserAccountId = toUserAccountId;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public void setUserNickName(String userNickName) {
                    this.userNickName = userNickName;
                }

                public void setUserAvaterUrl(String userAvaterUrl) {
                    this.userAvaterUrl = userAvaterUrl;
                }

                public void setReplyedUserNickName(String replyedUserNickName) {
                    this.replyedUserNickName = replyedUserNickName;
                }
            }

            /**
             * One user who liked a moment. It repeats profile fields found in MomentCreateUserBean
             * but types createDate and gender as double and momentCover as String, so values from
             * the two beans are not directly interchangeable.
             */
            public static class Zan implements Serializable {

                private String id;
                private String createUser;
                /**
                 * A double stores whole numbers exactly only up to 2^53 (9007199254740992).
                 * Casting to long drops any fraction; for example, (long) 1.9 is 1.
                 */
                private double createDate;
                private String nickName;
                private String userAccountId;
                private String avaterUrl;
                private String telphone;
                private String nickNamePinyin;
                private String nickNameFirstPinyin;
                /**
                 * Starts at 0.0. Turning it into the int form used by MomentCreateUserBean and
                 * AllPhoneUserBean takes a cast, which truncates toward zero.
                 */
                private double gender;
                private String momentCover;

                public String getId() {
                    return id;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public double getCreateDate() {
                    return createDate;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getUserAccountId() {
                    return userAccountId;
                }

                public String getAvaterUrl() {
                    return avaterUrl;
                }

                public String getTelphone() {
                    return telphone;
                }

                public String getNickNamePinyin() {
                    return nickNamePinyin;
                }

                public String getNickNameFirstPinyin() {
                    return nickNameFirstPinyin;
                }

                public double getGender() {
                    return gender;
                }

                public String getMomentCover() {
                    return momentCover;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public void setCreateDate(double createDate) {
                    this.createDate = createDate;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setUserAccountId(String userAccountId) {
                    this.userAccountId = userAccountId;
                }

                public void setAvaterUrl(String avaterUrl) {
                    this.avaterUrl = avaterUrl;
                }

                public void setTelphone(String telphone) {
                    this.telphone = telphone;
                }

                public void setNickNamePinyin(String nickNamePinyin) {
                    this.nickNamePinyin = nickNamePinyin;
                }

                public void setNickNameFirstPinyin(String nickNameFirstPinyin) {
                    this.nickNameFirstPinyin = nickNameFirstPinyin;
                }

                public void setGender(double gender) {
                    this.gender = gender;
                }

                public void setMomentCover(String momentCover) {
                    this.momentCover = momentCover;
                }
            }
        }
    }
}
