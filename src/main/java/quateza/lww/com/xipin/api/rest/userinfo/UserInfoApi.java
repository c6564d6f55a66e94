/*
 * Wraps endpoints for user profile, location lookups, account, settings, payment and app-version
 * checks. Each method sends one request, and the reply reaches the callback inherited from
 * BaseModel. getPaymentSpecifications takes no input and passes a null map to get. Location reads
 * take a JSON string that is parsed into a String map. Profile, status and version reads start
 * from an AppRequestEntity.
 */
package quateza.lww.com.xipin.api.rest.userinfo;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;
import app.util.JsonUtils;

import java.util.HashMap;

/**
 * Two input styles. String methods expect JSON already built. AppRequestEntity methods serialize
 * with toJson first, and for GET they then flatten the result into a map.
 */
public class UserInfoApi extends BaseModel implements UserInfoService {


    public UserInfoApi(HttpCallback httpCallback) {
        super(httpCallback);
    }

    public void getPaymentSpecifications(){
        // The cast gives null a static type of HashMap, which fixes which get overload it matches.
        // It sends no query entries.
        HttpClient.get("payment/specifications/getAllMoment",(HashMap) null,callback);
    }

    public void getAllProvinces(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("location/provience/getAllProviences", map, callback);
    }

    public void getAllCities(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("location/city/getAllCitys", map, callback);
    }

    public void getUserInfo(String params) {
        // Same verb and path as SocialApi.getUserInfo.
        HttpClient.post("userInfo/getUserInfo", params, callback);
    }

    public void updateInviterId(String params) {
        HttpClient.put("userAccount/updateInviterId", params, callback);
    }


    public void updateUserInfo(String params) {
        HttpClient.put("userInfo/updateMyUserInfo", params, callback);
    }

    public void updatePassword(AppRequestEntity params) {
        // Goes to userAccount/updatePassword, not the userAccount/updateUserPassword path that
        // PasswordApi uses, so the two classes hit different endpoints.
        HttpClient.put("userAccount/updatePassword", JsonUtils.toJson(params), callback);
    }

    public void updateUserSetting(AppRequestEntity params) {
        HttpClient.put("user/settings/updateUserSetting", JsonUtils.toJson(params), callback);
    }

    public void getProfile(AppRequestEntity params) {
        // The entity is serialized to JSON and then parsed back into a String map. For example, an
        // entity whose JSON is {"userId":"5"} sends a map from userId to 5.
        HttpClient.get("app/profile", JsonUtils.parseStringMap(JsonUtils.toJson(params)), callback);
    }

    public void getWxOrder(AppRequestEntity params) {
        // POSTs to app/wx/order. getWxOrderSigned sends a GET to the same path, so the verb alone
        // separates the two requests.
        HttpClient.post("app/wx/order", JsonUtils.toJson(params), callback);
    }
    public void getAllDistricts(String params){
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("location/district/getAllDistricts",map,callback);
    }

    public void createPayOrder(AppRequestEntity params) {
        HttpClient.post("pay/order/create", JsonUtils.toJson(params), callback);
    }
    public void getUserStatus(AppRequestEntity params){
        HttpClient.get("userAccount/getUserStatus", JsonUtils.parseStringMap(JsonUtils.toJson(params)), callback);
    }

    public void logout(AppRequestEntity params) {
        // The server path is spelled userAccount/loginout, and it must stay that way.
        HttpClient.post("userAccount/loginout", JsonUtils.toJson(params), callback);
    }

    public void getWxOrderSigned(AppRequestEntity params) {
        HttpClient.get("app/wx/order", JsonUtils.parseStringMap(JsonUtils.toJson(params)), callback);
    }

    public void getSalesmanPerformance(AppRequestEntity params) {
        HttpClient.get("app/salesman/performance/summary", JsonUtils.parseStringMap(JsonUtils.toJson(params)), callback);
    }
    public void checkAppVersion(AppRequestEntity params){
        // Version data travels as GET parameters built from the entity, using the same JSON-to-map
        // round trip as getProfile.
        HttpClient.get("app/version/isUpToDate", JsonUtils.parseStringMap(JsonUtils.toJson(params)), callback);
    }

}
