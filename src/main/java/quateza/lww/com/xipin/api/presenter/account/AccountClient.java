/*
 * Presenter with one operation: it shows loading on the inherited view under getTag(), then passes
 * the entity, serialized by JsonUtils.toJson, to an AuthApi delegate that was constructed with
 * this presenter.
 */
package quateza.lww.com.xipin.api.presenter.account;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.auth.AuthApi;

public class AccountClient extends BasePresenter implements AccountApi {

    private final AuthApi delegate = new AuthApi(this);

    public AccountClient(RequestCallback callback) {
        super(callback);
    }

    public void requestAccessToken(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.requestAccessToken(JsonUtils.toJson(range));
    }
}
