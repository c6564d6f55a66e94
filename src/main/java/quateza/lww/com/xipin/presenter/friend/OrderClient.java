package quateza.lww.com.xipin.presenter.friend;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.social.FriendApi;

/**
 * Presenter over FriendApi. Each method first signals the view with getTag(), then sends the
 * entity as JSON from toJson.
 */
public class OrderClient extends BasePresenter implements OrderApi {

    /**
     * Built with this presenter as its callback, so FriendApi responses return here.
     */
    private final FriendApi delegate = new FriendApi(this);

    public OrderClient(RequestCallback callback) {
        super(callback);
    }


    public void deleteFriends(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteFriend(JsonUtils.toJson(range));
    }

    public void getMyFriends(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMyFriends(JsonUtils.toJson(range));
    }
}
