package quateza.lww.com.xipin.presenter.grouprequest;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.mvp.presenter.BasePresenter;
import app.mvp.view.RequestCallback;
import app.util.JsonUtils;

import quateza.lww.com.xipin.api.rest.sms.SmsClient;

/**
 * Presenter that reports the request start, then passes the serialized entity to
 * SmsClient.sendSms.
 */
public class GroupRequestPresenter extends BasePresenter implements GroupRequestView {

    private SmsClient presenter = new SmsClient(this);

    public GroupRequestPresenter(RequestCallback requestCallback) {
        super(requestCallback);
    }


    /**
     * The start is signalled before the client call, so the callback always sees it first.
     */
    public void sendRequest(AppRequestEntity appRequestEntity) {
        requestCallback.onRequestStart(getRequestCode());
        presenter.sendSms(JsonUtils.toJson2(appRequestEntity));
    }

}
