/*
 * Presenter with one operation: it shows loading on the inherited view under getTag(), then sends
 * the entity as a JSON string to PasswordApi.updatePassword on a delegate built with this
 * presenter.
 */
package quateza.lww.com.xipin.api.presenter.goods;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.account.PasswordApi;

public class GoodsExtClient extends BasePresenter implements GoodsExtApi {

    private final PasswordApi delegate = new PasswordApi(this);

    public GoodsExtClient(RequestCallback callback) {
        super(callback);
    }

    public void updatePassword(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updatePassword(JsonUtils.toJson(range));
    }
}
