package lib.base.core.mvp.presenter;

import app.callback.RequestCallback;
import base.lib.core.callback.HttpCallback;

/**
 * Carries a request code from the caller to the outcome: the screen sets it before a request and
 * gets it back with the loading state and the result.
 */
public abstract class BasePresenter implements HttpCallback {
    protected RequestCallback view;
    private int tag;

    public BasePresenter(RequestCallback view) {
        this.view = view;
    }

    public int getTag() {
        return tag;
    }

    public void setRequestCode(int tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object result) {
        view.hideLoading(tag);
        view.onSuccess(result, tag);
    }

    @Override
    public void onError(Throwable throwable) {
        view.hideLoading(tag);
        view.onError(throwable, tag);
    }
}
