/*
 * Forwards thirty-three request methods to one SocialApi delegate constructed with this presenter,
 * each calling the delegate method of the same name. Thirty-two of them send the entity as JSON;
 * deleteAllMomentOpts alone drops it. The class keeps no state of its own besides the delegate,
 * and nothing here enforces an order between calls.
 */
package quateza.lww.com.xipin.presenter.friend;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.social.SocialApi;

/**
 * Presenter over SocialApi. Every method follows the same two steps: tell the view a request
 * started under this presenter's tag, then hand the delegate the entity serialized by toJson. The
 * view hears about the start before the delegate can deliver any result. One view and one tag
 * cover all calls, so overlapping requests can only be told apart by the view through whatever the
 * delegate reports back.
 */
public class OrderExtClient extends BasePresenter implements OrderExtApi {

    /**
     * Field initializers run after super(callback) returns, so the delegate receives this
     * presenter with its BasePresenter part already set up.
     */
    private SocialApi delegate = new SocialApi(this);

    public OrderExtClient(RequestCallback callback) {
        super(callback);
    }

    /**
     * If the inherited view is null, showLoading throws NullPointerException and the delegate call
     * is never reached; the same holds for every method here.
     */
    public void getGroupAuthenticate(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getGroupAuthenticate(JsonUtils.toJson(range));
    }

    public void searchFriendByTelphone(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.searchFriendByTelphone(JsonUtils.toJson(range));
    }

    public void createMoment(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.createMoment(JsonUtils.toJson(range));
    }

    public void updateFriendInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateFriendInfo(JsonUtils.toJson(range));
    }

    public void updateAdditionalInformation(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateAdditionalInformation(JsonUtils.toJson(range));
    }

    /**
     * updateLabel, addLabel, deleteLabel, getLabel and getAllLabels each map to their same-named
     * delegate method; choosing the wrong one sends a different request with the same JSON.
     */
    public void updateLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateLabel(JsonUtils.toJson(range));
    }

    public void likeMoment(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.likeMoment(JsonUtils.toJson(range));
    }

    /**
     * addToBlacklist and removeFromBlacklist differ only in which delegate method they call;
     * neither checks the entity before sending.
     */
    public void addToBlacklist(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addToBlacklist(JsonUtils.toJson(range));
    }

    public void addComplain(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addComplain(JsonUtils.toJson(range));
    }

    public void addFriend(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addFriend(JsonUtils.toJson(range));
    }

    public void addLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addLabel(JsonUtils.toJson(range));
    }

    public void updateFriendsStatus(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateFriendsStatus(JsonUtils.toJson(range));
    }

    /**
     * Follows the identical path as addFriend to a different delegate method; nothing here loops
     * over or splits the entity for the batch case.
     */
    public void batchAddFriend(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.batchAddFriend(JsonUtils.toJson(range));
    }

    public void replyDiscuss(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.replyDiscuss(JsonUtils.toJson(range));
    }

    public void removeFromBlacklist(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.removeFromBlacklist(JsonUtils.toJson(range));
    }

    public void deleteDiscuss(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteDiscuss(JsonUtils.toJson(range));
    }

    public void deleteMoment(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteMoment(JsonUtils.toJson(range));
    }

    /**
     * Distinct from updateFriendsStatus above; the two names differ by a few letters but call
     * different delegate methods.
     */
    public void updateFriendLogStatus(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateFriendLogStatus(JsonUtils.toJson(range));
    }

    public void deleteLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteLabel(JsonUtils.toJson(range));
    }

    /**
     * The entity is not sent; the request goes out with an empty body.
     */
    public void deleteAllMomentOpts(AppRequestEntity range) {
        this.view.showLoading(getTag());
        // The range parameter is ignored, so a null or empty entity produces the same request as a
        // filled one.
        this.delegate.deleteAllMomentOpts("");
    }

    /**
     * OrderClient.deleteFriends reaches FriendApi.deleteFriend instead; the two targets share a
     * method name but are different classes.
     */
    public void deleteFriend(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteFriend(JsonUtils.toJson(range));
    }

    /**
     * None of the getters returns anything; each is void and only starts the request, exactly as
     * the update methods do.
     */
    public void getAllMoments(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllMoments(JsonUtils.toJson(range));
    }

    public void getMomentDetail(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMomentDetail(JsonUtils.toJson(range));
    }

    public void getAllLabels(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllLabels(JsonUtils.toJson(range));
    }

    public void getBlacklist(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getBlacklist(JsonUtils.toJson(range));
    }

    public void getAllFriendInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllFriendInfo(JsonUtils.toJson(range));
    }

    /**
     * Shares its name with MessageClient.getUserInfo, but goes to SocialApi instead of
     * UserInfoApi; both send the entity as JSON.
     */
    public void getUserInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getUserInfo(JsonUtils.toJson(range));
    }

    public void getLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getLabel(JsonUtils.toJson(range));
    }

    public void getMyMomentOpts(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMyMomentOpts(JsonUtils.toJson(range));
    }

    public void getMyMomentLog(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMyMomentLog(JsonUtils.toJson(range));
    }

    public void getFriendApplyLog(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getFriendApplyLog(JsonUtils.toJson(range));
    }

    public void getOtherGender(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getOtherGender(JsonUtils.toJson(range));
    }

    public void getAllPhoneUsers(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllPhoneUsers(JsonUtils.toJson(range));
    }
}
