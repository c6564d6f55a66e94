/*
 * Empty marker interface implemented by GoodsExtClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.presenter.goods;

public interface GoodsExtApi {
}
