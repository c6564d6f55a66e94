/*
 * Empty marker interface for account endpoints; it declares no methods. LoginApi implements it.
 */
package quateza.lww.com.xipin.api.rest.account;

public interface AccountService {

}
