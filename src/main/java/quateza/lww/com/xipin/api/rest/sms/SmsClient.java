package quateza.lww.com.xipin.api.rest.sms;

import lib.base.core.http.HttpCallback;
import lib.base.core.mvp.model.BaseModel;
import lib.base.core.net.HttpRequest;
import app.util.JsonUtils;

/**
 * Model that sends SMS requests. Results reach the callback passed to the constructor.
 */
public class SmsClient extends BaseModel implements SmsApi {

    public SmsClient(HttpCallback callback) {
        super(callback);
    }


    /**
     * 发送短信
     */
    public void sendSms(String params) {
        // The string is parsed into a map before posting, so the map form of post is used, not the
        // raw string form used by RegisterClient.
        HttpRequest.post("userAccount/sendSms",JsonUtils.parseStringMap(params), this.callback);
    }
}
