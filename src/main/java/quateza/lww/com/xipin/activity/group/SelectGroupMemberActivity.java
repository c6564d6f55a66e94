/*
 * Lets the user pick one member of a group to mention in chat, then closes. onCreate sets the
 * layout, and initData needs initView to have run first, because it uses memberRecyclerView, and
 * the callbacks use characterParser. loadGroupMembers sends the member request tagged 1. onSuccess
 * turns the reply into pinyin-sorted ContactItems, appends them to allMembers and reruns the
 * search. Each text change in searchEdit runs filterMembers, which rebuilds filteredMembers from
 * allMembers and hands it to the adapter. A tap hands that row's user to RongMentionManager and
 * finishes the activity.
 */
package quateza.lww.com.xipin.activity.group;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.tools.CharacterParser;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupMemberAdapter2;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;

/**
 * 此类主要是对群成员的选择 并@
 */
public class SelectGroupMemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned in initView; initData reads it to attach the adapter.
     */
    RecyclerView memberRecyclerView;

    private GroupMemberAdapter2 adapter;

    private EditText searchEdit;

    private String groupId;

    private ShopClient presenter;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Full member list in pinyin order, the source for every search; onSuccess appends to it and
     * nothing here clears it.
     */
    private ArrayList<ContactItem> allMembers = new ArrayList<>();
    /**
     * One list object reused by every search: filterMembers clears and refills it, then passes the
     * same instance to the adapter.
     */
    List<ContactItem> filteredMembers = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle=getIntent().getExtras();
        // Group whose members are requested in loadGroupMembers.
        groupId=bundle.getString("group_id");
        presenter=new ShopClient(this);
        // The adapter starts on allMembers, which is filled in place when the reply arrives; the
        // current search text is then applied again to show it.
        adapter = new GroupMemberAdapter2(allMembers);
        memberRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        //请求群组成员数据
        loadGroupMembers();
    }

    @Override
    protected void initView() {
        super.initView();
        findView(R.id.tv_nacle).setVisibility(View.GONE);
        searchEdit=(EditText) findView(R.id.tv_base_search);
        memberRecyclerView=(RecyclerView)findView(R.id.rv_group_member);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        characterParser=CharacterParser.getInstance();
        pinyinComparator=new PinyinComparator();
        getTitleBar().setTitle(R.string.seal_select_friend);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        //输入时搜索群成员
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_select_group_member,1);
    }

    @Override
    public void onSuccess(Object data, int action) {
        super.onSuccess(data, action);
        //成员数据
        if (action==1){
            GroupMemberResponseEntity layer_entity = JsonUtils.fromJson(data.toString(), GroupMemberResponseEntity.class);
            GroupMemberResponseEntity.GroupInfoBean groupInfo = layer_entity.getGroupInfo();
            if (groupInfo!=null){
                groupInfo.getGroup();
                List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> users = groupInfo.getUsers();
                List<ContactItem> item_list = buildMemberModels(users);
                //将全部数据排序
                Collections.sort(item_list,pinyinComparator);
                allMembers.addAll(item_list);
                // Runs the current search again, so members that arrive after the user has typed
                // are filtered before they show.
                filterMembers(searchEdit.getText().toString());
            }

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is the list last passed to setNewData, usually filteredMembers, so
        // position indexes the visible filtered rows, not allMembers.
        ContactItem model = (ContactItem) adapter.getData().get(position);
        String id = model.getId();
        String name = model.getName();
        String header = model.getAvatarUrl();
        // A member with no avatar URL gets a null portrait Uri instead of a parsed empty string.
        UserInfo userInfo = new UserInfo(id,name, header == null ? null : Uri.parse(header));
        //选择@人之后放入input输入框
        RongMentionManager.getInstance().mentionMember(userInfo);
        finish();
    }

    private List<ContactItem> buildMemberModels(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> users){
        List<ContactItem>  item_list=new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            GroupMemberResponseEntity.GroupInfoBean.UsersBean usersBean = users.get(i);
            GroupMemberResponseEntity.GroupInfoBean.UsersBean.UserInfoBean userInfoBean = usersBean.getUserInfo();
            ContactItem item=new ContactItem();
            item.setName(userInfoBean.getNickName());
            item.setAvatarUrl(userInfoBean.getAvaterUrl());
            item.setId(userInfoBean.getUserAccountId());
            //昵称拼音首字母作为排序字母,非字母归为#
            String selling = characterParser.getSelling(userInfoBean.getNickName());
            String sortString = TextUtils.isEmpty(selling) ? "" : selling.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                item.setSortLetter(sortString.toUpperCase());
            } else {
                item.setSortLetter("#");
            }

            item_list.add(item);
        }
        return item_list;
    }

    //模糊搜索群成员名称列表
    private void filterMembers(String searchText){

        // An empty search shows every member.
        if (TextUtils.isEmpty(searchText)) {
            filteredMembers.clear();
            filteredMembers.addAll(allMembers);
        } else {
            filteredMembers.clear();
            for (ContactItem model : allMembers) {
                String team_member_name = model.getName();
                // A member matches if the text appears anywhere in the name (case-sensitive) or if
                // the name's pinyin starts with it, so typing the start of the pinyin finds names
                // written in Chinese characters.
                if (team_member_name.indexOf(searchText) != -1
                        || characterParser.getSelling(team_member_name).startsWith(searchText)) {
                    filteredMembers.add(model);
                }
            }
        }
        adapter.setNewData(filteredMembers);
    }

    //请求群组成员数据
    private void loadGroupMembers(){
        // The tag 1 is what onSuccess checks to recognise the member reply.
        presenter.setRequestCode(1);
        AppRequestEntity entity=new AppRequestEntity();
        entity.setGroupId(groupId);
        presenter.getGroupInfo(entity);
    }
}
