/*
 * Empty marker interface implemented by OrderClient; it declares no methods.
 */
package quateza.lww.com.xipin.presenter.friend;

public interface OrderApi {
}
