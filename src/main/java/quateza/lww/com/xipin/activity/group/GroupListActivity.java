/*
 * Lists the signed-in user's groups, fetched from the server, sorted by pinyin and narrowed by the
 * search box as the user types. groupList holds every fetched group in sorted order, while
 * displayedGroups is the filtered view the adapter shows. Both lists hold the same ContactItem
 * objects, so a selection made in a filtered view stays on the item in groupList. In normal mode a
 * tap opens the group's conversation and closes the screen; with the "multiple" extra set, taps
 * toggle selection and the confirm text returns the chosen groups to the caller. initView must run
 * before initData, which uses the recycler view initView finds.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.AllGroupResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.RongIM;
import io.rong.imkit.tools.CharacterParser;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.GroupListAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

/**
 *  群聊列表
 */
public class GroupListActivity extends BaseActivity {
    private View emptyNoticeView;
    private ShopClient groupPresenter;
    private RecyclerView recyclerView;
    private GroupListAdapter groupListAdapter;
    /**
     * Every group from the last successful response, sorted by PinyinComparator; filtering reads
     * from this list and never removes from it.
     */
    private ArrayList<ContactItem> groupList = new ArrayList<ContactItem>();
    /**
     * Read from the "multiple" extra; false when the extra or the whole bundle is absent.
     */
    private boolean isMultipleSelect;
    /**
     * Filled from groupList by the confirm click and sent back as the "group_list" result.
     */
    private ArrayList<ContactItem> selectedGroups = new ArrayList<>();
    private TextView confirmTextView;

    private CharacterParser characterParser;

