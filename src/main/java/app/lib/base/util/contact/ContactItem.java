/*
 * A plain serializable holder for one row of a sorted list. Every field starts as null, 0 or false
 * and changes only through its own setter, which does no checks and derives no values.
 * PinyinComparator reads only the sort letter and the name, so those two decide where a row lands
 * in the list. The other fields are carried along for the screens that show the row or act on it.
 * Every field is a String, int or boolean, so Java serialization can write an instance whole.
 */
package app.lib.base.util.contact;

import java.io.Serializable;

/**
 * One row of a sortable list: a friend, a group member or a country (name and dialling code),
 * with the letter it sorts under.
 */
public class ContactItem implements Serializable {
    /**
     * This is the second sort key after the letter. A null name compares as an empty string, so
     * under the same letter it sorts ahead of every named row.
     */
    private String name;
    private String nickName;
    private String id;
    private String userId;
    private String userAccountId;
    private String friendId;
    private String avatarUrl;
    private String remark;
    /**
     * Only the first character counts when sorting. A letter groups under its upper case, while
     * null, empty or a leading '1' or '@' groups under '#'.
     */
    private String sortLetter;
    private int type;
    private boolean selected;
    private String code;
    private String phone;
    private int index;
    private int role;
    private String status;
    private String woostalkId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    /**
     * Nothing here derives the letter from the name, so a row that is never given one sorts under
     * '#'.
     */
    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWoostalkId() {
        return woostalkId;
    }

    public void setWoostalkId(String woostalkId) {
        this.woostalkId = woostalkId;
    }
}
