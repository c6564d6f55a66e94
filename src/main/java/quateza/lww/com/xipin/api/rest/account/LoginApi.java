/*
 * Sends the login request. The caller's JSON string is posted unchanged, and the reply goes to the
 * callback field inherited from BaseModel.
 */
package quateza.lww.com.xipin.api.rest.account;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;

public class LoginApi extends BaseModel implements AccountService {

    public LoginApi(HttpCallback httpCallback) {
        super(httpCallback);
    }

    public void login(String params) {
        HttpClient.post("userAccount/login", params, callback);
    }
}
