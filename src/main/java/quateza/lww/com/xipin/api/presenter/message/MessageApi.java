/*
 * Empty marker interface implemented by MessageClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.presenter.message;

public interface MessageApi {
}
