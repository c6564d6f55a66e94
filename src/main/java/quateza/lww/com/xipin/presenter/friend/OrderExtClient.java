package quateza.lww.com.xipin.presenter.friend;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.social.SocialApi;

/**
 * Presenter over SocialApi. Every method follows the same two steps: tell the view a request
 * started under this presenter's tag, then hand the delegate the entity serialized by toJson2. The
 * view hears about the start before the delegate can deliver any result. One view and one tag
 * cover all calls, so overlapping requests can only be told apart by the view through whatever the
 * delegate reports back.
 */
public class OrderExtClient extends BasePresenter implements OrderExtApi {

    /**
     * Built with this presenter as its callback. Unlike the other presenters' delegates, this
     * field is not final.
     */
    private SocialApi delegate = new SocialApi(this);

    public OrderExtClient(RequestCallback callback) {
        super(callback);
    }

    public void getGroupAuthenticate(AppRequestEntity range) {
        // The start signal comes first so the view can show progress before any response arrives.
        this.view.showLoading(getTag());
        this.delegate.getGroupAuthenticate(JsonUtils.toJson2(range));
    }

    public void searchFriendByTelphone(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.searchFriendByTelphone(JsonUtils.toJson2(range));
    }

    public void createMoment(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.createMoment(JsonUtils.toJson2(range));
    }

    public void updateFriendInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateFriendInfo(JsonUtils.toJson2(range));
    }

    public void updateAdditionalInformation(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateAdditionalInformation(JsonUtils.toJson2(range));
    }

    public void updateLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateLabel(JsonUtils.toJson2(range));
    }

    public void likeMoment(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.likeMoment(JsonUtils.toJson2(range));
    }

    public void addToBlacklist(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addToBlacklist(JsonUtils.toJson2(range));
    }

    public void addComplain(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addComplain(JsonUtils.toJson2(range));
    }

    /**
     * addFriend and batchAddFriend are separate SocialApi calls. The entity must match the one
     * being called.
     */
    public void addFriend(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addFriend(JsonUtils.toJson2(range));
    }

    public void addLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addLabel(JsonUtils.toJson2(range));
    }

    public void updateFriendsStatus(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateFriendsStatus(JsonUtils.toJson2(range));
    }

    public void batchAddFriend(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.batchAddFriend(JsonUtils.toJson2(range));
    }

    public void replyDiscuss(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.replyDiscuss(JsonUtils.toJson2(range));
    }

    public void removeFromBlacklist(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.removeFromBlacklist(JsonUtils.toJson2(range));
    }

    public void deleteDiscuss(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteDiscuss(JsonUtils.toJson2(range));
    }

    public void deleteMoment(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteMoment(JsonUtils.toJson2(range));
    }

    public void updateFriendLogStatus(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateFriendLogStatus(JsonUtils.toJson2(range));
    }

    public void deleteLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteLabel(JsonUtils.toJson2(range));
    }

    /**
     * The entity is not sent; the request goes out with an empty body.
     */
    public void deleteAllMomentOpts(AppRequestEntity range) {
        // The range argument is never read here, so callers may pass null. The view still receives
        // the start signal.
        this.view.showLoading(getTag());
        this.delegate.deleteAllMomentOpts("");
    }

    /**
     * This goes to SocialApi.deleteFriend, a different delegate from the FriendApi.deleteFriend
     * used by OrderClient.
     */
    public void deleteFriend(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteFriend(JsonUtils.toJson2(range));
    }

    public void getAllMoments(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllMoments(JsonUtils.toJson2(range));
    }

    public void getMomentDetail(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMomentDetail(JsonUtils.toJson2(range));
    }

    public void getAllLabels(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllLabels(JsonUtils.toJson2(range));
    }

    public void getBlacklist(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getBlacklist(JsonUtils.toJson2(range));
    }

    public void getAllFriendInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllFriendInfo(JsonUtils.toJson2(range));
    }

    public void getUserInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getUserInfo(JsonUtils.toJson2(range));
    }

    public void getLabel(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getLabel(JsonUtils.toJson2(range));
    }

    public void getMyMomentOpts(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMyMomentOpts(JsonUtils.toJson2(range));
    }

    public void getMyMomentLog(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getMyMomentLog(JsonUtils.toJson2(range));
    }

    public void getFriendApplyLog(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getFriendApplyLog(JsonUtils.toJson2(range));
    }

    public void getOtherGender(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getOtherGender(JsonUtils.toJson2(range));
    }

    public void getAllPhoneUsers(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllPhoneUsers(JsonUtils.toJson2(range));
    }
}
