package base.lib.core.callback;

/**
 * Outcome of one HTTP request, delivered on the main thread. onSuccess gets the whole response
 * body as a String.
 */
public interface HttpCallback {
    void onSuccess(Object result);

    void onError(Throwable throwable);
}
