/*
 * Shows a group's owner and its managers, at most five, and lets the owner remove or add managers.
 * The owner row comes from the "friend_list" extra, and the owner's account id found there is sent
 * as the operator on removal. The manager list is reloaded from the server (request code 1) at
 * start, after a removal and after the add screen returns RESULT_OK. With fewer than five
 * managers, a placeholder with id "-1" is appended as the add button, so the shown count is the
 * list size minus one. Removal runs through a tap, a confirm dialog and a delete request (code 2);
 * an "ok" answer triggers a group notice and a reload.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.AllGroupManagerRespinseEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupManagerAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.ui.view.UserInfoItemView;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;

/**
 * 设置管理员
 */
public class GroupManagementsActivity extends BaseActivity {
    /**
     * Managers from the last list response, plus the "-1" add placeholder at the end while fewer
     * than five are held.
     */
    private List<AllGroupManagerRespinseEntity.ManagersBean> managers = new ArrayList();
    private TextView managementsCountText;
    private GroupManagerAdapter managersAdapter;

    /**
     * Request code for manager removal; code 1 is the list request, and onSuccess uses the code to
     * tell the two responses apart.
     */
    private static final int UPDATE_DEL_GROUP_ADMIN = 2;

    private UserInfoItemView ownerInfoView;

    private ShopClient groupPresenter;
    private String groupId;

    /**
     * Group members passed in by the caller; they are used only to find the owner.
     */
    private List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> friendList;

    /**
     * Set by showOwner. It stays null when there is no "friend_list" extra or no member is marked
     * as owner, and removeManager then sends null as the operator.
     */
    private String ownerAccountId;//群主id
    private String selectedManagerName;//点击移除的群管理员名字
    /**
     * Both are set when a row is tapped and read when the delete response arrives, so another tap
     * before that response replaces them.
     */
    private int selectedPosition;//点击移除的管理员下标

    /**
     * 请求群管理员列表接口
     */
    private void requestManagers() {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        // The request code is set on the shared presenter before each call so that onSuccess can
        // route the response.
        groupPresenter.setRequestCode(1);
        groupPresenter.getAllGroupManagers(appRequestEntity);
    }

    @Override
    protected void initData() {
        super.initData();

        CharacterParser.getInstance();
        PinyinComparator pinyinComparator = new PinyinComparator();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("group_id");
            friendList = (List<GroupMemberResponseEntity.GroupInfoBean.UsersBean>) bundle.getSerializable("friend_list");
            // Without a group id nothing can be loaded, so the screen closes at once.
            if (TextUtils.isEmpty(groupId)) {
                finish();
                return;
            }
            // showOwner walks friendList, so it is only called when the bundle carries "friend_list".
            if (friendList != null) {
                showOwner(friendList);
            }
        }

        // On first entry managers is empty, so the placeholder is added and the count reads
        // "(0/5)" until the server list arrives.
        if (managers.size() < 5) {
            AllGroupManagerRespinseEntity.ManagersBean contactItem = new AllGroupManagerRespinseEntity.ManagersBean();
            contactItem.setId("-1");
            contactItem.setNickName(getApplication().getResources().getString(R.string.seal_group_management_add_group_managements));
            managers.add(contactItem);
        }

        // managersAdapter and managementsCountText are created in initView, which must already
        // have run.
        managersAdapter.setManagers(managers);

        managementsCountText.setText(getString(R.string.seal_select_group_member) + "(" + (managers.size() - 1) + "/5)");

