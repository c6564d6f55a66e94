/*
 * Hosts a SearchFragment that searches the chat history of one conversation, identified by the
 * target id, name, portrait and conversation type passed in the intent. initView switches the
 * title bar to search mode, adds the fragment and registers this activity as the text watcher.
 * Each text change is forwarded to the fragment. Choosing a result opens that conversation at the
 * message's sent time and closes this screen.
 */
package quateza.lww.com.xipin.activity.im;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.fragment.SearchFragment;
import quateza.lww.com.xipin.im.model.search.OnMessageRecordClickListener;
import quateza.lww.com.xipin.im.model.search.SearchMessageModel;

/**
 * 搜索指定会话的聊天记录
 */
public class SearchHistoryMessageActivity extends BaseActivity implements OnMessageRecordClickListener,
        TextWatcher {
    /**
     * Created in initView; onTextChanged calls it directly, so text events must not arrive before
     * initView has run.
     */
    private SearchFragment searchFragment;


    /**
     * Asks the IM client for at most 50 messages of the given conversation that match the key,
     * passing 0L as the begin time.
     */
    private void searchHistory(final String chatId, final Conversation.ConversationType conversationType, final String chatName, final String chatPortrait, final String key) {


        int pageSize = 50;
        RongIMClient.getInstance().searchMessages(conversationType, chatId, key, pageSize, 0L, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });


    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setType(SealTitleBar.Type.SEARCH);
        getTitleBar().addTextChangedListener(this);
        String chatId = getIntent().getStringExtra("target_id");
        String chatName = getIntent().getStringExtra("chat_name");
        String chatPortrait = getIntent().getStringExtra("chat_portrait");
        // The conversation type arrives as a serializable extra and must be cast back; the other
        // three values are plain strings.
        Conversation.ConversationType conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversation_type");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        searchFragment = new SearchFragment();
        searchFragment.setSearchParams(this, chatId, conversationType, chatName, chatPortrait);
        // replace swaps out whatever is in the content container, so there is at most one search
        // fragment there after each call.
        transaction.replace(R.id.fl_content_fragment, searchFragment);
        transaction.commit();

        searchHistory(chatId, conversationType, chatName, chatPortrait, "123");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_search_history_message, 1);
    }

    @Override
    public void onMessageRecordClick(SearchMessageModel messageModel) {
        Message message = messageModel.getBean();
        // The message's sent time is passed with the type, target and display name, so the
        // conversation opens relative to the chosen message.
        RongIM.getInstance().startConversation(this, message.getConversationType(), message.getTargetId(), messageModel.getName(), message.getSentTime());
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Every keystroke starts a new search with the full current text, not just the changed
        // characters.
        searchFragment.search(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
