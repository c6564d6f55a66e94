/*
 * Multi-select contact picker whose behaviour depends on the "select_friend_type" extra. For
 * "del_friend" it lists the group members passed in the intent, leaving out the current user.
 * Otherwise it loads the user's friends from the server (request code 0) and drops those whose ids
 * were passed in. Both paths sort the items and place them in contacts, the list the adapter
 * draws. Tapping a row toggles its selection and a counter that enables the confirm button. The
 * confirm button either returns the selection to the caller, opens group creation, or, in delete
 * mode, confirms and sends a batch friend delete (request code 3), closing the screen when the
 * reply is "ok".
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SessionManager;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.ContactsResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import io.rong.imkit.tools.CharacterParser;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.CheckableContactAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.presenter.friend.OrderClient;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class SelectCreateGroupActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private OrderClient orderClient;
    /**
     * User ids from the "friend_list" string-list extra that buildFriendItems leaves out; null or
     * empty means no exclusions.
     */
    private ArrayList<String> selectedIds;
    /**
     * Backing list handed to the adapter; it is refilled in place with clear/addAll so the adapter
     * keeps seeing the same object.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private CheckableContactAdapter adapter;
    private String selectType;
    private TextView confirmButton;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Number of selected rows, kept at zero or above, that decides whether the confirm button is
     * enabled.
     */
    private int selectedCount = 0;
    private String currentUserId;
    /**
     * From the "del_friend" boolean extra; it retitles the screen and gates the delete dialog in
     * onClick.
     */
    private boolean deleteMode;

    /**
     * Requires a non-null list; every member except the logged-in user becomes an unselected item.
     */
    private List<ContactItem> buildMemberItems(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> users) {

        List<ContactItem> items = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {

            GroupMemberResponseEntity.GroupInfoBean.UsersBean bean = users.get(i);

            if (!currentUserId.equals(bean.getUserInfo().getUserAccountId())) {
                ContactItem item = new ContactItem();
                item.setNickName(bean.getUserInfo().getNickName());
                item.setAvatarUrl(bean.getUserInfo().getAvaterUrl());
                item.setUserId(bean.getUserInfo().getUserAccountId());
                item.setType(0);
                item.setSelected(false);

                String name = characterParser.getSelling(users.get(i).getUserInfo().getNickName());
                // The first letter of the spelling picks the section: "alice" gives "A", a leading
                // digit or symbol gives "#".
                String sortString = name.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {
                    item.setSortLetter(sortString.toUpperCase());
                } else {
                    item.setSortLetter("#");
                }
                items.add(item);
            }
        }
        return items;
    }

    private void showConfirmDialog(String msg) {
        CommonDialogFragment.Builder builder1 = new CommonDialogFragment.Builder();
        builder1.setMessage(msg);
        builder1.setButtons(R.string.confirm, R.string.cancel);
        builder1.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                // Set before the request so that onSuccess treats the reply in its delete branch.
                orderClient.setRequestCode(3);
                AppRequestEntity entity = new AppRequestEntity();
                ArrayList<String> idList = new ArrayList<>();
                ArrayList<String> userIdList = new ArrayList<>();
                // Collects two ids per selected row: friend-record ids for the server and user ids
                // for local conversations.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).isSelected()) {
                        idList.add(contacts.get(i).getFriendId());
                        userIdList.add(contacts.get(i).getUserId());
                    }
                }
                // Private conversations with the selected users are removed locally before the
                // server call, whatever its outcome.
                ImManager.getInstance().removeConversations(Conversation.ConversationType.PRIVATE, userIdList);
                entity.setFriendIds(idList);
                orderClient.deleteFriends(entity);
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
            }
        });
        builder1.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    private void loadFriends() {
        // Reads the account id from the stored login JSON; the reply comes back to onSuccess under
        // request code 0.
        LoginResponseEntity loginInfo = JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(), LoginResponseEntity.class);
        AppRequestEntity entity = new AppRequestEntity();
        entity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        orderClient.setRequestCode(0);
        orderClient.getMyFriends(entity);
    }

    @Override
    protected void initData() {
        super.initData();

        // Confirm starts disabled until onItemClick counts a selection.
        ShareAndQrUtils.setButtonState(confirmButton, false);
        currentUserId = loginInfo.getUserInfo().getUserAccountId();

        selectType = getIntent().getStringExtra("select_friend_type");
        // In friend mode "friend_list" holds plain user ids to exclude.
        selectedIds = getIntent().getStringArrayListExtra("friend_list");
        deleteMode = getIntent().getBooleanExtra("del_friend", false);
        if (deleteMode) {
            getTitleBar().setTitle(getString(R.string.contact_multi_delete_friend));
        }
        new ShopClient(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        orderClient = new OrderClient(this);
        // The adapter wraps contacts itself, so later changes only need notifyDataSetChanged.
        adapter = new CheckableContactAdapter(contacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Both this check and the one in onClick match the type strings exactly.
        if (!TextUtils.isEmpty(selectType) && selectType.equals("del_friend")) {
            Bundle bundle = getIntent().getExtras();

            // In this mode the same "friend_list" key holds a serializable list of group members,
            // and the extras bundle must be present.
            List<ContactItem> builders = buildMemberItems((List<GroupMemberResponseEntity.GroupInfoBean.UsersBean>)
                    bundle.getSerializable("friend_list"));
            Collections.sort(builders, pinyinComparator);
            contacts.clear();
            contacts.addAll(builders);
            adapter.notifyDataSetChanged();
        } else {
            // The list stays empty until the friends reply arrives in onSuccess.
            loadFriends();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        confirmButton = getTitleBar().getTvRight();
        confirmButton.setText(R.string.seal_select_confirm);
        getTitleBar().setTitle(getString(R.string.seal_select_friend));
        recyclerView = findView(R.id.rv_friedn_create_group);
        // Clicks reach onClick, which branches on selectType rather than on the view.
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The "delete_friedn" type shows the delete dialog only when deleteMode is set; otherwise
        // the tap does nothing.
        if (!TextUtils.isEmpty(selectType) && selectType.equals("delete_friedn")) {
            if (deleteMode) {
                showConfirmDialog(getString(R.string.del_friend));
            }

        } else if (!TextUtils.isEmpty(selectType) && selectType.equals("add_frien")) {
            // Collects user ids and a comma-joined string of nicknames for the selected rows.
            ArrayList<String> checkedFriends = new ArrayList<>();
            StringBuffer membernames = new StringBuffer();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).isSelected()) {
                    checkedFriends.add(contacts.get(i).getUserId());
                    String nickName = contacts.get(i).getNickName();
                    membernames.append(nickName + ",");
                }
            }

            Intent intent = getIntent();
            // deleteCharAt drops the trailing comma, so "a,b," becomes "a,b". At least one row
            // must be selected, or the index is -1.
            intent.putExtra("membernames", membernames.deleteCharAt(membernames.length() - 1).toString());
            intent.putStringArrayListExtra("friend_id", checkedFriends);
            setResult(RESULT_OK, intent);
            finish();

        } else if (!TextUtils.isEmpty(selectType) && selectType.equals("del_friend")) {
            ArrayList<String> checkedFriends = new ArrayList<>();
            StringBuffer membernames = new StringBuffer();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).isSelected()) {
                    checkedFriends.add(contacts.get(i).getUserId());
                    String nickName = contacts.get(i).getNickName();
                    membernames.append(nickName + ",");
                }
            }

            Intent intent = getIntent();
            intent.putStringArrayListExtra("friend_id", checkedFriends);
            intent.putExtra("membernames", membernames.deleteCharAt(membernames.length() - 1).toString());
            setResult(RESULT_OK, intent);
            finish();

        } else if (!TextUtils.isEmpty(selectType) && selectType.equals("shareQrCode")) {
            // Returns the selected items themselves, serialized under "friend_list", instead of
            // their ids.
            ArrayList<ContactItem> checkedFriends = new ArrayList<>();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).isSelected()) {
                    checkedFriends.add(contacts.get(i));
                }
            }
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("friend_list", checkedFriends);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        } else {
            // Any other type, including none, opens group creation with the selected ids and
            // closes this picker.
            Intent intent = new Intent(this, CreateGroupActivity.class);
            ArrayList<String> checkedFriends = new ArrayList<>();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).isSelected()) {
                    checkedFriends.add(contacts.get(i).getUserId());
                }
            }
            intent.putStringArrayListExtra("id_list", checkedFriends);
            intent.putExtra("create_group_return_result", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_select_create_group, 1);
    }

    // Friends already in the passed id list are left out
    private List<ContactItem> buildFriendItems(List<ContactsResponseEntity.MyFriendsBean> friends) {

        ArrayList<ContactItem> items = new ArrayList<>();

        for (int i = 0; i < friends.size(); i++) {

            ContactsResponseEntity.MyFriendsBean bean = friends.get(i);
            // With no exclusion list, every friend is added.
            if (this.selectedIds == null || this.selectedIds.size() == 0) {
                addFriendItem(items, bean);
            } else {
                // Exclusion compares each friend's user account id against the passed ids.
                if (!this.selectedIds.contains(bean.getUserAccountId())) {
                    addFriendItem(items, bean);
                }
            }

        }

        return items;
    }

    @Override
    public void onSuccess(Object successData, int requestCode) {
        super.onSuccess(successData, requestCode);
        // Friend-list reply from loadFriends.
        if (requestCode == 0) {
            ContactsResponseEntity contactsResponseEntity = JsonUtils.fromJson(successData + "", ContactsResponseEntity.class);
            if (contactsResponseEntity != null) {
                List<ContactsResponseEntity.MyFriendsBean> friends = contactsResponseEntity.getMyFriends();
                if (friends != null && friends.size() != 0) {
                    List<ContactItem> builders = buildFriendItems(friends);
                    // The new items go to ImManager before they are sorted.
                    ImManager.getInstance().updateContacts(builders);
                    Collections.sort(builders, pinyinComparator);
                    contacts.clear();
                    contacts.addAll(builders);
                }
            }
            // Runs even for an empty or unparsable reply, which leaves contacts with its earlier
            // contents.
            adapter.notifyDataSetChanged();
        } else if (requestCode == 2) {
            // A code 2 reply only triggers a reload of the friend list.
            loadFriends();
        } else if (requestCode == 3) {
            BaseResponseEntity entity = JsonUtils.fromJson(successData.toString(), BaseResponseEntity.class);
            // Only an "ok" batch-delete flag sets the session refresh flag and closes the screen,
            // without a result intent.
            if (entity.getBatchDelFlag().equals("ok")) {
                SessionManager.getInstance().setNeedRefresh(true);
                finish();
            }
        }
    }

    /**
     * The item also carries the friend-record id, which the delete request sends, and the remark
     * when one exists.
     */
    public void addFriendItem(List<ContactItem> items, ContactsResponseEntity.MyFriendsBean bean) {
        ContactItem item = new ContactItem();
        item.setNickName(bean.getNickName());
        item.setAvatarUrl(bean.getAvaterUrl());
        item.setUserId(bean.getUserAccountId());
        item.setFriendId(bean.getFriendId());
        item.setType(0);
        item.setSelected(false);
        // Sort by the remark when one is set, otherwise by the nickname
        String name;
        if (!TextUtils.isEmpty(bean.getUserRemarks())) {
            item.setRemark(bean.getUserRemarks());
            name = characterParser.getSelling(bean.getUserRemarks());
        } else {
            name = characterParser.getSelling(bean.getNickName());
        }
        // The first letter of the chosen spelling sets the section: "bob" gives "B", and anything
        // that is not A to Z gives "#".
        String sortString = name.substring(0, 1).toUpperCase();

        if (sortString.matches("[A-Z]")) {
            item.setSortLetter(sortString.toUpperCase());
        } else {
            item.setSortLetter("#");
        }
        items.add(item);
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {

        // Indexes contacts directly, which works because the adapter draws that same list in the
        // same order.
        ContactItem contactItem = contacts.get(position);
        if (contactItem.isSelected()) {
            // Keeps the count from going below zero when deselecting.
            if (selectedCount == 0) {
                selectedCount = 0;
            } else {
                selectedCount = selectedCount - 1;
            }
            contactItem.setSelected(false);
        } else {
            selectedCount = selectedCount + 1;
            contactItem.setSelected(true);
        }

        contacts.set(position, contactItem);
        // A full refresh redraws the toggled row's check state.
        this.adapter.notifyDataSetChanged();

        // The button is enabled exactly when at least one row is counted as selected.
        if (selectedCount == 0) {
            ShareAndQrUtils.setButtonState(confirmButton, false);
        } else {
            ShareAndQrUtils.setButtonState(confirmButton, true);
        }
        LogUtils.logDebug("  aaaa  " + selectedCount);
    }
}
