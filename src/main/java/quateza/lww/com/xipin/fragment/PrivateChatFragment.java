/*
 * Private chat tab that hosts a Rong conversation list for private, public-service and system
 * conversations and syncs the user's friend list into ImManager. initData creates the pinyin
 * parser and the OrderClient presenter and then configures the list. onResume rebuilds the list
 * whenever SessionManager asks for a refresh. Replies arrive in onSuccess and are told apart by
 * request code. A reply with code 2 starts loadContacts, whose request carries code -1. The -1
 * reply clears the refresh flag and hands the friends, each tagged with an index letter, to
 * ImManager.updateContacts.
 */
package quateza.lww.com.xipin.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.ContactsResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;

import app.util.JsonUtils;
import app.util.SessionManager;
import app.lib.base.util.contact.ContactItem;
import app.lib.base.util.contact.PinyinComparator;

import io.rong.imkit.R;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.tools.CharacterParser;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.presenter.friend.OrderClient;
import quateza.lww.com.xipin.utils.ImManager;

public class PrivateChatFragment extends BaseFragment {
    private ConversationListFragment conversationListFragment;

    public PrivateChatFragment() {
        Conversation.ConversationType[] convesationTypes = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.DISCUSSION};
    }


    /**
     * Turns nicknames into pinyin for the index letter in buildContactList. It is set in initData,
     * which must run before any contact reply is handled.
     */
    private CharacterParser characterParser;
    private OrderClient presenter;

    @Override
    protected void initData() {

        characterParser = CharacterParser.getInstance();

        PinyinComparator pinyinComparator = new PinyinComparator();

        presenter = new OrderClient(this);


        initConversationList();

    }

    /**
     * Reads the current user from the stored login JSON; with no stored login, no request is sent.
     */
    private void loadContacts() {

        String userInfoJson = SessionManager.getInstance().getLoginJson();

        if (!TextUtils.isEmpty(userInfoJson)) {
            LoginResponseEntity userInfo = JsonUtils.fromJson(userInfoJson, LoginResponseEntity.class);

            AppRequestEntity request = new AppRequestEntity();
            request.setUserAccountId(userInfo.getUserInfo().getUserAccountId());


            // Request code -1 routes the reply to the contact branch of onSuccess.
            presenter.setRequestCode(-1);
            presenter.getMyFriends(request);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isRefresh = SessionManager.getInstance().isNeedRefresh();
        if (isRefresh) {
            initConversationList();
        }
    }


    @Override
    public void onSuccess(Object result, int reqCode) {
        super.onSuccess(result, reqCode);

        if (reqCode == -1) {
            // The flag is cleared as soon as the contact reply arrives, even when it holds no
            // friends. After that, onResume here and in GroupChatFragment stops rebuilding the
            // lists.
            SessionManager.getInstance().setNeedRefresh(false);

            // result + "" turns the raw reply into text; a null result becomes the string "null".
            ContactsResponseEntity responseEntity = JsonUtils.fromJson(result + "", ContactsResponseEntity.class);
            if (responseEntity != null) {
                List<ContactsResponseEntity.MyFriendsBean> myFriends = responseEntity.getMyFriends();

                // A missing or empty friend list leaves the contacts in ImManager untouched.
                if (myFriends != null && myFriends.size() != 0) {

                    List<ContactItem> list = buildContactList(myFriends);

                    ImManager.getInstance().updateContacts(list);
                }
            }
        } else if (reqCode == 2) {
            loadContacts();
        }
    }

    /**
     * Public entry point that rebuilds the list with a new adapter and URI, the same way onResume
     * does.
     */
    public void refresh() {
        initConversationList();
    }


    private List<ContactItem> buildContactList(List<ContactsResponseEntity.MyFriendsBean> list) {


        List<ContactItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            ContactsResponseEntity.MyFriendsBean item = list.get(i);
            ContactItem item1 = new ContactItem();
            item1.setNickName(item.getNickName());
            item1.setAvatarUrl(item.getAvaterUrl());
            item1.setUserAccountId(item.getUserAccountId());
            item1.setFriendId(item.getFriendId());
            item1.setType(0);

            // The index letter is the first pinyin letter in upper case. For example, a nickname
            // whose pinyin starts with "li" gets "L", and one whose first character maps to
            // anything outside A-Z gets "#".
            String sortString = characterParser.getSelling(list.get(i).getNickName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                item1.setSortLetter(sortString.toUpperCase());
            } else {
                item1.setSortLetter("#");
            }
            items.add(item1);
        }

        return items;

    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {

    }

    /**
     * Keeps the SDK's normal row binding, then replaces the left avatar of system conversations
     * with the app logo.
     */
    class ConversationAdapter extends ConversationListAdapter {

        public ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindView(View v, int position, UIConversation data) {
            super.bindView(v, position, data);

            if (data.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
                // The cast requires that the rc_left view in the row is an AsyncImageView.
                AsyncImageView ivAvatar = (AsyncImageView) v.findViewById(io.rong.sight.R.id.rc_left);

                ivAvatar.setAvatar(null, com.ydzl.woostalk.R.drawable.icon_logo);
            }
        }
    }

    private void initConversationList() {
        // Every call creates a new adapter, so each refresh replaces the list's adapter before the
        // URI is set again.
        ConversationAdapter adapter = new ConversationAdapter(getActivity());

        conversationListFragment = (ConversationListFragment) getFragmentManager().findFragmentById(R.id.conversationlist);
        conversationListFragment.setAdapter(adapter);

        // Names the private, public-service, app-public-service and system types, and only system
        // is set to "true". Unlike the list in GroupChatFragment, GROUP is not named here.
        Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();

        conversationListFragment.setUri(uri);
    }


    @Override
    protected int getLayoutId() {
        return com.ydzl.woostalk.R.layout.fragment_private_chtt;
    }
}
