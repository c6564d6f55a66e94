/*
 * Model that posts a parameterless upload-token request to a fixed path, reporting to its
 * callback.
 */
package quateza.lww.com.xipin.api.rest.qiniu;

import base.lib.core.callback.HttpCallback;
import base.lib.core.mvp.model.BaseModel;
import base.lib.core.http.HttpClient;

import java.util.HashMap;

public class QiniuClient extends BaseModel implements QiniuApi {

    public QiniuClient(HttpCallback callback) {
        super(callback);
    }


    /**
     * 生成上传凭证
     */
    public void fetchUploadToken() {
        // The cast selects the map-taking post overload over the String one.
        HttpClient.post("qiniu/token/getEasyUploadToken", (HashMap) null, this.callback);
    }
}
