/*
 * Presenter whose sendSmsCode shows the loading state under its tag, turns the request entity into
 * JSON and sends it through SmsClient. That client is built with this presenter.
 */
package quateza.lww.com.xipin.presenter.grouprequest;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import lib.base.core.mvp.presenter.BasePresenter;
import app.callback.RequestCallback;
import app.util.JsonUtils;

import quateza.lww.com.xipin.api.rest.sms.SmsClient;

public class GroupRequestPresenter extends BasePresenter implements GroupRequestView {

    private SmsClient presenter = new SmsClient(this);

    public GroupRequestPresenter(RequestCallback requestCallback) {
        super(requestCallback);
    }


    public void sendSmsCode(AppRequestEntity appRequestEntity) {
        view.showLoading(getTag());
        presenter.sendSms(JsonUtils.toJson(appRequestEntity));
    }

}
