/*
 * Lets the group owner pick ordinary members and make them group managers. initData reads group_id
 * and the number of manager slots left from the extras, then requests the group info with code 2.
 * The reply keeps only members who are neither manager nor owner, sorted by pinyin into
 * memberItems, the list the adapter shows. Tapping a row toggles its selection, and the side bar
 * scrolls to a letter's first row. Confirm collects the selected ids and names, checks the count
 * against the limit and asks for confirmation; accepting sends updateGroupManager with code 1, and
 * an "ok" reply posts a group message, returns RESULT_OK and closes.
 */
package quateza.lww.com.xipin.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupMemberSelectAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.ui.widget.SideBar;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

public class GroupSetManagementsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Same list the adapter was built on; each item's selected flag is the only record of what the
     * user picked.
     */
    private List<ContactItem> memberItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShopClient presenter;
    private String groupId;
    private GroupMemberSelectAdapter adapter;
    /**
     * Stays 0 when the intent has no extras, which makes any selection exceed the limit.
     */
    private int maxSelectCount = 0;
    /**
     * Names joined by commas, set in showManagementDialog with the trailing comma already removed,
     * and read when the update reply arrives to build the group message.
     */
    private StringBuffer selectedNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_set_managements, 1);

    }

    @Override
    protected void initData() {
        super.initData();
        getTitleBar().setTitle(R.string.seal_group_management_group_managements);
        presenter = new ShopClient(this);
        ShareAndQrUtils.setButtonState(getTitleBar().getTvRight(), true);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("group_id");
            // getInt yields 0 when the key is absent.
            maxSelectCount = extras.getInt("management_left_select_count");
        }
        adapter = new GroupMemberSelectAdapter(memberItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loadGroupMembers();
    }

    private void loadGroupMembers() {
        presenter.setRequestCode(2);
        AppRequestEntity request = new AppRequestEntity();
        request.setGroupId(groupId);
        presenter.getGroupInfo(request);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.lv_list);
        SideBar sideBar = (SideBar) findViewById(R.id.sb_sidrbar);
        TextView textView = (TextView) findViewById(R.id.tv_side_dialog);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(textView);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        getTitleBar().setRightAction(getString(R.string.seal_group_manager_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no members loaded there is nothing to confirm.
                if (memberItems == null || memberItems.size() == 0)
                    return;
                ArrayList<String> chooseMembers = new ArrayList<>();
                // A local that shadows the field; it reaches the field only through
                // showManagementDialog.
                StringBuffer selectedNames = new StringBuffer();
                for (int i = 0; i < memberItems.size(); i++) {
                    if (memberItems.get(i).isSelected()) {
                        chooseMembers.add(memberItems.get(i).getUserId());
                        selectedNames.append(memberItems.get(i).getName() + ",");
                    }
                }
                // Too many selections only shows a toast built from the limit and two string
                // resources; nothing is sent and the selections stay. With a limit of 2, choosing
                // three members stops here.
                if (chooseMembers.size() > maxSelectCount) {
                    Toast.makeText(GroupSetManagementsActivity.this, maxSelectCount + getString(2131689708) + getString(2131689769), Toast.LENGTH_SHORT).show();
                } else if (chooseMembers.size() == 0) {
                    // An empty selection does nothing, which also guarantees that
                    // showManagementDialog gets at least one name.
                    return;
                } else {
                    showManagementDialog(chooseMembers, selectedNames);
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter != null) {
            // Only the first character of the touched letter is used; -1 means no row has that
            // section, so the list stays where it is.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    private List<ContactItem> convertToItems(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> users) {
        List<ContactItem> datas = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            GroupMemberResponseEntity.GroupInfoBean.UsersBean usersBean = users.get(i);
            GroupMemberResponseEntity.GroupInfoBean.UsersBean.UserInfoBean userInfo = usersBean.getUserInfo();
            // Only members with both flags at 0 are offered, so existing managers and the owner
            // never appear in the list.
            if (usersBean.getIsGroupManager() == 0 && usersBean.getIsGroupMaster() == 0) {
                ContactItem item = new ContactItem();
                item.setName(userInfo.getNickName());
                item.setAvatarUrl(userInfo.getAvaterUrl());
                item.setUserId(userInfo.getUserAccountId());
                String pinyin = characterParser.getSelling(userInfo.getNickName());
                // The first pinyin letter, uppercased, becomes the section; a name spelled "wang"
                // gives "W", and anything outside A-Z goes under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    item.setSortLetter(sortString.toUpperCase());
                } else {
                    item.setSortLetter("#");
                }

                datas.add(item);
            }
        }
        return datas;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes memberItems directly, since the adapter was built on that list; the
        // whole list is redrawn after the flag flips.
        ContactItem contactItem = memberItems.get(position);
        if (contactItem.isSelected()) {
            contactItem.setSelected(false);
        } else {
            contactItem.setSelected(true);
        }
        memberItems.set(position, contactItem);

        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(Object data, int sign) {
        super.onSuccess(data, sign);
        if (data != null) {
            if (sign == 1) {
                BaseResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
                // Sign 1 is the manager update; only an "ok" flag posts the message naming the
                // chosen members and closes with RESULT_OK.
                if (responseEntity.getUdpateManagerFlag().equals("ok")) {
                    ImManager.getInstance().sendGroupInfoMessage(groupId, "群主将 " + selectedNames.toString() + "设置为管理员");
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (sign == 2) {
                // Sign 2 is the group info load; clearing first makes a reload replace the rows
                // rather than append to them.
                memberItems.clear();
                GroupMemberResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), GroupMemberResponseEntity.class);
                GroupMemberResponseEntity.GroupInfoBean groupInfo = responseEntity.getGroupInfo();
                if (groupInfo != null) {
                    List<ContactItem> sourceDatas = convertToItems(groupInfo.getUsers());
                    Collections.sort(sourceDatas, pinyinComparator);
                    this.memberItems.addAll(sourceDatas);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showManagementDialog(ArrayList<String> userIds, StringBuffer selectedNames) {
        // Kept in the field because the names are needed later, when the update reply reaches
        // onSuccess.
        this.selectedNames = selectedNames;
        // Drops the trailing comma left by the confirm loop, so "Li,Wang," becomes "Li,Wang". The
        // buffer is never empty here, because the caller returns on zero selections.
        selectedNames.deleteCharAt(selectedNames.length() - 1);
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.seal_group_manager_select_managements_dialog_content, selectedNames.toString()));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                // The request carries only the group and the chosen account ids captured from this
                // call; the names stay in selectedNames for the reply.
                AppRequestEntity request = new AppRequestEntity();
                request.setGroupId(groupId);
                request.setUserAccountIds(userIds);
                presenter.setRequestCode(1);
                presenter.updateGroupManager(request);
            }

            // Cancelling sends nothing and keeps the current selections.
            @Override
            public void onNegativeClick(View view, Bundle bundle) {

            }
        });

        CommonDialogFragment dialogFragment = builder.build();
        dialogFragment.show(getSupportFragmentManager(), "management_dialog");
    }
}
