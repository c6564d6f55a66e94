/*
 * Lets the current group owner pick another member to take over the group. initView reads the
 * member list and group id from the launching intent. initData turns every member not flagged as
 * owner into a contact item, sorts the items and shows them. afterInit makes a tap on a row open a
 * confirmation dialog, and confirming sends the ownership update. onSuccess announces the new
 * owner to the group and closes the screen with RESULT_OK. The steps depend on initView running
 * before initData (recyclerView, members) and initData before afterInit (adapter).
 */
package quateza.lww.com.xipin.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.ydzl.woostalk.R;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.ConversationAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.ui.widget.SideBar;
import quateza.lww.com.xipin.utils.ImManager;

public class GroupSetNewGroupOwnerActivity extends BaseActivity{

    private RecyclerView recyclerView;

    private ShopClient presenter;

    private ConversationAdapter adapter;

    /**
     * Serializable list taken from the "friend_list" extra; stays null when the intent has no
     * extras, which buildMemberItems turns into an empty list.
     */
    private List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> members;

    private List<ContactItem> list = new ArrayList<>();

    private String groupId;

    private CharacterParser characterParser;

    private PinyinComparator pinyinComparator;

    /**
     * Nickname of the last tapped member, set before the dialog shows so that onSuccess can name
     * the new owner; a cancelled dialog leaves it holding that member.
     */
    private String selectedNickName;

    @Override
    protected void initData() {
        super.initData();

        presenter = new ShopClient(this);

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Needs recyclerView and members from initView; a null members list yields an empty screen
        // rather than a crash.
        List<ContactItem> builders = buildMemberItems(members);

        // Sorted before it reaches the adapter, so adapter positions follow the sorted order that
        // the click listener reads back.
        Collections.sort(builders, pinyinComparator);

        adapter = new ConversationAdapter(builders);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.seal_group_manager_transfer_select_new_group_owner);

        recyclerView = (RecyclerView) findViewById(R.id.lv_list);

        SideBar mSideBar = (SideBar) findViewById(R.id.sb_sidrbar);
        TextView tv_side_dialog = (TextView) findViewById(R.id.tv_side_dialog);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast; the caller must put a serializable List of UsersBean under
            // "friend_list".
            members = (List<GroupMemberResponseEntity.GroupInfoBean.UsersBean>) bundle.getSerializable("friend_list");
            groupId = bundle.getString("group_id");
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {

                // Reads from the adapter's own data, the sorted list, so the tapped position maps
                // straight to its item.
                final ContactItem contactItem = (ContactItem) adapter.getData().get(position);

                showTransferDialog(contactItem);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_set_new_group_owner, 1);
    }

    // Every member except the current group owner can become the new owner
    private List<ContactItem> buildMemberItems(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> users) {

        List<ContactItem> items = new ArrayList<>();
        if (users == null) {
            return items;
        }
        for (int i = 0; i < users.size(); i++) {
            GroupMemberResponseEntity.GroupInfoBean.UsersBean bean = users.get(i);
            // Only members whose getIsGroupMaster() is 0 are offered, so the current owner can't
            // be chosen.
            if (bean.getIsGroupMaster() == 0){
                ContactItem item = new ContactItem();
                item.setName(bean.getUserInfo().getNickName());
                item.setUserId(bean.getUserInfo().getUserAccountId());
                item.setAvatarUrl(bean.getUserInfo().getAvaterUrl());
                // The nickname's spelling must be non-empty, because substring(0, 1) takes its
                // first character.
                String name = characterParser.getSelling(bean.getUserInfo().getNickName());
                String sortString = name.substring(0, 1).toUpperCase();

                // The first letter becomes the section key: a spelling "alice" gives "A", while
                // one starting with a digit or symbol, such as "1abc", falls into "#".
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

    private void showTransferDialog(final ContactItem contactItem){

        selectedNickName = contactItem.getName();

        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getString(R.string.seal_group_manager_transfer_group_owner_dialog_content, contactItem.getName()));
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                AppRequestEntity entity = new AppRequestEntity();
                entity.setGroupId(groupId);
                entity.setUserAccountId(contactItem.getUserId());
                // The operator is the logged-in user held by BaseActivity, while the target is the
                // tapped member.
                entity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());

                // onSuccess does not check this code, so any success callback on this screen is
                // handled as the transfer reply.
                presenter.setRequestCode(1);
                presenter.updateGroupMaster(entity);
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {

            }
        });
        builder.build().show(getSupportFragmentManager(), "transfer_dialog");
    }

    @Override
    public void onSuccess(Object successData, int requestCode) {
        super.onSuccess(successData, requestCode);
        if (successData != null){
            BaseResponseEntity entity = JsonUtils.fromJson(successData.toString(), BaseResponseEntity.class);
            // Only an "ok" flag announces the new owner and closes the screen; any other value
            // leaves the user on the list.
            if (entity.getUpdateGroupMasterFlag().equals("ok")){
                // Sends a custom group message made of the stored nickname plus a fixed suffix,
                // then reports RESULT_OK so the caller can refresh.
                ImManager.getInstance().sendCustomGroupMessage(groupId, selectedNickName + "成为新群主");
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
