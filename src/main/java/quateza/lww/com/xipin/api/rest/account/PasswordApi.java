/*
 * Sends a password change as an HTTP PUT of the caller's JSON string to
 * userAccount/updateUserPassword. The reply reaches the callback inherited from BaseModel.
 */
package quateza.lww.com.xipin.api.rest.account;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import base.lib.core.mvp.model.BaseModel;

public class PasswordApi extends BaseModel implements PasswordService {


    public PasswordApi(HttpCallback httpCallback) {
        super(httpCallback);
    }

    public void updatePassword(String params) {
        HttpClient.put("userAccount/updateUserPassword", params, callback);
    }
}
