/*
 * Model that posts registration data, supplied already serialized as one String, to a fixed path
 * through the String overload of HttpClient.post, with the reply going to its callback.
 */
package quateza.lww.com.xipin.api.rest.register;

import base.lib.core.callback.HttpCallback;
import base.lib.core.mvp.model.BaseModel;
import base.lib.core.http.HttpClient;

public class RegisterClient extends BaseModel implements RegisterApi {

    public RegisterClient(HttpCallback callback) {
        super(callback);
    }


    /**
     * 注册
     */
    public void register(String params) {
        HttpClient.post("userAccount/register", params, this.callback);
    }
}
