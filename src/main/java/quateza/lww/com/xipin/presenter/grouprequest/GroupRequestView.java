/*
 * Empty interface implemented by GroupRequestPresenter; it declares no methods.
 */
package quateza.lww.com.xipin.presenter.grouprequest;

public interface GroupRequestView {

}
