/*
 * Presenter with one operation: after showing loading on the inherited view under getTag(), it
 * sends the entity as a JSON string to LoginApi.login on a delegate built with this presenter.
 */
package quateza.lww.com.xipin.api.presenter.goods;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.account.LoginApi;

public class GoodsClient extends BasePresenter implements GoodsApi {
    private LoginApi delegate = new LoginApi(this);

    public GoodsClient(RequestCallback callback) {
        super(callback);
    }

    public void login(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.login(JsonUtils.toJson(range));
    }
}
