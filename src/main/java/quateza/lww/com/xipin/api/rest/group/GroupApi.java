/*
 * Wraps the server's group and group-member endpoints with one method per request. Each method
 * hands the HTTP reply to the callback field inherited from BaseModel. Write methods pass the
 * caller's JSON string unchanged to post, put or delete, so params must already be the body the
 * server expects. Read methods first turn the JSON object string into a String map with
 * JsonUtils.parseStringMap and give that map to get. The class declares no fields of its own, so
 * the methods can be called in any order.
 */
package quateza.lww.com.xipin.api.rest.group;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;
import app.util.JsonUtils;

import java.util.HashMap;

public class GroupApi extends BaseModel implements GroupService {


    public GroupApi(HttpCallback httpCallback) {
        super(httpCallback);
    }

    /**
     * Uses POST, while the other methods under group/member/update use PUT.
     */
    public void addFriendsInGroup(String params) {

        HttpClient.post("group/member/update/addFriendsInGroup", params, callback);
    }

    public void addGroupMember(String params) {
        HttpClient.put("group/member/add/groupMember", params, callback);
    }

    public void updateGroupManager(String params) {
        HttpClient.put("group/member/update/groupManager", params, callback);
    }

    /**
     * Uses the same verb and path as addGroupMember, so the two methods send identical requests.
     */
    public void addGroupMembers(String params) {
        HttpClient.put("group/member/add/groupMember", params, callback);
    }

    public void copyToNewGroup(String params) {
        HttpClient.put("group/member/update/copyToNewGroup", params, callback);
    }

    public void createGroup(String params) {
        HttpClient.post("group/create", params, callback);
    }

    public void deleteGroupMember(String params) {
        // Passes the JSON string to delete the same way post and put receive theirs, and
        // deleteGroup and deleteGroupManager do the same.
        HttpClient.delete("group/member/del/groupMember", params, callback);
    }

    public void deleteGroup(String params) {
        HttpClient.delete("group/del", params, callback);
    }

    public void deleteGroupManager(String params) {
        HttpClient.delete("group/member/del/groupManager", params, callback);
    }

    public void getLeaveGroupMembers(String params) {
        // params must be a JSON object string. For example {"groupId":"7"} becomes a map from
        // groupId to 7 before the GET is issued.
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("group/member/getLeaveGroupMembers", map, callback);
    }

    public void getAllGroups(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("group/getAllGroups", map, callback);
    }

    public void getAllGroupManagers(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("group/member/getAllGroupManager", map, callback);
    }

    public void getGroupInfo(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("group/getGroupInfo", map, callback);
    }


    public void getAllAuditingMembers(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("group/member/allAuditingMembers", map, callback);
    }

    public void updateGroupBanTalk(String params) {
        // Changes a group-wide setting through a group/ path, while member-level changes go under
        // group/member.
        HttpClient.put("group/updateGroupBanTalk", params, callback);
    }


    /**
     * Leaving a group is sent as a DELETE on the member path with the caller's JSON string, not as
     * a PUT.
     */
    public void quitGroup(String params) {
        HttpClient.delete("group/member/quitGroup", params, callback);
    }

    public void updateGroup(String params) {
        HttpClient.put("group/update", params, callback);
    }

    public void updateGroupMaster(String params) {
        // Sent as a PUT to group/member/update/groupMaster. updateGroupManager uses its own path
        // under the same prefix, so the two requests are separate.
        HttpClient.put("group/member/update/groupMaster", params, callback);
    }


    public void updateGroupMemberInfo(String params) {
        HttpClient.put("group/member/update/groupMemberInfo", params, callback);
    }

    public void updateMyMemberNickName(String params) {
        HttpClient.put("group/member/update/myMemberNickName", params, callback);
    }

}
