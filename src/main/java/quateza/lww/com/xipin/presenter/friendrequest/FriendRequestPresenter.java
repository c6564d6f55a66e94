/*
 * Presenter whose register call shows the loading state under its tag, serializes the request
 * entity to JSON and passes it to RegisterClient. That client is built with this presenter.
 */
package quateza.lww.com.xipin.presenter.friendrequest;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import lib.base.core.mvp.presenter.BasePresenter;
import app.callback.RequestCallback;
import app.util.JsonUtils;

import quateza.lww.com.xipin.api.rest.register.RegisterClient;

public class FriendRequestPresenter extends BasePresenter implements FriendRequestView {

    private RegisterClient presenter = new RegisterClient(this);

    public FriendRequestPresenter(RequestCallback requestCallback) {
        super(requestCallback);
    }


    public void register(AppRequestEntity appRequestEntity) {
        view.showLoading(getTag());
        presenter.register(JsonUtils.toJson(appRequestEntity));
    }
}
