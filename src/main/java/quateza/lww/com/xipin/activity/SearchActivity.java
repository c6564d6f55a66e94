/*
 * Lets the user search their own friends or groups by name or pinyin, then open the chosen one.
 * initData reads the searchType extra and sends either a friend-list request tagged 1 or a
 * group-list request tagged 2. onSuccess receives the reply under the same tag, turns it into
 * sorted ContactItem rows in results, and every keystroke reruns filterResults over that list to
 * feed the adapter. Tapping a row opens a group conversation or a user detail screen, and the
 * search screen closes in both cases.
 */
package quateza.lww.com.xipin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.AllGroupResponseEntity;
import com.quateza.baselibrary.bean.response.ContactsResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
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
import quateza.lww.com.xipin.presenter.friend.OrderClient;
import quateza.lww.com.xipin.presenter.group.ShopClient;

public class SearchActivity extends BaseActivity{

    /**
     * Turns display text into pinyin, which is used both for sort letters and for prefix matching
     * in filterResults.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private GroupListAdapter resultAdapter;
    /**
     * Sorted rows from the server; filterResults only reads it and copies the matching rows into
     * filteredResults.
     */
    private ArrayList<ContactItem> results = new ArrayList<>();
    // 1: search friends, 2: search groups
    private int searchType;
    /**
     * Assigned only when searchType is 2, so it stays null for friend searches.
     */
    private ShopClient groupSearchPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_search, 0);
    }

    /**
     * The same list object is cleared, refilled and handed to the adapter on each filter, so the
     * adapter always shows this instance.
     */
    List<ContactItem>filteredResults=new ArrayList<>();


    /**
     * A row matches when its display text (the remark if non-empty, else the name) contains the
     * query anywhere, or when the pinyin of that text starts with it. For example, "张三" with
     * pinyin "zhangsan" matches "张", "zhang" and "zhangs", but not "san", because pinyin is only
     * matched as a prefix. An empty query matches every row, since indexOf("") is 0.
     */
    private void filterResults(String str) {

        String filterStr;
        filteredResults.clear();

        for (ContactItem item : results) {
            filterStr = item.getRemark();
            // A remark takes precedence over the name, so friends are found by the label the user
            // gave them.
            if (TextUtils.isEmpty(filterStr)) {
                filterStr = item.getName();
            }
            if (filterStr.indexOf(str) != -1 || characterParser.getSelling(filterStr).startsWith(str)) {
                filteredResults.add(item);
            }
        }
        resultAdapter.setNewData(filteredResults);
    }

    /**
     * Uses recyclerView, so initView must have assigned it first. The request code set here comes
     * back as the sign in onSuccess, which is how each reply finds its branch. A missing extra
     * defaults to 1 (friends), and any value other than 1 or 2 sends no request.
     */
    @Override
    protected void initData() {
        super.initData();
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        resultAdapter=new GroupListAdapter(results);
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setSelectMode(false);
        searchType = getIntent().getIntExtra("searchType", 1);
        if (searchType == 1) {
            OrderClient pre = new OrderClient(this);
            AppRequestEntity request = new AppRequestEntity();
            request.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            pre.setRequestCode(1);
            pre.getMyFriends(request);
        } else if (searchType == 2) {

            groupSearchPresenter = new ShopClient(this);
            AppRequestEntity request = new AppRequestEntity();
            request.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            groupSearchPresenter.setRequestCode(2);
            groupSearchPresenter.getAllGroups(request);
        }
        // Receives the same 1 or 2, so the adapter draws rows as friends or as groups.
        resultAdapter.setDisplayMode(searchType);
    }

    @Override
    protected void initView() {
        super.initView();

        searchEditText = findView(R.id.tv_base_search);
        findViewWithClick(R.id.tv_nacle, true);
        recyclerView = this.findView(R.id.recyclerView_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included, so clearing the field brings back the
                // full list.
                filterResults(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        resultAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, which is the filtered list, so position
                // refers to the row actually shown.
                ContactItem contact = (ContactItem) adapter.getData().get(position);
                String itemId = contact.getId();
                String name = contact.getName();
                if (searchType == 2) {
                    RongIM.getInstance().startConversation(SearchActivity.this, Conversation.ConversationType.GROUP, itemId, name);
                } else if (searchType == 1) {

                    // For friends, both the account id and the separate friend id are passed on,
                    // with the name and avatar for display.
                    Intent intent = new Intent(SearchActivity.this, UserDetailActivity.class);
                    intent.putExtra("target_id", contact.getId());
                    intent.putExtra("user_name", contact.getName());
                    intent.putExtra("friend_id", contact.getFriendId());
                    intent.putExtra("user_portrait", contact.getAvatarUrl());
                    startActivity(intent);
                }

                // Reached for both search types, so the search screen never stays open after a
                // pick.
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_nacle) {
            finish();
        }
    }

    @Override
    public void onSuccess(Object results, int sign) {
        super.onSuccess(results, sign);
        if (results != null) {
            if (sign == 2) {
                AllGroupResponseEntity entity = JsonUtils.fromJson(results.toString(), AllGroupResponseEntity.class);
                if (entity.getGroupCount() >= 1) {
                    List<AllGroupResponseEntity.GroupsBean> list = entity.getGroups();
                    this.results.clear();
                    List<ContactItem> temp = toGroupItems(list);
                    Collections.sort(temp, pinyinComparator);
                    this.results.addAll(temp);
                    // Reapplies whatever is already typed, so text entered before the reply
                    // arrived still filters the new rows.
                    filterResults(searchEditText.getText().toString());
                }
            } else if (sign == 1) {

                ContactsResponseEntity entity = JsonUtils.fromJson(results + "", ContactsResponseEntity.class);

                if (entity != null) {
                    List<ContactsResponseEntity.MyFriendsBean> friends = entity.getMyFriends();

                    // An empty friend list returns early without refreshing the adapter.
                    if (friends == null || friends.size() == 0) {
                        return;
                    }
                    List<ContactItem> temp = toFriendItems(friends);

                    Collections.sort(temp, pinyinComparator);

                    // The list is redrawn through filterResults using the current query text.
                    this.results.addAll(temp);
                    filterResults(searchEditText.getText().toString());

                }

            }
        }
    }

    /**
     * The sort letter comes from the remark's pinyin when a remark exists and from the nickname's
     * pinyin otherwise, so the same text that filterResults searches also decides where the friend
     * is sorted. Every item gets type 0.
     */
    private List<ContactItem> toFriendItems(List<ContactsResponseEntity.MyFriendsBean> list) {


        List<ContactItem> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            ContactsResponseEntity.MyFriendsBean bean = list.get(i);
            ContactItem contact = new ContactItem();

            contact.setName(bean.getNickName());
            contact.setAvatarUrl(bean.getAvaterUrl());
            contact.setId(bean.getUserAccountId());
            contact.setFriendId(bean.getFriendId());
            contact.setType(0);

            String userRemarks = list.get(i).getUserRemarks();
            String pinyin;
            if (!TextUtils.isEmpty(userRemarks)) {
                contact.setRemark(userRemarks);
                pinyin = characterParser.getSelling(userRemarks);
            } else {
                pinyin = characterParser.getSelling(list.get(i).getNickName());
            }
            // Takes the first character of the getSelling output in upper case: "zhang" gives "Z",
            // and anything outside A–Z gives "#". An empty getSelling result also gives "#".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contact.setSortLetter(sortString.toUpperCase());
            } else {
                contact.setSortLetter("#");
            }

            temp.add(contact);

        }

        return temp;
    }

    /**
     * Uses the same letter rule on the group name. Groups carry no remark, so filterResults always
     * matches against the group name.
     */
    private List<ContactItem> toGroupItems(List<AllGroupResponseEntity.GroupsBean> list) {

        List<ContactItem> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AllGroupResponseEntity.GroupsBean bean = list.get(i);
            ContactItem item = new ContactItem();
            item.setName(bean.getGroupName());
            item.setId(bean.getGroupId());
            item.setAvatarUrl(bean.getGroupCover());
            String pinyin = characterParser.getSelling(list.get(i).getGroupName());
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                item.setSortLetter(sortString.toUpperCase());
            } else {
                item.setSortLetter("#");
            }
            temp.add(item);

        }

        return temp;
    }

}
