/*
 * Empty marker interface implemented by OrderExtClient; it declares no methods.
 */
package quateza.lww.com.xipin.presenter.friend;

public interface OrderExtApi {
}
