/*
 * Covers twenty group operations, from membership and managers to bans, ownership and nicknames,
 * all through one GroupApi delegate. The presenter keeps no state of its own besides the delegate,
 * one view and one tag serve every call, and nothing here enforces an order between calls.
 */
package quateza.lww.com.xipin.presenter.group;

import com.quateza.baselibrary.bean.request.AppRequestEntity;

import app.util.JsonUtils;
import app.callback.RequestCallback;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.group.GroupApi;

/**
 * Presenter over GroupApi. Each method tells the view a request started under this presenter's
 * tag, then passes the entity as JSON from toJson to the matching GroupApi call. Results come
 * back through this presenter as the delegate's callback.
 */
public class ShopClient extends BasePresenter implements ShopApi {
    /**
     * Initialized after super(callback) returns, so GroupApi receives this presenter with its
     * BasePresenter part already in place.
     */
    private GroupApi delegate = new GroupApi(this);

    public ShopClient(RequestCallback callback) {
        super(callback);
    }

    /**
     * If the inherited view is null, showLoading throws NullPointerException and no request is
     * made; this holds for every method below.
     */
    public void addFriendsInGroup(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addFriendsInGroup(JsonUtils.toJson(range));
    }

    /**
     * addGroupMember and addGroupMembers differ by one letter yet call different delegate methods;
     * nothing here splits or loops over the entity for the plural form.
     */
    public void addGroupMember(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addGroupMember(JsonUtils.toJson(range));
    }

    /**
     * updateGroupManager, deleteGroupManager and getAllGroupManagers call three distinct delegate
     * methods, while updateGroupMaster further down is a separate call again.
     */
    public void updateGroupManager(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateGroupManager(JsonUtils.toJson(range));
    }

    public void addGroupMembers(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.addGroupMembers(JsonUtils.toJson(range));
    }

    public void copyToNewGroup(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.copyToNewGroup(JsonUtils.toJson(range));
    }

    public void createGroup(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.createGroup(JsonUtils.toJson(range));
    }

    public void deleteGroupMember(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteGroupMember(JsonUtils.toJson(range));
    }

    /**
     * deleteGroup and quitGroup go to different delegate calls even though both take the same kind
     * of entity.
     */
    public void deleteGroup(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteGroup(JsonUtils.toJson(range));
    }

    public void deleteGroupManager(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.deleteGroupManager(JsonUtils.toJson(range));
    }

    public void getLeaveGroupMembers(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getLeaveGroupMembers(JsonUtils.toJson(range));
    }

    /**
     * Getters follow the same void pattern as the updates: they start the request and return
     * nothing.
     */
    public void getAllGroups(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllGroups(JsonUtils.toJson(range));
    }

    public void getAllGroupManagers(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllGroupManagers(JsonUtils.toJson(range));
    }

    public void getGroupInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getGroupInfo(JsonUtils.toJson(range));
    }

    public void getAllAuditingMembers(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.getAllAuditingMembers(JsonUtils.toJson(range));
    }

    public void updateGroupBanTalk(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateGroupBanTalk(JsonUtils.toJson(range));
    }

    public void quitGroup(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.quitGroup(JsonUtils.toJson(range));
    }

    public void updateGroup(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateGroup(JsonUtils.toJson(range));
    }

    public void updateGroupMaster(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateGroupMaster(JsonUtils.toJson(range));
    }

    public void updateGroupMemberInfo(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateGroupMemberInfo(JsonUtils.toJson(range));
    }

    /**
     * Distinct from updateGroupMemberInfo above; each maps to its own same-named delegate method.
     */
    public void updateMyMemberNickName(AppRequestEntity range) {
        this.view.showLoading(getTag());
        this.delegate.updateMyMemberNickName(JsonUtils.toJson(range));
    }
}
