/*
 * Empty interface implemented by FriendRequestPresenter; it declares no methods.
 */
package quateza.lww.com.xipin.presenter.friendrequest;

public interface FriendRequestView {

}
