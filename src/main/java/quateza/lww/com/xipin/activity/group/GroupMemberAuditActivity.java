/*
 * Shows the members waiting for approval to join one group and lets the operator approve them one
 * at a time. initData reads the group id from the intent and requests the waiting list with code
 * 1, and that reply fills auditingMembers, the list the adapter was built on. Tapping an item's
 * child view queues that member in pendingMembers and sends an add request with code 2. Each code
 * 2 reply or error takes the head of that queue, and an "ok" add posts a group info message and
 * drops the member from the shown list.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberAuditResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupMemberAuditAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.utils.ImManager;

public class GroupMemberAuditActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private GroupMemberAuditAdapter adapter;
    private ShopClient presenter;
    /**
     * Same list object the adapter was given in initData, so rows change only by mutating it and
     * then calling notifyDataSetChanged, never by reassigning it.
     */
    private ArrayList<GroupMemberAuditResponseEntity.AuditingMembersBean> auditingMembers = new ArrayList<>();
    private String groupId;
    /**
     * FIFO of members whose add request is in flight: onItemChildClick appends, and onSuccess and
     * onError with sign 2 each take the head.
     */
    private final ArrayList<GroupMemberAuditResponseEntity.AuditingMembersBean> pendingMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_member_audit, 1);
        getTitleBar().setTitle(R.string.group_audit_member);
    }
    @Override
    public void onSuccess(Object data, int sign) {
        super.onSuccess(data, sign);
        if (sign == 1) {
            GroupMemberAuditResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), GroupMemberAuditResponseEntity.class);
            List<GroupMemberAuditResponseEntity.AuditingMembersBean> auditingMembers = responseEntity.getAuditingMembers();
            // Appends rather than replaces; the waiting list is requested only once, from
            // initData.
            this.auditingMembers.addAll(auditingMembers);
            adapter.notifyDataSetChanged();
        } else if (sign == 2) {
            BaseResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            // Each reply belongs to the oldest member whose add request is still waiting.
            GroupMemberAuditResponseEntity.AuditingMembersBean member = pendingMembers.isEmpty() ? null : pendingMembers.remove(0);
            // A null member means a reply arrived with nothing queued; that and any flag other
            // than "ok" leave the list unchanged.
            if (member != null && responseEntity.getAddMemberFlag().equals("ok")) {
                // The message names the logged-in user as the inviter and the approved member as
                // the one invited into the group.
                ImManager.getInstance().sendGroupInfoMessage(groupId, loginInfo.getUserInfo().getNickName() + "邀请 " + member.getUserInfo().getNickName() + " 进入群组");
                // The member is removed by identity, whatever index it now has.
                auditingMembers.remove(member);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Throwable throwable, int sign) {
        super.onError(throwable, sign);
        // A failed add still consumes its queued member, so the next reply is matched to the next
        // request rather than to the failed one.
        if (sign == 2 && !pendingMembers.isEmpty()) {
            pendingMembers.remove(0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses recyclerView, so initView must have run first; afterInit in turn needs the adapter
        // made here.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberAuditAdapter(auditingMembers);
        recyclerView.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("group_id");
            // groupId and presenter are set only inside this branch, and onItemChildClick uses
            // both for every add request.
            presenter = new ShopClient(this);
            presenter.setRequestCode(1);
            AppRequestEntity request = new AppRequestEntity();
            request.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            request.setGroupId(groupId);
            presenter.getAllAuditingMembers(request);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findView(R.id.recyclerView_member_list);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The code is set before every add so its reply arrives as sign 2, not the sign 1 of the
        // initial load.
        presenter.setRequestCode(2);
        GroupMemberAuditResponseEntity.AuditingMembersBean item = (GroupMemberAuditResponseEntity.AuditingMembersBean) adapter.getData().get(position);
        String targetUserId = item.getUserInfo().getUserAccountId();
        // Queued for the sign 2 reply, which removes it and names it in the group message.
        pendingMembers.add(item);
        AppRequestEntity request = new AppRequestEntity();
        request.setGroupId(groupId);
        ArrayList<String> members = new ArrayList<>();
        members.add(targetUserId);
        request.setMembers(members);
        request.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        presenter.addGroupMembers(request);
    }
}
