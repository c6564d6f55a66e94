/*
 * Finds which phone contacts are registered users and lists them so the user can open their
 * profiles or send friend requests. initData reads every contact's phone number and sends them in
 * one lookup request. The request code is 1, and onSuccess checks it as mWhat. The reply is turned
 * into ContactItems without the logged-in account, sorted by pinyin, appended to friendList and
 * then filtered by the current search text. Tapping a row opens the user detail screen. Tapping a
 * child view of a row whose status is "-3" sends an add-friend request with code 2.
 * selectedPosition is shared between that tap and the reply, and it tells the reply which row to
 * mark.
 */
package quateza.lww.com.xipin.activity.friend;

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
import com.quateza.baselibrary.bean.response.ContactsIsRegisterResponseEntoty;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.activity.UserDetailActivity;
import quateza.lww.com.xipin.adapter.RegisteredFriendAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.contacts.Contact;
import quateza.lww.com.xipin.contacts.ContactsRepository;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;

public class RegisterFriedendListActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

    private RecyclerView contactsList;
    private EditText searchInput;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private RegisteredFriendAdapter adapter;
    /**
     * Holds every registered contact in pinyin order. The adapter starts on this list, but after
     * the first filterFriends call it shows filteredList instead.
     */
    private List<ContactItem> friendList = new ArrayList<>();
    private OrderExtClient presenter;
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    /**
     * This one list object is cleared and refilled on every filter, so adapter positions always
     * index into it, not into friendList.
     */
    List<ContactItem> filteredList = new ArrayList<>();
    /**
     * Set by onItemChildClick and read when the code-2 reply arrives; a second tap before that
     * reply overwrites it.
     */
    private int selectedPosition;
    @Override
    protected void initData() {
        super.initData();
        presenter = new OrderExtClient(this);
        ContactsRepository.getInstance().setContext(this);
        List<Contact> contacts = ContactsRepository.getInstance().getContacts();
        for (int i=0;i<contacts.size();i++){
            phoneNumbers.add(contacts.get(i).getPhone());
        }
        // Code 1 marks the lookup reply in onSuccess; code 2 is set on the same presenter later
        // for friend requests.
        presenter.setRequestCode(1);
        // With no contacts on the device nothing is sent, and the list stays empty.
        if (phoneNumbers!=null&&phoneNumbers.size()!=0){
            AppRequestEntity entity = new AppRequestEntity();
            entity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            entity.setTelphones(phoneNumbers);
            presenter.getAllPhoneUsers(entity);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.new_friend_phone_contact_friend);
        findView(R.id.tv_nacle).setVisibility(View.GONE);
        searchInput = (EditText) findView(R.id.tv_base_search);
        contactsList = (RecyclerView) findView(R.id.phone_contact_preson);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        adapter = new RegisteredFriendAdapter(friendList);
        contactsList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Converts server records into list items and skips the record whose account id equals the
     * logged-in user's. The sort letter is the first letter of the nickname's pinyin spelling,
     * upper-cased. For example, a spelling starting with "z" gives "Z", while one starting with a
     * digit fails the [A-Z] test and gives "#".
     */
    private List<ContactItem> toFriendItems(List<ContactsIsRegisterResponseEntoty.AllPhoneUserBean> phoneUsers) {
        List<ContactItem> friendlist = new ArrayList<>();
        for (int i=0;i<phoneUsers.size();i++){
            ContactsIsRegisterResponseEntoty.AllPhoneUserBean phoneUser = phoneUsers.get(i);
            int status = phoneUser.getStatus();
            String uid = phoneUser.getUserAccountId();
            String displayName = phoneUser.getNickName();
            String phone =  phoneUser.getTelphone();
            String account = phoneUser.getWoostalkId();
            String portrait = phoneUser.getAvaterUrl();
            if (!uid.equals(loginInfo.getUserInfo().getUserAccountId())){
                ContactItem friend = new ContactItem();
                friend.setNickName(displayName);
                friend.setUserAccountId(uid);
                friend.setPhone(phone);
                friend.setWoostalkId(account);
                friend.setAvatarUrl(portrait);
                // Status is stored as a string, so the later checks for "-3" and "2" are string
                // comparisons.
                friend.setStatus(""+status);
                String sortString = characterParser.getSelling(displayName).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    friend.setSortLetter(sortString.toUpperCase());
                } else {
                    friend.setSortLetter("#");
                }
                friendlist.add(friend);
            }
        }
        return friendlist;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 当输入框为空时，显示所有的好友列表
                filterFriends(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * An empty filter shows every friend. Otherwise a friend matches when the nickname contains
     * the filter text or its pinyin spelling starts with it. The check does no case folding, so
     * "zh" and "ZH" can match different friends.
     */
    private void filterFriends(String filterStr) {

        if (TextUtils.isEmpty(filterStr)) {
            filteredList.clear();
            filteredList.addAll(friendList);
        } else {
            filteredList.clear();
            for (ContactItem friend : friendList) {
                String name = friend.getNickName();
                if (name.indexOf(filterStr) != -1 || this.characterParser.getSelling(name).startsWith(filterStr)) {
                    filteredList.add(friend);
                }
            }
        }
        // setNewData points the adapter at filteredList, which is why later clicks index the
        // filtered list.
        adapter.setNewData(filteredList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_register_friedend_list,1);
    }

    @Override
    public void onSuccess(Object result, int mWhat) {
        super.onSuccess(result, mWhat);
        if (mWhat==1){
            ContactsIsRegisterResponseEntoty response = JsonUtils.fromJson(result.toString(), ContactsIsRegisterResponseEntoty.class);
            List<ContactsIsRegisterResponseEntoty.AllPhoneUserBean> allPhoneUser = response.getAllPhoneUser();
            if (allPhoneUser!=null&&allPhoneUser.size()!=0){
                List<ContactItem> contactItems = toFriendItems(allPhoneUser);
                // Items are sorted before being appended, so friendList keeps pinyin order when it
                // starts empty.
                Collections.sort(contactItems,pinyinComparator);
                friendList.addAll(contactItems);
                // Re-applies whatever the user has already typed, so results that arrive after
                // typing are shown filtered.
                filterFriends(searchInput.getText().toString());
            }
        }else if (mWhat==2){
            // the clicked position refers to the list the adapter currently shows, which may be filtered
            ContactItem contactItem = (ContactItem) adapter.getData().get(selectedPosition);
            // The item is the same object held in friendList, so the new status survives later
            // filter changes.
            contactItem.setStatus("2");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ContactItem contactItem = (ContactItem) adapter.getData().get(position);
        String userId = contactItem.getUserAccountId();
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("target_id",userId);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Saved before the request so the code-2 reply can find the tapped row.
        selectedPosition = position;
        ContactItem contactItem = (ContactItem) adapter.getData().get(position);
        String status = contactItem.getStatus();
        // Only status "-3" sends a request; taps on rows with any other status do nothing.
        if (status.equals("-3")){
            AppRequestEntity entity = new AppRequestEntity();
            entity.setFromUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            entity.setToUserAccountId(contactItem.getUserAccountId());
            presenter.setRequestCode(2);
            presenter.addFriend(entity);
        }
    }
}
