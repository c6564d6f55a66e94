/*
 * Empty interface implemented by LogoutPresenter; it declares no methods.
 */
package quateza.lww.com.xipin.presenter.complaint;

public interface LogoutView {

}
