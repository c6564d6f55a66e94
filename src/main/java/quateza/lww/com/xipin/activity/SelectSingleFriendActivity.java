/*
 * Lets the user pick exactly one friend and start a private chat with them. initData binds the
 * adapter to the friends list, disables the confirm button and requests the friend list with code
 * 0. onSuccess with sign 0 converts the reply, passes it to ImManager, sorts it, refills the
 * shared list and redraws. Tapping a row selects only that row, stores its id and nickname and
 * enables confirm, and confirm opens the chat and closes the screen.
 */
package quateza.lww.com.xipin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import quateza.lww.com.xipin.ui.widget.SideBar;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class SelectSingleFriendActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    private CharacterParser characterParser;
    private PinyinComparator comparator;
    private RecyclerView recyclerView;
    private TextView dialogText, rightButton;
    private SideBar sideBar;
    private CheckableContactAdapter adapter;
    private OrderClient presenter;
    /**
     * The adapter is built on this same instance, so updates clear and refill it in place rather
     * than reassigning it, then call notifyDataSetChanged.
     */
    private List<ContactItem> friends = new ArrayList<>();
    /**
     * Both stay null until a row is tapped, so confirm does nothing before a selection.
     */
    private String selectedId, selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_select_single_friend, 1);

    }

    @Override
    public void onSuccess(Object results, int sign) {
        super.onSuccess(results, sign);

        if (sign == 0) {

            ContactsResponseEntity entity = JsonUtils.fromJson(results + "", ContactsResponseEntity.class);
            if (entity != null) {
                List<ContactsResponseEntity.MyFriendsBean> friends = entity.getMyFriends();
                if (friends != null && friends.size() != 0) {
                    List<ContactItem> temp = toFriendItems(friends);
                    ImManager.getInstance().updateContacts(temp);
                    Collections.sort(temp, comparator);
                    this.friends.clear();
                    this.friends.addAll(temp);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ShareAndQrUtils.setButtonState(rightButton, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        characterParser = CharacterParser.getInstance();
        comparator = new PinyinComparator();
        presenter = new OrderClient(this);
        adapter = new CheckableContactAdapter(friends);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loadFriends();
    }

    /**
     * Takes the account id from the stored login JSON and tags the request 0, matching the sign
     * that onSuccess handles.
     */
    private void loadFriends() {
        LoginResponseEntity result = JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(), LoginResponseEntity.class);
        AppRequestEntity request = new AppRequestEntity();
        request.setUserAccountId(result.getUserInfo().getUserAccountId());
        presenter.setRequestCode(0);
        presenter.getMyFriends(request);
    }

    @Override
    protected void initView() {
        super.initView();

        // The title bar's right text view acts as confirm, and onClick recognises it by the
        // tv_right id.
        rightButton = getTitleBar().getTvRight();
        rightButton.setText(R.string.seal_select_confirm);
        recyclerView = this.findView(R.id.rv_friedn_create_group);
        dialogText = (TextView) findView(R.id.tv_group_dialog);
        getTitleBar().setTitle(getString(R.string.seal_select_friend));
        presenter = new OrderClient(this);
        sideBar = (SideBar) findView(R.id.sv_sidebar);
        sideBar.setTextView(dialogText);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        sideBar.setOnTouchingLetterChangedListener(this);

        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            if (!TextUtils.isEmpty(selectedId)) {
                ImManager.getInstance().startPrivateChat(this, selectedId, selectedName);
                finish();
            }
        }
    }


    @Override
    public void onTouchingLetterChanged(String str) {

        if (adapter != null) {
            int position = adapter.getPositionForSection(str.charAt(0));
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Stores the nickname through setNickName, and that is the value used as the chat title. A
     * remark is copied when present, but the sort letter always comes from the nickname's pinyin,
     * so a friend with a remark still files under their nickname's letter.
     */
    private List<ContactItem> toFriendItems(List<ContactsResponseEntity.MyFriendsBean> list) {

        List<ContactItem> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            ContactsResponseEntity.MyFriendsBean bean = list.get(i);
            ContactItem contact = new ContactItem();
            contact.setNickName(bean.getNickName());
            contact.setAvatarUrl(bean.getAvaterUrl());
            contact.setId(bean.getUserAccountId());
            contact.setType(0);

            String userRemarks=list.get(i).getUserRemarks();

            if (!TextUtils.isEmpty(userRemarks)){
                contact.setRemark(userRemarks);
            }
            // An empty getSelling result gets the "#" letter.
            String selling = characterParser.getSelling(list.get(i).getNickName());
            String sortString = TextUtils.isEmpty(selling) ? "" : selling.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contact.setSortLetter(sortString.toUpperCase());
            } else {
                contact.setSortLetter("#");
            }

            temp.add(contact);

        }

        return temp;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (friends == null || friends.size() == 0) {
            return;
        }
        ContactItem item = friends.get(position);
        selectedId = item.getId();
        selectedName = item.getNickName();

        for (int i = 0; i < friends.size(); i++) {
            if (position == i) {
                friends.get(i).setSelected(true);
            } else {
                friends.get(i).setSelected(false);
            }
        }
        this.adapter.notifyDataSetChanged();
        // Confirm is enabled only when the tapped friend has a non-empty id.
        if (!TextUtils.isEmpty(selectedId)) {
            ShareAndQrUtils.setButtonState(rightButton, true);
        }
    }
}
