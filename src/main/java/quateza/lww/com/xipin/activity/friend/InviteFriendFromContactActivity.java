/*
 * Reads phone contacts from ContactsRepository and turns them into selectable items sorted by the
 * first letter of their pinyin spelling. The user can search and tick contacts, then send them an
 * invite SMS. Selection state lives on the ContactItem objects in contacts, while filteredContacts
 * holds the same objects matching the current search and is what the adapter shows. selectedCount
 * decides whether the confirm button is enabled. Confirm collects the phones of every ticked item
 * and hands them to InviteSmsSender before closing.
 */
package quateza.lww.com.xipin.activity.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ydzl.woostalk.R;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;
import quateza.lww.com.xipin.adapter.PhoneContactAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.contacts.Contact;
import quateza.lww.com.xipin.contacts.ContactsRepository;
import quateza.lww.com.xipin.presenter.friend.OrderExtClient;
import quateza.lww.com.xipin.utils.InviteSmsSender;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

/**
 * 邀请好友
 */

public class InviteFriendFromContactActivity extends BaseActivity {



    private RecyclerView contactList;
    private PhoneContactAdapter contactAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private EditText searchEdit;
    /**
     * Number of ticked contacts, never below zero; used only to enable or disable the confirm
     * button.
     */
    private int selectedCount = 0;
    private ArrayList<String> allPhones = new ArrayList<>();
    private ArrayList<String> selectedPhones = new ArrayList<>();
    private List<ContactItem> contacts;
    private TextView confirmButton;
    /**
     * One list reused for every search: cleared and refilled on each keystroke, then given to the
     * adapter.
     */
    List<ContactItem> filteredContacts = new ArrayList<>();
    private OrderExtClient friendPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_invite_friend_from_contact, 1);
    }

    @Override
    protected void initData() {
        super.initData();
        friendPresenter= new OrderExtClient(this);
        ContactsRepository.getInstance().setContext(this);
        // buildContactList uses characterParser, which is created in initView, so initView must
        // have run first.
        contacts = buildContactList(ContactsRepository.getInstance().getContacts());
        friendPresenter.setRequestCode(1);
        // Sorting happens after buildContactList, so each item's index records repository order,
        // not display order.
        Collections.sort(contacts, pinyinComparator);
        contactAdapter = new PhoneContactAdapter(contacts);
        contactList.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // After a search the adapter shows filteredContacts. indexOf finds the tapped item
                // in the full list so the new selection state is written back there.
                ContactItem item = (ContactItem) adapter.getData().get(position);
                int index = contacts.indexOf(item);
                if(item.isSelected()){
                    //删除
                    if(selectedCount == 0){
                        selectedCount = 0;
                    }else{
                        selectedCount -- ;
                    }
                    item.setSelected(false);
                }else{
                    selectedCount ++ ;
                    item.setSelected(true);
                }
                contacts.set(index,item);
                adapter.notifyDataSetChanged();
                // Confirm is enabled while at least one contact is ticked: tick two, untick one,
                // and the count is 1, so it stays enabled.
                if(selectedCount == 0){
                    ShareAndQrUtils.setButtonState(confirmButton,false);
                }else{
                    ShareAndQrUtils.setButtonState(confirmButton,true);
                }
            }
        });



    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(R.string.new_friend_invite_from_phone_contact);
        confirmButton = getTitleBar().getTvRight();
        confirmButton.setText(io.rong.callkit.R.string.rc_dialog_ok);
        findView(R.id.tv_nacle).setVisibility(View.GONE);
        searchEdit = findView(R.id.tv_base_search);
        contactList = findView(R.id.phone_contact_preson);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contactList.setLayoutManager(linearLayoutManager);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        ShareAndQrUtils.setButtonState(confirmButton,false);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the full contact list rather than the filtered one, so ticked contacts
                // hidden by the current search are still invited.
                for(int i = 0 ; i < contacts.size() ; i ++){
                    if(contacts.get(i).isSelected()){
                        //选中了这个人
                        selectedPhones.add(contacts.get(i).getPhone());
                    }
                }
                InviteSmsSender.sendInviteSms(InviteFriendFromContactActivity.this, selectedPhones);
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //这里过滤出来
                String keywd = s.toString();
                // Filtering runs on every text change, so the list follows the search box
                // keystroke by keystroke.
                filterContacts(keywd);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private List<ContactItem> buildContactList(List<Contact> contacts){
        List<ContactItem> tempContacts = new ArrayList<>();
        for(int i = 0 ; i < contacts.size() ; i ++){
            allPhones.add(contacts.get(i).getPhone());
            Contact phoneDTO = contacts.get(i);
            ContactItem itemDTO = new ContactItem();
            itemDTO.setName(phoneDTO.getName());
            itemDTO.setPhone(phoneDTO.getPhone());
            itemDTO.setSelected(false);
            itemDTO.setIndex(i);
            //这里计算出名称然后得到
            String firstLetter = characterParser.getSelling(phoneDTO.getName()).substring(0, 1).toUpperCase();
            // Anything other than A to Z, such as a digit, is grouped under "#".
            if (firstLetter.matches("[A-Z]")) {//判断是否为字母
                itemDTO.setSortLetter(firstLetter.toUpperCase());
            } else {
                itemDTO.setSortLetter("#");
            }
            tempContacts.add(itemDTO);
        }
        return tempContacts;
    }

    private void filterContacts(String keywd){
        // An empty keyword restores the full list, including its current selection states.
        if(TextUtils.isEmpty(keywd)){
            filteredContacts.clear();
            filteredContacts.addAll(contacts);
        }else{
            filteredContacts.clear();
            for(ContactItem contactDTO : contacts){
                String currentName = contactDTO.getName();
                // A contact matches if the keyword appears anywhere in the name or if the pinyin
                // spelling starts with it; "zh" matches a name spelled "zhang…". Both checks are
                // case-sensitive.
                if(currentName.indexOf(keywd) != -1
                        || characterParser.getSelling(currentName).startsWith(keywd)){
                    filteredContacts.add(contactDTO);
                }
            }
        }
        contactAdapter.setNewData(filteredContacts);
    }
}
