/*
 * Forwards seventeen request methods to one UserInfoApi delegate constructed with this presenter.
 * Each method first calls showLoading on the inherited view with getTag() and then makes one
 * delegate call, so the loading signal always comes before the request leaves. The class keeps no
 * state of its own besides the delegate, and nothing here enforces an order between calls.
 */
package quateza.lww.com.xipin.api.presenter.message;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.userinfo.UserInfoApi;

/**
 * Presenter over UserInfoApi. Some methods pass the entity object itself, while others pass its
 * JSON from toJson. Keep each as it is, since the delegate calls take different argument types.
 */
public class MessageClient extends BasePresenter implements MessageApi {

    /**
     * Field initializers run after super(callback) returns, so the delegate is handed a presenter
     * whose BasePresenter part is already set up.
     */
    private final UserInfoApi delegate = new UserInfoApi(this);

    public MessageClient(RequestCallback callback) {
        super(callback);
    }

    public void checkAppVersion(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.checkAppVersion(range);
    }

    /**
     * Despite its name, nothing is reset here: it shows loading and asks for payment
     * specifications, taking no entity and passing no arguments.
     */
    public void reset() {
        this.view.showLoading(getTag());
        this.delegate.getPaymentSpecifications();
    }

    /**
     * This method, the two that follow and getUserInfo all convert the entity with toJson before
     * the call.
     */
    public void getAllDistricts(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllDistricts(JsonUtils.toJson(range));
    }

    public void getAllProvinces(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllProvinces(JsonUtils.toJson(range));
    }

    public void getAllCities(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllCities(JsonUtils.toJson(range));
    }

    public void getUserInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getUserInfo(JsonUtils.toJson(range));
    }

    /**
     * From here to the end, only updateInviterId and updateUserInfo convert to JSON; every other
     * method passes the entity unchanged, as checkAppVersion does.
     */
    public void createPayOrder(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.createPayOrder(range);
    }

    public void getUserStatus(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getUserStatus(range);
    }

    public void logout(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.logout(range);
    }

    public void getWxOrderSigned(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getWxOrderSigned(range);
    }

    public void getSalesmanPerformance(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getSalesmanPerformance(range);
    }

    public void updateInviterId(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateInviterId(JsonUtils.toJson(range));
    }

    public void updateUserInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateUserInfo(JsonUtils.toJson(range));
    }

    /**
     * Sends the entity object, whereas GoodsExtClient.updatePassword sends JSON to PasswordApi;
     * the two are not interchangeable.
     */
    public void updatePassword(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updatePassword(range);
    }

    public void updateUserSetting(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateUserSetting(range);
    }

    public void getProfile(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getProfile(range);
    }

    public void getWxOrder(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getWxOrder(range);
    }
}
