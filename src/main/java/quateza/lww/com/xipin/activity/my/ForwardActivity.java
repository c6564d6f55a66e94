/*
 * Fills a multiple-choice list with the user's friends, loaded from OrderClient. Groups come back
 * from GroupListActivity. On confirm, the ticked friends, the chosen groups and the messages go
 * into a ForwardDialogFragment. A positive click sends every message to every group, then to every
 * friend, then finishes with RESULT_OK. friends and friendNames share positions with the list
 * rows, which ties the ticked rows back to contacts.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.ContactsResponseEntity;
import com.ydzl.woostalk.R;

import app.lib.base.util.contact.ContactItem;
import app.util.JsonUtils;
import app.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.activity.group.GroupListActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.dialog.ForwardDialogFragment;
import quateza.lww.com.xipin.presenter.friend.OrderClient;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * Forwards the messages of extra "forward_message_list" to the friends ticked here and the groups
 * picked in GroupListActivity's multiple mode, after ForwardDialogFragment confirms; then returns
 * RESULT_OK. Extra "enable_toast" false sends without the "sent" toast.
 */
public class ForwardActivity extends BaseActivity {
    /**
     * Request code for the group picker; only its results are handled in onActivityResult.
     */
    private static final int REQUEST_GROUPS = 10;
    /**
     * friends and friendNames are filled together in the same order, so index i is the same person
     * in both and on list row i.
     */
    private final List<ContactItem> friends = new ArrayList<>();
    private final List<String> friendNames = new ArrayList<>();
    /**
     * Replaced as a whole by each picker result, never merged, so picking again overrides the
     * earlier choice.
     */
    private ArrayList<ContactItem> selectedGroups = new ArrayList<>();
    private ArrayList<Message> messages;
    private ListView friendList;
    private TextView groupsView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_forward, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        friendList = findView(R.id.lv_forward_friends);
        groupsView = findView(R.id.tv_forward_groups);
        groupsView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the extra is missing; confirm then refuses to go on.
        messages = getIntent().getParcelableArrayListExtra("forward_message_list");
        getTitleBar().setTitle(R.string.forward_title);
        TextView send = getTitleBar().getTvRight();
        send.setText(R.string.seal_select_confirm);
        send.setOnClickListener(this);
        // The adapter draws friendNames directly, so refilling that list and calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, friendNames);
        friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        friendList.setAdapter(adapter);
        OrderClient presenter = new OrderClient(this);
        AppRequestEntity request = new AppRequestEntity();
        request.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        presenter.setRequestCode(0);
        presenter.getMyFriends(request);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        // String.valueOf turns a null result into the text "null" instead of throwing here.
        ContactsResponseEntity entity = JsonUtils.fromJson(String.valueOf(result), ContactsResponseEntity.class);
        // An unreadable response or a missing friend array keeps the rows already shown.
        if (entity == null || entity.getMyFriends() == null) return;
        friends.clear();
        friendNames.clear();
        for (ContactsResponseEntity.MyFriendsBean f : entity.getMyFriends()) {
            ContactItem item = new ContactItem();
            item.setUserAccountId(f.getUserAccountId());
            // A non-empty remark is shown instead of the nickname.
            item.setName(TextUtils.isEmpty(f.getUserRemarks()) ? f.getNickName() : f.getUserRemarks());
            item.setAvatarUrl(f.getAvaterUrl());
            friends.add(item);
            friendNames.add(item.getName());
        }
        ImManager.getInstance().updateContacts(friends);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_forward_groups) {
            // Opens the group list in multiple mode; the choice comes back in onActivityResult as
            // group_list.
            startActivityForResult(new Intent(this, GroupListActivity.class).putExtra("multiple", true), REQUEST_GROUPS);
        } else if (v.getId() == R.id.tv_right) {
            confirm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUPS && resultCode == RESULT_OK && data != null) {
            // The extra is cast to a list of ContactItem without checks.
            ArrayList<ContactItem> groups = (ArrayList<ContactItem>) data.getSerializableExtra("group_list");
            // A missing list counts as no groups, and the label then shows a count of 0.
            selectedGroups = groups == null ? new ArrayList<>() : groups;
            groupsView.setText(getString(R.string.forward_groups_selected, selectedGroups.size()));
        }
    }

    private void confirm() {
        ArrayList<ContactItem> selectedFriends = new ArrayList<>();
        // Checked states are keyed by row position, which matches the index into friends.
        SparseBooleanArray checked = friendList.getCheckedItemPositions();
        for (int i = 0; i < friends.size(); i++) {
            if (checked != null && checked.get(i)) selectedFriends.add(friends.get(i));
        }
        // && binds tighter than ||, so this stops when there are no messages or when neither a
        // friend nor a group is chosen.
        if (messages == null || messages.isEmpty() || selectedFriends.isEmpty() && selectedGroups.isEmpty()) {
            showToastById(R.string.forward_nothing_selected);
            return;
        }
        // The dialog gets the messages and both target lists through these extras.
        Bundle extras = new Bundle();
        extras.putSerializable("forward_message_list", messages);
        extras.putSerializable("group_list", selectedGroups);
        extras.putSerializable("friend_list", selectedFriends);
        CommonDialogFragment.Builder builder = new ForwardDialogFragment.Builder();
        builder.setButtons(R.string.confirm, R.string.cancel);
        builder.setExtras(extras);
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                // selectedGroups is read when OK is pressed, while selectedFriends is the list
                // built when confirm ran.
                send(selectedGroups, Conversation.ConversationType.GROUP, true);
                send(selectedFriends, Conversation.ConversationType.PRIVATE, false);
                // The toast is shown unless the caller passed enable_toast as false.
                if (getIntent().getBooleanExtra("enable_toast", true)) {
                    ToastUtils.show(ForwardActivity.this, getString(R.string.forward_sent));
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
            }
        });
        builder.build().show(getSupportFragmentManager(), "forward_dialog");
    }

    private void send(List<ContactItem> targets, Conversation.ConversationType type, boolean group) {
        for (ContactItem target : targets) {
            // Groups are addressed by getId and friends by getUserAccountId, chosen by the group
            // flag.
            String id = group ? target.getId() : target.getUserAccountId();
            // Each message goes to each target in turn: 2 friends and 3 messages give 6 sends.
            // Every send builds a new Message around the original content.
            for (Message m : messages) {
                RongIM.getInstance().sendMessage(Message.obtain(id, type, m.getContent()), null, null, null);
            }
        }
    }
}
