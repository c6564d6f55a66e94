/*
 * Empty marker interface implemented by AccountClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.presenter.account;

public interface AccountApi {
}
