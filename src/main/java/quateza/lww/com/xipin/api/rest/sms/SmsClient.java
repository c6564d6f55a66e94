/*
 * Model that posts an SMS request to a fixed path, reporting to its callback.
 */
package quateza.lww.com.xipin.api.rest.sms;

import base.lib.core.callback.HttpCallback;
import base.lib.core.mvp.model.BaseModel;
import base.lib.core.http.HttpClient;
import app.util.JsonUtils;

public class SmsClient extends BaseModel implements SmsApi {

    public SmsClient(HttpCallback callback) {
        super(callback);
    }


    /**
     * 发送短信
     */
    public void sendSms(String params) {
        // The String is first parsed into a map, selecting the map overload of post.
        HttpClient.post("userAccount/sendSms",JsonUtils.parseStringMap(params), this.callback);
    }
}
