/*
 * Shows every member of one group as an alphabetically grouped, searchable list and opens a
 * member's profile on tap. initData builds the presenter, pinyin parser, comparator and adapter,
 * reads group_id from the intent extras and requests the group info with code 2. The reply is
 * turned into ContactItems carrying a role and a sort letter, sorted with PinyinComparator and
 * kept in memberItems. Each change in the search box rebuilds filterDateList from memberItems and
 * hands it to the adapter, while a reload shows the full list again.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupMemberAdapter;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

public class GroupMemberListActivity extends BaseActivity {
    /**
     * 搜索框
     */
    private EditText search;
    /**
     * 显示群成员的列表
     */
    private ListView memberListView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private GroupMemberAdapter adapter;
    /**
     * Full sorted member list; the search filter always reads from it and never changes it.
     */
    private List<ContactItem> memberItems = new ArrayList<>();
    private String groupId;
    private ShopClient presenter;
    /**
     * Reused output of filterMembers: cleared and refilled on each change rather than reallocated.
     */
    List<ContactItem> filterDateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_member_list, 1);
        getTitleBar().setTitle(R.string.profile_group_total_member);
        findView(R.id.tv_nacle).setVisibility(View.GONE);
        if (getIntent() == null) {
            finish();
        }
    }

    @Override
    public void onSuccess(Object data, int sign) {
        super.onSuccess(data, sign);
        if (data != null) {
            // Clearing first makes a repeated load replace the members instead of appending to
            // them; a reply without group info leaves the list empty.
            memberItems.clear();
            GroupMemberResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), GroupMemberResponseEntity.class);
            GroupMemberResponseEntity.GroupInfoBean groupInfo = responseEntity.getGroupInfo();
            if (groupInfo != null) {
                List<ContactItem> sourceDatas = convertToItems(groupInfo.getUsers());
                Collections.sort(sourceDatas, pinyinComparator);
                this.memberItems.addAll(sourceDatas);
            }
            // Shows the full list even if the search box still holds text, since the filter is not
            // reapplied here.
            adapter.setItems(memberItems);
        }
    }

    /**
     * Builds one ContactItem per user, in the order the server sent them; sorting is left to the
     * caller.
     */
    private List<ContactItem> convertToItems(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> users) {
        List<ContactItem> datas = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            GroupMemberResponseEntity.GroupInfoBean.UsersBean usersBean = users.get(i);
            GroupMemberResponseEntity.GroupInfoBean.UsersBean.UserInfoBean userInfo = usersBean.getUserInfo();
            ContactItem item = new ContactItem();
            item.setName(userInfo.getNickName());
            item.setAvatarUrl(userInfo.getAvaterUrl());
            item.setUserId(userInfo.getUserAccountId());
            //判断是否是群主
            if (usersBean.getIsGroupMaster() == 1) {
                // Role 1 is the owner, 2 a manager and 0 anyone else; the owner check comes first,
                // so a user with both flags set gets 1.
                item.setRole(1);
                //判断是否是管理员
            } else if (usersBean.getIsGroupManager() == 1) {
                item.setRole(2);
            } else {
                item.setRole(0);
            }

            // The pinyin spelling of the nickname drives both the sort letter below and the match
            // by spelling in filterMembers.
            String pinyin = characterParser.getSelling(userInfo.getNickName());
            // Takes the first letter of the pinyin spelling, uppercased; a nickname spelled
            // "zhang" gives "Z". Anything outside A-Z goes under "#", and so does an empty pinyin
            // string.
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setSortLetter(sortString.toUpperCase());
            } else {
                item.setSortLetter("#");
            }

            datas.add(item);
        }
        return datas;
    }


    @Override
    protected void initData() {
        super.initData();
        presenter = new ShopClient(this);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        adapter = new GroupMemberAdapter(this);

        // The adapter starts empty; rows appear once the group info reply calls setItems.
        memberListView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("group_id");
        }
        // The reply handler uses characterParser and pinyinComparator, so both are created above
        // before the request goes out.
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
        search = (EditText) findViewById(R.id.tv_base_search);
        memberListView = (ListView) findViewById(R.id.profile_lv_group_member_list);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        /**
         * 输入框输入，过滤事件
         */
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Filters on every change, so each typed or deleted character rebuilds the shown
                // list.
                filterMembers(arg0.toString());
            }
        });

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupMemberListActivity.this, UserDetailActivity.class);
                // Reads the item through the adapter, whose items were last set to either
                // memberItems or filterDateList, rather than from memberItems.
                intent.putExtra("target_id", adapter.getItem(position).getUserId());
                startActivity(intent);
                // This screen closes once the profile is opened, so going back skips the member
                // list.
                finish();
            }
        });
    }

    private void filterMembers(String txt){

        // Empty text restores all members; otherwise a member matches when the text occurs
        // anywhere in the nickname or begins its pinyin spelling, both compared case-sensitively.
        // For example, typing 王 keeps a member named 小王, because indexOf finds it at index 1.
        if (TextUtils.isEmpty(txt)) {
            filterDateList.clear();
            filterDateList.addAll(memberItems);
        } else {
            filterDateList.clear();
            for (ContactItem item : memberItems) {
                String name = item.getName();
                if (name.indexOf(txt) != -1 || characterParser.getSelling(name).startsWith(txt)) {
                    filterDateList.add(item);
                }
            }
        }
        adapter.setItems(filterDateList);
    }
}