        requestManagers();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_group_management_group_managements);
        groupPresenter = new ShopClient(this);
        ownerInfoView = (UserInfoItemView) this.findViewById(R.id.uiv_group_owner);
        managementsCountText = (TextView) this.findViewById(R.id.tv_managements);
        ListView managersListView = (ListView) this.findViewById(R.id.lv_managements);

        managersAdapter = new GroupManagerAdapter();
        managersListView.setAdapter(managersAdapter);

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        managersAdapter.setListener(new GroupManagerAdapter.ManagerClickListener() {
            @Override
            public void onItemClick(View v, AllGroupManagerRespinseEntity.ManagersBean contactItem, int position) {
                selectedPosition = position;
                // The tapped row can also be the add placeholder; the adapter routes that case to
                // onAddClick instead.
                selectedManagerName = contactItem.getNickName();
                showDeleteDialog(contactItem);
            }

            @Override
            public void onAddClick(View v, AllGroupManagerRespinseEntity.ManagersBean contactItem) {
                Intent intent = new Intent(GroupManagementsActivity.this, GroupSetManagementsActivity.class);
                intent.putExtra("group_id", groupId);
                // Slots left, not counting the placeholder: with three managers the list holds
                // four entries, so 5 - (4 - 1) = 2.
                intent.putExtra("management_left_select_count", 5 - (managers.size() - 1));
                // onActivityResult matches request code 100 to reload the list.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK return from the add screen triggers a reload; cancelling leaves the
            // list as it is.
            if (requestCode == 100) {
                requestManagers();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_managements, 1);
    }

    /**
     * Finds each member with isGroupMaster equal to 1, shows its nickname and avatar in the owner
     * row and stores its account id in ownerAccountId. If several members are marked, the last one
     * wins.
     */
    private List<ContactItem> showOwner(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> friendDtos) {
        List<ContactItem> contactItemList = new ArrayList<ContactItem>();
        for (int i = 0; i < friendDtos.size(); i++) {
            GroupMemberResponseEntity.GroupInfoBean.UsersBean friendDto = friendDtos.get(i);
            int isMaster = friendDto.getIsGroupMaster();
            if (isMaster == 1) {//群主
                String name = friendDto.getUserInfo().getNickName();
                String portraitUrl = friendDto.getUserInfo().getAvaterUrl();
                ownerAccountId = friendDto.getUserInfo().getUserAccountId();
                ownerInfoView.setName(name);
                ImageLoader2.loadImage(this, ownerInfoView.getHeaderImageView(), portraitUrl, 10, R.drawable.common_default_portrait);
            }
        }
        return contactItemList;
    }

    /**
     * 删除群管理员
     */
    private void removeManager(AllGroupManagerRespinseEntity.ManagersBean contactItem) {
        // The removed manager is identified by account id, and the owner's id is sent as the
        // operator.
        String userAccountId = contactItem.getUserAccountId();
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setGroupId(groupId);
        appRequestEntity.setUserAccountId(userAccountId);
        appRequestEntity.setOptUserAccountId(ownerAccountId);
        groupPresenter.setRequestCode(UPDATE_DEL_GROUP_ADMIN);
        groupPresenter.deleteGroupManager(appRequestEntity);
    }

    /**
     * 展示移除群管理员确认框
     */
    private void showDeleteDialog(final AllGroupManagerRespinseEntity.ManagersBean contactItem) {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        // Only the positive button removes the manager; the negative button does nothing here.
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle args) {
                removeManager(contactItem);
            }

            @Override
            public void onNegativeClick(View v, Bundle args) {
            }
        });
        // The nickname is formatted into the confirmation message.
        builder.setMessage(getString(R.string.seal_group_management_dialog_delete_content, contactItem.getNickName()));
        builder.build().show(getSupportFragmentManager(), "del_dialog");
    }

    @Override
    public void onSuccess(Object response, int reqCode) {
        super.onSuccess(response, reqCode);
        if (response != null) {
            if (reqCode == UPDATE_DEL_GROUP_ADMIN) {
                BaseResponseEntity baseResponseEntity = JsonUtils.fromJson(response.toString(), BaseResponseEntity.class);
                String statu = baseResponseEntity.getDelManagerFlag();
                // Any flag other than "ok" leaves the list and count untouched.
                if (statu.equals("ok")) {

                    // Announces the removal to the group as a custom message before the local list
                    // changes.
                    ImManager.getInstance().sendCustomGroupMessage(groupId, "群主移除了 " + selectedManagerName + " 管理员身份");
                    // Removes by the position captured when the row was tapped; for example,
                    // tapping the second row removes index 1.
                    managers.remove(selectedPosition);
                    managersAdapter.setManagers(managers);
                    managementsCountText.setText(getString(R.string.seal_select_group_member) + "(" + (managers.size() - 1) + "/5)");
                    requestManagers(); // a full list had no add entry: reload to show it and the right count
                }
            } else if (reqCode == 1) {
                AllGroupManagerRespinseEntity allGroupManagerRespinseEntity = JsonUtils.fromJson(response.toString(), AllGroupManagerRespinseEntity.class);
                List<AllGroupManagerRespinseEntity.ManagersBean> managersBeans = allGroupManagerRespinseEntity.getManagers();
                managers.clear();
                managers.addAll(managersBeans);
                // The placeholder is added only when there are fewer than five managers. A full
                // list of five shows "(5/5)" with no add entry, while two managers give three
                // entries and "(2/5)".
                if (managersBeans.size() < 5) {
                    AllGroupManagerRespinseEntity.ManagersBean contactItem = new AllGroupManagerRespinseEntity.ManagersBean();
                    contactItem.setId("-1");
                    contactItem.setNickName(getApplication().getResources().getString(R.string.seal_group_management_add_group_managements));
                    managers.add(contactItem);

                    managementsCountText.setText(getString(R.string.seal_select_group_member) + "(" + (managers.size() - 1) + "/5)");
                } else {
                    managementsCountText.setText(getString(R.string.seal_select_group_member) + "(" + managers.size() + "/5)");
                }
                managersAdapter.setManagers(managers);
            }
        }
    }
}
