/*
 * Group chat tab that hosts a Rong conversation list configured for the group conversation type
 * and keeps group names and covers up to date in ImManager. initData registers a group-info
 * provider, creates the ShopClient presenter, sets the list URI and fetches the logged-in user's
 * groups over HTTP, pushing each one to ImManager.refreshGroupInfo. When the SDK asks about a
 * group while SessionManager's group-changed flag is set, that one group is reloaded through the
 * presenter. Its reply arrives in onSuccess under request code -2. onResume rebuilds the list URI
 * whenever SessionManager reports that a refresh is needed.
 */
package quateza.lww.com.xipin.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.AllGroupResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import base.lib.core.callback.HttpCallback;
import base.lib.core.http.HttpClient;
import app.util.JsonUtils;
import app.util.SessionManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.List;

import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.utils.ImManager;

public class GroupChatFragment extends BaseFragment implements RongIM.GroupInfoProvider {

    private ConversationListFragment conversationListFragment;
    /**
     * Holds the groups from the last successful getGroups reply; it is replaced on each load and
     * only read inside that callback.
     */
    private List<AllGroupResponseEntity.GroupsBean> groups;
    private ShopClient presenter;

    public GroupChatFragment() {
    }

    /**
     * Sends nothing unless a user is logged in; loginInfo comes from the base class. onError is
     * empty, so a failed request leaves the cached group info as it was.
     */
    private void loadGroups() {
        LoginResponseEntity info = loginInfo;
        if (info != null && info.getUserInfo() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userAccountId", loginInfo.getUserInfo().getUserAccountId());

            HttpClient.get("group/getGroups", params, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        // The reply object is turned back into text and parsed; a null or empty
                        // group list refreshes nothing.
                        AllGroupResponseEntity entity = JsonUtils.fromJson(data.toString(), AllGroupResponseEntity.class);
                        groups = entity.getGroups();
                        // A group without a cover is passed on with a null Uri, because Uri.parse rejects null.
                        if (groups != null && groups.size() != 0) {
                            for (int i = 0; i < groups.size(); i++) {
                                AllGroupResponseEntity.GroupsBean bean = groups.get(i);
                                String cover = bean.getGroupCover();
                                ImManager.getInstance().refreshGroupInfo(bean.getGroupId(), bean.getGroupName(), cover == null ? null : Uri.parse(cover));
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        }
    }

    /**
     * This is the answer given while the fragment itself is the registered provider: it never
     * supplies a Group, so every lookup through it gets null.
     */
    @Override
    public Group getGroupInfo(String s) {
        return null;
    }

    private void initConversationList() {
        // The list is a fragment declared in the layout under conversationlist1, and the cast
        // requires that it is a ConversationListFragment.
        conversationListFragment = (ConversationListFragment) getFragmentManager().findFragmentById(R.id.conversationlist1);

        Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .build();

        conversationListFragment.setUri(uri);

    }

    /**
     * Nothing is returned here; the group arrives later in onSuccess under the request code set
     * below.
     */
    public void loadGroupInfo(String groupId) {

        // Request code -2 routes the reply to the group-info branch of onSuccess.
        presenter.setRequestCode(-2);

        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        presenter.getGroupInfo(appRequestEntity);
    }

    @Override
    protected void initData() {
        // This provider also returns null every time. Its role is to trigger at most one reload
        // per set flag, and the reloaded group then reaches ImManager through onSuccess.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {

                boolean groupChanged = SessionManager.getInstance().isGroupChanged();
                if (groupChanged) {
                    // The flag is cleared before loadGroupInfo, so later lookups do not fire another
                    // fetch.
                    SessionManager.getInstance().setGroupChanged(false);
                    loadGroupInfo(s);

                }
                return null;
            }
        }, true);

        // loadGroupInfo dereferences this field, and it is assigned only here.
        presenter = new ShopClient(this);

        initConversationList();

        loadGroups();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The need-refresh flag is only read here, never cleared; PrivateChatFragment clears it
        // when its contact reply arrives.
        boolean isRefresh = SessionManager.getInstance().isNeedRefresh();
        if (isRefresh) {
            initConversationList();
        }
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
        // Registers this fragment as provider, whose getGroupInfo returns null. initData registers
        // a different provider through the same call, so the one that stays in place depends on
        // which of the two the base class runs later.
        RongIM.setGroupInfoProvider(this, true);
    }

    @Override
    public void onSuccess(Object result, int reqCode) {
        // Base handling runs first for every request code; only -2, set in loadGroupInfo, is
        // handled here.
        super.onSuccess(result, reqCode);

        if (reqCode == -2) {

            // A dismissed group comes back without its group: nothing to refresh then.
            GroupMemberResponseEntity responseEntity = JsonUtils.fromJson(result.toString(), GroupMemberResponseEntity.class);

            if (responseEntity == null) {
                return;
            }
            GroupMemberResponseEntity.GroupInfoBean groupInfo = responseEntity.getGroupInfo();

            GroupMemberResponseEntity.GroupInfoBean.GroupBean group = groupInfo.getGroup();
            if (group == null) {
                return;
            }

            String cover = group.getGroupCover();
            String name = group.getGroupName();
            String groupId = group.getId();

            // Same rule as in loadGroups: a missing cover is passed as a null Uri instead of being
            // parsed.
            ImManager.getInstance().refreshGroupInfo(groupId, name, cover == null ? null : Uri.parse(cover));

            groupInfo.getUsers();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_chat;
    }
}
