/*
 * Wraps the friend, blacklist, complaint, label and moment endpoints, plus one group lookup, with
 * one request per method. The HTTP reply goes to the callback inherited from BaseModel. For POST,
 * PUT and DELETE the params JSON string reaches HttpClient unchanged. For GET it is first parsed
 * into a String map by JsonUtils.parseStringMap. Several lookups go out as POST with the raw
 * string instead of GET with a map, so their params are body JSON. The class declares no fields of
 * its own, so its calls do not depend on one another.
 */
package quateza.lww.com.xipin.api.rest.social;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;
import app.util.JsonUtils;

import java.util.HashMap;

public class SocialApi extends BaseModel implements SocialService {

    public SocialApi(HttpCallback httpCallback) {
        super(httpCallback);
    }

    public void getGroupAuthenticate(String params) {
        // Shares the group/ path prefix with GroupApi and is still sent through this class's
        // callback.
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("group/getGroupAuthenticate", map, callback);
    }

    public void searchFriendByTelphone(String params) {
        // A search that is POSTed, so the phone number travels in the JSON body and not as a query
        // map.
        HttpClient.post("friend/searchFriendByTelphone", params, callback);
    }

    public void createMoment(String params) {
        HttpClient.post("moment/create", params, callback);
    }

    public void updateFriendInfo(String params) {
        // Friend data is updated through two separate PUT paths: this one for friend info and the
        // next one for additional information.
        HttpClient.put("friend/update/friend/info", params, callback);
    }

    public void updateAdditionalInformation(String params) {
        HttpClient.put("friend/update/AdditionalInformation", params, callback);
    }

    public void updateLabel(String params) {
        HttpClient.put("label/update", params, callback);
    }

    public void likeMoment(String params) {
        // A single PUT on moment/like/likeOrDisLike, with the caller's JSON string as the body.
        HttpClient.put("moment/like/likeOrDisLike", params, callback);
    }

    public void addToBlacklist(String params) {
        HttpClient.post("friend/blacklist/add", params, callback);
    }

    public void addComplain(String params) {
        HttpClient.post("friend/complain/addComplain", params, callback);
    }

    public void addFriend(String params) {
        HttpClient.post("friend/addFriend", params, callback);
    }

    public void addLabel(String params) {
        HttpClient.post("label/add", params, callback);
    }

    public void updateFriendsStatus(String params) {
        HttpClient.put("friend/updateFriendsStatus", params, callback);
    }

    public void batchAddFriend(String params) {
        // POSTs to friend/batchAddFriend, separate from the single addFriend path.
        HttpClient.post("friend/batchAddFriend", params, callback);
    }

    public void replyDiscuss(String params) {
        // Discussions and replies are created through one path,
        // moment/discuss/reply/create/discussOrReply, and deleted through
        // moment/discuss/reply/deleteDisucuss.
        HttpClient.post("moment/discuss/reply/create/discussOrReply", params, callback);
    }

    public void removeFromBlacklist(String params) {
        // Removing a blacklist entry uses DELETE on friend/blacklist/delBlackUser, while adding
        // one POSTs to friend/blacklist/add.
        HttpClient.delete("friend/blacklist/delBlackUser", params, callback);
    }

    public void deleteDiscuss(String params) {
        HttpClient.delete("moment/discuss/reply/deleteDisucuss", params, callback);
    }

    public void deleteMoment(String params) {
        HttpClient.delete("moment/del", params, callback);
    }

    public void updateFriendLogStatus(String params) {
        HttpClient.put("friend/log/update/friendLogStatus", params, callback);
    }

    public void deleteLabel(String params) {
        HttpClient.delete("label/del", params, callback);
    }

    public void deleteAllMomentOpts(String params) {
        HttpClient.delete("moment/opt/delAllOpt", "", callback);
    }

    public void deleteFriend(String params) {
        // Targets friend/delFriend, while FriendApi.deleteFriend targets friend/batch/delFriend.
        // Which class is called decides which path is hit.
        HttpClient.delete("friend/delFriend", params, callback);
    }

    public void getAllMoments(String params) {
        // params must be a JSON object string. For example {"page":"1"} becomes a map from page to
        // 1 before the GET.
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("moment/getAllMoment", map, callback);
    }

    public void getMomentDetail(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("moment/detail/getOneMomentDetail", map, callback);
    }

    public void getAllLabels(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("label/getAllLabel", map, callback);
    }

    public void getBlacklist(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("friend/blacklist/allBlackList", map, callback);
    }

    public void getAllFriendInfo(String params) {
        // A read sent as POST, so params stays an unparsed JSON body.
        HttpClient.post("friend/allFriendInfo", params, callback);
    }

    public void getUserInfo(String params) {
        // Same verb and path as UserInfoApi.getUserInfo, so either class produces the same
        // request.
        HttpClient.post("userInfo/getUserInfo", params, callback);
    }

    public void getLabel(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("label/getOneLabel", map, callback);
    }

    public void getMyMomentOpts(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("moment/opt/getMyMomentOpt", map, callback);
    }

    public void getMyMomentLog(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("moment/getMyMomentLog", map, callback);
    }

    public void getFriendApplyLog(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("friend/getFriendApplyLog", map, callback);
    }

    public void getOtherGender(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        // The path is spelled getOtherGendar, and it must stay that way to reach the endpoint.
        HttpClient.get("friend/getOtherGendar", map, callback);
    }

    public void getAllPhoneUsers(String params) {
        // A read sent as POST with the raw JSON string, like getAllFriendInfo.
        HttpClient.post("friend/allPhoneUser", params, callback);
    }

}