    private PinyinComparator pinyinComparator;
    private EditText searchEdit;
    /**
     * The footer keeps the full count, so filterGroups hides it while a search filter is active.
     */
    private TextView groupCountView;//显示群聊数量

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMultipleSelect = bundle.getBoolean("multiple", false);
        }

        if(isMultipleSelect){//是否多选模式
            // In multiple-select mode the title bar's right text becomes the confirm button, and
            // its clicks go to this activity's onClick.
            confirmTextView = getTitleBar().getTvRight();
            confirmTextView.setText(R.string.seal_select_confirm);
            confirmTextView.setOnClickListener(this);
            ShareAndQrUtils.setButtonState(confirmTextView,true);
        }

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        groupPresenter = new ShopClient(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts on groupList itself; after the first filterGroups call it shows
        // displayedGroups instead.
        groupListAdapter = new GroupListAdapter(groupList);
        recyclerView.setAdapter(groupListAdapter);
        groupListAdapter.setSelectMode(isMultipleSelect);

        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        // onSuccess does not check this code, so every successful response is parsed as a group
        // list.
        groupPresenter.setRequestCode(1);
        groupPresenter.getAllGroups(appRequestEntity);

        // Footer row for the group count; onSuccess fills in its text once the list arrives.
        View view = View.inflate(this, R.layout.bottom_contacts, null);
        groupCountView = view.findViewById(R.id.tv_contacts_num);

        groupListAdapter.addFooterView(view);
        groupListAdapter.setDisplayMode(2);

    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findView(R.id.recyclerView_group_list);
        searchEdit = (EditText) findView(R.id.tv_base_search);
        emptyNoticeView = findView(R.id.tv_empty_group_notice);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterGroups(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        groupListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the adapter's current (possibly filtered) data; it is
                // the same object as in groupList, so its selected flag is flipped there too.
                if (isMultipleSelect) {
                    int size = groupList.size();
                    LogUtils.logDebug("aaaaa"+position);
                    ContactItem contactItem = (ContactItem) adapter.getData().get(position);
                    if (contactItem.isSelected()) {
                        contactItem.setSelected(false);
                    } else {
                        contactItem.setSelected(true);
                    }
                    // A full refresh redraws the check state of the toggled row.
                    groupListAdapter.notifyDataSetChanged();
                } else {
                    ContactItem contactItem = (ContactItem) adapter.getData().get(position);
                    String id = contactItem.getId();
                    String title = contactItem.getName();
                    // Opens the group conversation using the group's id and name as the title,
                    // then closes this list.
                    RongIM.getInstance().startConversation(GroupListActivity.this,
                            Conversation.ConversationType.GROUP, id, title);
                    finish();
                }
            }
        });
    }


    /**
     * Filtered view handed to the adapter by filterGroups; it is cleared and refilled on every
     * call, so the same list object is passed to the adapter each time.
     */
    List<ContactItem> displayedGroups = new ArrayList<>();//过滤后的列表

    /**
     * 根据输入框输入的值过滤数据并更新RecyclerView
     */
    private void filterGroups(String filterInfo) {
        // Empty search text restores the full list and shows the count footer again.
        if (TextUtils.isEmpty(filterInfo)) {
            displayedGroups.clear();
            displayedGroups.addAll(groupList);
            groupCountView.setVisibility(View.VISIBLE);
        } else {
            displayedGroups.clear();
            for (ContactItem contactItem : groupList) {
                //根据输入的内容模糊匹配
                String groupName = contactItem.getName();
                // A group matches when the typed text occurs anywhere in its name or when its
                // pinyin starts with that text; for example, typing "作" keeps a group named "工作群"
                // because the name contains it.
                if (groupName.indexOf(filterInfo) != -1 ||
                        characterParser.getSelling(groupName).startsWith(filterInfo)) {
                    displayedGroups.add(contactItem);
                }
            }
            groupCountView.setVisibility(View.GONE);
        }
        groupListAdapter.setNewData(displayedGroups);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_right) {
            // Walks the full groupList rather than the filtered view, so groups selected before
            // the search text changed are still included.
            for (int i = 0; i < groupList.size(); i++) {
                ContactItem contactItem = groupList.get(i);
                if (contactItem.isSelected()) {
                    selectedGroups.add(groupList.get(i));
                }
            }
            // With nothing selected the tap does nothing and the screen stays open.
            if (selectedGroups != null && selectedGroups.size() != 0) {
                // The selection goes back in the extras of the same intent that started this
                // screen.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("group_list", selectedGroups);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_list, 1);
        getTitleBar().setTitle(R.string.seal_ac_search_group);
        findView(R.id.tv_nacle).setVisibility(View.GONE);
    }

    /**
     * Turns each server group into a ContactItem with name, id, cover URL and a sort letter. The
     * letter is the first character of the name's pinyin, upper-cased: a pinyin starting with "w"
     * gives "W", and a first character outside A–Z, such as "1", gives "#". The pinyin must be
     * non-empty for substring(0, 1) to work.
     */
    private List<ContactItem> buildGroupItems(List<AllGroupResponseEntity.GroupsBean> groupsBeans) {
        List<ContactItem> contactItemList = new ArrayList<ContactItem>();
        for (int i = 0; i < groupsBeans.size(); i++) {
            AllGroupResponseEntity.GroupsBean groupsBean = groupsBeans.get(i);
            ContactItem contactItem = new ContactItem();
            contactItem.setName(groupsBean.getGroupName());
            contactItem.setId(groupsBean.getGroupId());
            contactItem.setAvatarUrl(groupsBean.getGroupCover());

            String pinyin = characterParser.getSelling(groupsBean.getGroupName());

            //使用每个首字母大写
            String sortString = pinyin.substring(0, 1).toUpperCase();

            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                contactItem.setSortLetter(sortString.toUpperCase());
            } else {
                contactItem.setSortLetter("#");
            }
            contactItemList.add(contactItem);
        }
        return contactItemList;
    }

    @Override
    public void onSuccess(Object response, int reqCode) {
        super.onSuccess(response, reqCode);
        if (response != null) {
            AllGroupResponseEntity allGroupResponseEntity = JsonUtils.fromJson(response.toString(), AllGroupResponseEntity.class);

            // A count of zero shows the empty notice and leaves groupList and the adapter as they
            // were.
            if (allGroupResponseEntity.getGroupCount()>= 1) {
                List<AllGroupResponseEntity.GroupsBean> groups = allGroupResponseEntity.getGroups();
                groupList.clear();
                List<ContactItem> contactItemList = buildGroupItems(groups);
                //按照字母排序
                Collections.sort(contactItemList, pinyinComparator);
                groupList.addAll(contactItemList);
                // Re-applying the current search text means a list that arrives after the user has
                // typed shows only matching groups.
                filterGroups(searchEdit.getText().toString());
                emptyNoticeView.setVisibility(View.GONE);
                // The count is the full list size whatever the filter; for example, 12 groups show
                // "12个群聊".
                groupCountView.setText(groupList.size()+"个群聊");
            } else {
                emptyNoticeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
