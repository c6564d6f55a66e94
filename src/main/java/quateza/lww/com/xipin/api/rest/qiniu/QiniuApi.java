/*
 * Empty marker interface implemented by QiniuClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.rest.qiniu;

public interface QiniuApi {
}
