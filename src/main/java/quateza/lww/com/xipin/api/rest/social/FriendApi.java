/*
 * Sends friend-list requests. deleteFriend sends its JSON string by DELETE to
 * friend/batch/delFriend, and getMyFriends parses its JSON into a String map for a GET. Both
 * replies go to the inherited callback.
 */
package quateza.lww.com.xipin.api.rest.social;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;
import app.util.JsonUtils;

import java.util.HashMap;

public class FriendApi extends BaseModel implements FriendService {


    public FriendApi(HttpCallback httpCallback) {
        super(httpCallback);
    }


    public void deleteFriend(String params) {
        HttpClient.delete("friend/batch/delFriend", params, callback);
    }

    public void getMyFriends(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("friend/getMyFriend", map, callback);
    }





}
