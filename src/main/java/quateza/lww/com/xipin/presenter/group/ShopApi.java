/*
 * Empty marker interface implemented by ShopClient; it declares no methods.
 */
package quateza.lww.com.xipin.presenter.group;

public interface ShopApi {
}
