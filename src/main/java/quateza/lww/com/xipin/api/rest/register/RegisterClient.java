package quateza.lww.com.xipin.api.rest.register;

import lib.base.core.http.HttpCallback;
import lib.base.core.mvp.model.BaseModel;
import lib.base.core.net.HttpRequest;

/**
 * Model that posts registration requests. Responses go to the callback given to the constructor.
 */
public class RegisterClient extends BaseModel implements RegisterApi {

    public RegisterClient(HttpCallback callback) {
        super(callback);
    }


    /**
     * 注册
     */
    public void register(String params) {
        // Posts the JSON string unchanged, unlike SmsClient, which parses its string into a map
        // first.
        HttpRequest.post("userAccount/register", params, this.callback);
    }
}
