/*
 * Empty marker interface implemented by RegisterClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.rest.register;

public interface RegisterApi {
}
