package app.callback;

/**
 * What a screen offers to its presenters: the loading state and the outcome of a request, each
 * tagged with the request code that the caller set on the presenter.
 */
public interface RequestCallback {
    void showLoading(int mode);

    void hideLoading(int mode);

    void onSuccess(Object result, int mode);

    void onError(Throwable throwable, int mode);
}
