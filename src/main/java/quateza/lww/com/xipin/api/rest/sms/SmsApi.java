/*
 * Empty marker interface implemented by SmsClient; it declares no methods.
 */
package quateza.lww.com.xipin.api.rest.sms;

public interface SmsApi {
}
