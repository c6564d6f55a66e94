/*
 * Shows the signed-in user's friends as a letter-grouped list with a side bar for jumping to a
 * letter, a footer with the friend count, and rows that open friend-related screens. loadContacts
 * reads the stored login JSON and asks the OrderClient presenter for friends with request code -1.
 * The reply comes back through onSuccess, which turns each friend into a ContactItem with a sort
 * letter, sorts the items by pinyin and refills the shared contacts list that the adapter shows.
 * The list reloads on swipe-to-refresh, on resume when the session's need-refresh flag is set, and
 * when a request with code 2 succeeds. onViewInit must bind the views before initData builds the
 * adapter on them.
 */
package quateza.lww.com.xipin.fragment.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.ContactsResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.tools.CharacterParser;
import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.ConversationAdapter;
import quateza.lww.com.xipin.activity.NewFriendListActivity;
import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.activity.friend.FriednTagActivity;
import quateza.lww.com.xipin.activity.friend.InterestedManActivity;
import quateza.lww.com.xipin.activity.group.GroupListActivity;
import quateza.lww.com.xipin.activity.group.SelectCreateGroupActivity;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.presenter.friend.OrderClient;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.ui.widget.SideBar;
import quateza.lww.com.xipin.utils.ImManager;

public class ContactsFragment extends BaseFragment implements SideBar.OnTouchingLetterChangedListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    protected RecyclerView contactsList;
    protected SideBar sideBar;
    private TextView groupDialogView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private OrderClient contactsPresenter;
    private ConversationAdapter contactsAdapter;

    //联系人数量
    private TextView countView;
    /**
     * The adapter is built on this list. onSuccess clears and refills it in place instead of
     * assigning a new list, so the adapter keeps showing the same list object.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Offers a single option, multi-delete of friends. Choosing it (index 0) opens the friend
     * selector in delete mode through the two extras; no other index does anything.
     */
    private void showDeleteDialog() {
        String[] items = {getString(R.string.contact_multi_delete_friend)};
        OptionsPopupDialog.newInstance(getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    Intent intent = new Intent(getActivity(), SelectCreateGroupActivity.class);
                    intent.putExtra("select_friend_type", "delete_friedn");
                    intent.putExtra("del_friend", true);
                    startActivity(intent);
                }
            }
        }).show();
    }

    @Override
    protected void onViewInit(View mainView, Bundle savedInstanceState) {
        contactsList = (RecyclerView) findView(R.id.rv_contacts);
        contactsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        sideBar = findView(R.id.sv_sidebar);
        sideBar.setOnTouchingLetterChangedListener(this);
        //中部展示的字母提示
        groupDialogView = findView(R.id.tv_group_dialog);
        sideBar.setTextView(groupDialogView);
        // The refresh listener is attached in afterDataInit, so swipe-to-refresh works only after
        // that runs.
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe);
    }

    @Override
    protected void afterDataInit() {
        super.afterDataInit();
        // These rows are registered for clicks, and onClick sends each one to its screen by view
        // id.
        findViewWithClick(R.id.item_function_friend, true);
        findViewWithClick(R.id.item_function_group, true);
        findViewWithClick(R.id.item_function_friedn_tag, true);
        findViewWithClick(R.id.item_interested, true);
        // A swipe only starts a reload; onSuccess or onError stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });
    }

    /**
     * Does nothing without stored login JSON. The presenter is created lazily, so a call made
     * before initData still has one. Results arrive in onSuccess or onError.
     */
    public void loadContacts() {
        String logInfo = SessionManager.getInstance().getLoginJson();
        if (!TextUtils.isEmpty(logInfo)) {
            LoginResponseEntity loginResponseEntity = JsonUtils.fromJson(logInfo, LoginResponseEntity.class);
            AppRequestEntity appRequestEntity = new AppRequestEntity();
            if (loginResponseEntity != null) {
                // Only the account id is sent, and it is read through getUserInfo() without a null
                // check.
                appRequestEntity.setUserAccountId(loginResponseEntity.getUserInfo().getUserAccountId());
                if (contactsPresenter == null) {
                    contactsPresenter = new OrderClient(this);
                }
                // Request code -1 marks a friend-list fetch, so onSuccess can tell this reply
                // apart from the code-2 path.
                contactsPresenter.setRequestCode(-1);
                contactsPresenter.getMyFriends(appRequestEntity);
            }
        }
    }

    @Override
    protected void initData() {
        // Built with this fragment as its listener but not kept in a field.
        new OrderExtClient(this);
        contactsPresenter = new OrderClient(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The adapter wraps the contacts field itself, which is why every later update changes
        // that list in place.
        contactsAdapter = new ConversationAdapter(contacts);
        contactsList.setAdapter(contactsAdapter);

        contactsAdapter.setOnItemLongClickListener(this);
        contactsAdapter.setOnItemClickListener(this);
        //联系人数量
        View bottomView = View.inflate(getActivity(), R.layout.bottom_contacts, null);

        countView = (TextView) bottomView.findViewById(R.id.tv_contacts_num);
        // The footer's count text is written in onSuccess, once the friend list arrives.
        contactsAdapter.addFooterView(bottomView);
        loadContacts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_function_friedn_tag:
                startActivity(new Intent(getActivity(), FriednTagActivity.class));
                break;
            case R.id.item_function_friend:
                startActivity(new Intent(getActivity(), NewFriendListActivity.class));
                break;
            case R.id.item_function_group:
                startActivity(new Intent(getActivity(), GroupListActivity.class));
                break;
            case R.id.item_interested:
                startActivity(new Intent(getActivity(), InterestedManActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onSuccess clears this flag after each friend-list reply, so coming back to the fragment
        // reloads only when the flag has been set again.
        boolean needRefresh = SessionManager.getInstance().isNeedRefresh();
        if (needRefresh) {
            loadContacts();
        }
    }

    /**
     * Returns 1 for every view type, so each row takes a single span.
     */
    public int getSpanSize(int viewType) {
        return 1;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (contactsAdapter != null) {
            //该字母首次出现的位置
            int position = contactsAdapter.getPositionForSection(s.charAt(0));
            // -1 means no contact falls under that letter, and the list stays where it is.
            if (position != -1) {
                contactsList.scrollToPosition(position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Every long-pressed row opens the same dialog; the position is not used.
        showDeleteDialog();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onError(Throwable t, int requestCode) {
        super.onError(t, requestCode);
        // The spinner is stopped on failure as well, so a failed swipe-refresh does not keep
        // spinning.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onSuccess(Object t, int requestCode) {
        super.onSuccess(t, requestCode);
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
        // Code -1 is the friend-list reply requested in loadContacts. Code 2 starts a fresh load
        // instead.
        if (requestCode == -1) {
            SessionManager.getInstance().setNeedRefresh(false);
            ContactsResponseEntity contactsResponseEntity;
            // The reply is turned into a string before it is parsed as JSON; a null reply becomes
            // the text "null".
            contactsResponseEntity = JsonUtils.fromJson("" + t, ContactsResponseEntity.class);
            // Clearing here first means an empty or unreadable reply leaves an empty list and a
            // footer that counts 0 contacts.
            contacts.clear();
            if (countView != null) {
                countView.setText(contacts.size() + "位联系人");
            }
            if (contactsResponseEntity != null) {
                List<ContactsResponseEntity.MyFriendsBean> myFriendsBeans = contactsResponseEntity.getMyFriends();
                if (myFriendsBeans != null && myFriendsBeans.size() != 0) {
                    // The items are handed to ImManager before they are sorted.
                    List<ContactItem> items = buildContactItems(myFriendsBeans);
                    ImManager.getInstance().updateContacts(items);

                    //按照字母重新排序
                    Collections.sort(items, pinyinComparator);

                    contacts.clear();
                    contacts.addAll(items);
                    // With 12 friends, for example, the footer reads "12位联系人".
                    if (countView != null) {
                        countView.setText(contacts.size() + "位联系人");
                    }
                }
            }

            ImManager.getInstance().updateContacts(new ArrayList<>());

            if (contactsAdapter != null) {
                contactsAdapter.notifyDataSetChanged();
            } else {
                // When the adapter is not built yet, setting the flag makes the next onResume load
                // again.
                SessionManager.getInstance().setNeedRefresh(true);
            }
        } else if (requestCode == 2) {
            loadContacts();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes contacts directly, because that list is the adapter's data.
        ContactItem item = contacts.get(position);
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("target_id", item.getId());
        intent.putExtra("user_name", item.getName());
        intent.putExtra("friend_id", item.getFriendId());
        intent.putExtra("user_portrait", item.getAvatarUrl());
        startActivity(intent);
    }

    /**
     * Maps each friend to a ContactItem whose display name is the remark, or the nickname if the
     * remark is empty. It also stores every friend's account id in the session as one comma-joined
     * string with a trailing comma; ids 7 and 9, for example, give "7,9,".
     */
    private List<ContactItem> buildContactItems(List<ContactsResponseEntity.MyFriendsBean> myFriendsBeans) {
        StringBuffer friendIds = new StringBuffer();
        List<ContactItem> items = new ArrayList<>();
        for (int i = 0; i < myFriendsBeans.size(); i++) {
            ContactsResponseEntity.MyFriendsBean bean = myFriendsBeans.get(i);
            friendIds.append(bean.getUserAccountId() + ",");
            ContactItem item = new ContactItem();
            String name = bean.getUserRemarks();
            if (TextUtils.isEmpty(name)) {
                name = bean.getNickName();
                item.setName(name);
            } else {
                item.setName(name);
            }
            item.setAvatarUrl(bean.getAvaterUrl());
            item.setId(bean.getUserAccountId());
            item.setFriendId(bean.getFriendId());
            // Type 0 is given to every friend row built here.
            item.setType(0);

            //汉字转码成pingyin
            String pinyin = characterParser.getSelling(name);
            //获取拼音首字母并转换成大写
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setSortLetter(sortString.toUpperCase());
            } else {
                // Names whose pinyin starts with a digit, a symbol or any other character outside
                // A-Z are grouped under "#".
                item.setSortLetter("#");
            }
            items.add(item);
        }
        // The session's id string is replaced on each successful load, not appended to.
        SessionManager.getInstance().setFriendIds(friendIds.toString());
        return items;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_list;
    }
}
