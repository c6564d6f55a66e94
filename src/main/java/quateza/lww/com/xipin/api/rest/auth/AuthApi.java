package quateza.lww.com.xipin.api.rest.auth;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;
import app.util.JsonUtils;

import java.util.HashMap;

public class AuthApi extends BaseModel implements AuthService {


    public AuthApi(HttpCallback httpCallback) {
        super(httpCallback);
    }



    /**
     * params must be a JSON object string. Its entries go to the recognition service's token URL,
     * which the server base URL setting points at this machine.
     */
    public void requestAccessToken(String params) {
        HashMap<String, String> map = JsonUtils.parseStringMap(params);
        HttpClient.get("oauth/2.0/token", map, callback);
    }
}
