/*
 * Shows the signed-in user's friends as a checkable list grouped by the upper-case first letter of
 * each nickname's pinyin. initData builds the adapter over the shared contactItems list and
 * requests the friends with request code 0. onSuccess rebuilds that same list in place, so the
 * adapter keeps seeing the current data. initData uses recyclerView, which initView assigns, so
 * initView has to run first.
 */
package quateza.lww.com.xipin.activity.friend;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.ContactsResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateza.lww.com.xipin.adapter.CheckableContactAdapter;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friend.OrderClient;
import quateza.lww.com.xipin.utils.ImManager;

public class AddOrDelFriednAvtivityActivity extends BaseActivity  {

    private CheckableContactAdapter adapter;

    /**
     * Backing list handed to the adapter in initData; it is only ever cleared and refilled, never
     * replaced, so the adapter's reference stays valid.
     */
    private List<ContactItem> contactItems = new ArrayList<>();

    private TextView confirmText;

    private RecyclerView recyclerView;
    private OrderClient orderClient;


    private CharacterParser characterParser;
    /**
     * 根据拼音排序的比较器
     */
    private PinyinComparator pinyinComparator;

    /** 将好友列表中的好友转换成显示的ContactItem */
    private List<ContactItem> buildFriendItems(List<ContactsResponseEntity.MyFriendsBean> myFriends) {
        ArrayList<ContactItem> list = new ArrayList<>();
        int length = myFriends.size();
        for (int i = 0; i < length; i++) {
            addFriendItem(list,myFriends.get(i));
        }
        return list;
    }

    /** 加载我的好友列表 */
    private void loadFriends() {

        // The account id comes from the login JSON cached in the session, so this needs a prior
        // login.
        LoginResponseEntity loginResponseEntity =  JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(),LoginResponseEntity.class);
        AppRequestEntity entity = new AppRequestEntity();
        entity.setUserAccountId(loginResponseEntity.getUserInfo().getUserAccountId());

        orderClient.setRequestCode(0);
        orderClient.getMyFriends(entity);

    }



    @Override
    public void onSuccess(Object obj, int requestType) {
        super.onSuccess(obj,requestType);

        // requestType is not checked, so any successful response is parsed as a friend list.
        ContactsResponseEntity contactsResponseEntity = JsonUtils.fromJson(obj+"",ContactsResponseEntity.class);
        if(contactsResponseEntity!=null) {
            List<ContactsResponseEntity.MyFriendsBean> myFriendBeans = contactsResponseEntity.getMyFriends();

            if(myFriendBeans!=null&&myFriendBeans.size()!=0){

                List<ContactItem> contacts = buildFriendItems(myFriendBeans);
                // The contacts go to ImManager before sorting, so at this point they are still in
                // server order.
                ImManager.getInstance().updateContacts(contacts);
                Collections.sort(contacts, pinyinComparator);
                contactItems.clear();
                contactItems.addAll(contacts);
            }
        }
        // Runs even when the response is empty or unparsable, in which case the list keeps its
        // previous contents.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
        super.initData();
        orderClient = new OrderClient(this) ;
        adapter = new CheckableContactAdapter(contactItems);
        recyclerView.setAdapter(adapter);
        loadFriends();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(getString(R.string.seal_select_friend));
        confirmText = getTitleBar().getTvRight();
        confirmText.setText(R.string.seal_select_confirm);


        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        recyclerView = (RecyclerView) findView(R.id.rv_friend_list);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_add_or_del_friedn_avtivity, 1);
    }


    /**
     * Maps one friend bean to an unselected ContactItem of type 0 and appends it to the given
     * list, deriving its section letter from the nickname's pinyin.
     */
    public void addFriendItem(List<ContactItem> list, ContactsResponseEntity.MyFriendsBean contactsResponseEntity) {
        ContactItem item = new ContactItem();
        item.setNickName(contactsResponseEntity.getNickName());
        item.setAvatarUrl(contactsResponseEntity.getAvaterUrl());
        item.setUserAccountId(contactsResponseEntity.getUserAccountId());
        item.setFriendId(contactsResponseEntity.getFriendId());
        item.setType(0);
        item.setSelected(false);
        String pinyin = characterParser.getSelling(contactsResponseEntity.getNickName());
        // Takes the first pinyin character in upper case, or "#" if the pinyin is empty. For
        // example, "zhangsan" gives "Z", while "8ball" gives "8", which the next check turns into
        // "#".
        String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            item.setSortLetter(sortString.toUpperCase());
        } else {
            item.setSortLetter("#");
        }
        list.add(item);
    }

}
