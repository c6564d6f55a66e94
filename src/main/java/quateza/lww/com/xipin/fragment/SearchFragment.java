/*
 * Searches the messages of one conversation through the Rong IM client and shows each hit as a
 * chat-record row. setSearchParams stores the target, type, name and portrait and hands the click
 * listener to the base class. Every search, including the one run at view creation when the base
 * class holds an initial query, passes through the base class first and then queries RongIMClient.
 * The hits, or an empty list on error, go to updateData.
 */
package quateza.lww.com.xipin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.callkit.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.im.model.search.OnMessageRecordClickListener;
import quateza.lww.com.xipin.im.model.search.SearchMessageModel;
import quateza.lww.com.xipin.im.model.search.ContactModel;
import quateza.lww.com.xipin.im.model.search.SearchableInterface;
import quateza.lww.com.xipin.im.search.SearchBaseFragment;

/**
 * Message search inside one conversation. The target, type and the chat's name and portrait are given
 * in setSearchParams.
 */
public class SearchFragment extends SearchBaseFragment implements SearchableInterface {


    public SearchFragment() {
    }

    private String targetId;
    private Conversation.ConversationType conversationType;
    private String chatName;
    private String chatPortrait;

    /**
     * Must be called before search, because searchMessages reads the fields set here.
     */
    public void setSearchParams(OnMessageRecordClickListener discussionRecordClickListener, String targetId, Conversation.ConversationType conversationType, String chatName, String chatPortrait) {
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.chatName = chatName;
        this.chatPortrait = chatPortrait;
        // Only the message-record listener is passed on; the other four arguments of init are
        // null.
        init(null, null, null, null, discussionRecordClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EditText searchEditText = (EditText) view.findViewById(R.id.edit_search);

        // initSearch comes from the base class; a non-empty value starts a search as soon as the
        // view exists.
        if (!TextUtils.isEmpty(initSearch)) {
            search(initSearch);
        }

        return view;
    }

    @Override
    public void search(String searchStr) {
        // The base search runs first, then the message query uses the fields stored by
        // setSearchParams.
        super.search(searchStr);
        searchMessages(targetId, conversationType, chatName, chatPortrait, searchStr);
    }


    private void searchMessages(String targetId, Conversation.ConversationType type, final String chatName, final String chatPortrait, final String searchString) {

        // Asks for at most 50 matching messages with a begin time of 0. The results come back on
        // the callback, not as a return value.
        RongIMClient.getInstance().searchMessages(type, targetId, searchString, 50, 0L, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
                List<ContactModel> models = new ArrayList<ContactModel>();
                // Each hit becomes a SearchMessageModel that carries the chat's name, portrait and
                // the query string.
                for (Message iterator : messageList) {
                    models.add(new SearchMessageModel(iterator, com.ydzl.woostalk.R.layout.search_fragment_recycler_chatting_records_list, chatName, chatPortrait, searchString));
                }

                updateData(models);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure the list is replaced with an empty one rather than left showing
                // earlier hits.
                updateData(new ArrayList<ContactModel>());
            }
        });
    }


}
