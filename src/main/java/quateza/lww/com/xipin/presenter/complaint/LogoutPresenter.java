/*
 * Presenter that shows the loading state under its tag and then asks QiniuClient for an upload
 * token. The client is built with this presenter.
 */
package quateza.lww.com.xipin.presenter.complaint;

import lib.base.core.mvp.presenter.BasePresenter;
import app.callback.RequestCallback;

import quateza.lww.com.xipin.api.rest.qiniu.QiniuClient;

public class LogoutPresenter extends BasePresenter implements LogoutView {

    private QiniuClient presenter = new QiniuClient(this);

    public LogoutPresenter(RequestCallback requestCallback) {
        super(requestCallback);
    }


    public void fetchUploadToken() {
        view.showLoading(getTag());
        presenter.fetchUploadToken();
    }
}
