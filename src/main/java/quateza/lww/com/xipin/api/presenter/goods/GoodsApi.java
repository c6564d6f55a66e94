/*
 * Empty marker interface implemented by GoodsClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.presenter.goods;

public interface GoodsApi {
}
