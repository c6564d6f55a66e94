/*
 * Generic callback: onSuccess carries a typed result, and onError an integer error code.
 */
package quateza.lww.com.xipin.callback;

public interface ResultCallback<Result> {
    void onSuccess(Result result);
    void onError(int errorCode);
}
