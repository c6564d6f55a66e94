package quateza.lww.com.xipin.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.utils.ImManager;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class SubConversationListActivity extends BaseActivity {

    /**
     * Types the clear-all action marks as read; DISCUSSION is not among them, even though this
     * screen can show it.
     */
    Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE};
    /**
     * Stays null when the data URI or its type parameter is missing or unrecognized; in that case
     * no URI is ever set on the fragment.
     */
    private Conversation.ConversationType conversationType;


    @Override
    protected void initView() {
        super.initView();
        TextView tvRight = getTitleBar().getTvRight();
        tvRight.setText(R.string.clear_all);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only SYSTEM conversations are cleared, whatever type this screen is showing.
                RongIMClient.getInstance().clearConversations(Conversation.ConversationType.SYSTEM);

                ImManager.getInstance().markConversationsRead(conversationTypes);

                finish();
            }
        });
        ShareAndQrUtils.setButtonState(tvRight, true);
        Intent intent = getIntent();
        if (intent.getData() == null) {
            return;
        }
        String type = intent.getData().getQueryParameter("type");
        if (type == null) {
            return;
        }

        if (type.equals("group")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_group);
            conversationType = Conversation.ConversationType.GROUP;
        } else if (type.equals("private")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_private);
            conversationType = Conversation.ConversationType.PRIVATE;
        } else if (type.equals("discussion")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_discussion);
            conversationType = Conversation.ConversationType.DISCUSSION;
        } else if (type.equals("system")) {
            getTitleBar().setTitle(R.string.seal_conversation_sub_system);
            conversationType = Conversation.ConversationType.SYSTEM;
        } else {
            // An unknown type still gets a default title but leaves conversationType unset, so the
            // next call returns early.
            getTitleBar().setTitle(R.string.seal_conversation_sub_defult);
        }
        updateFragmentUri();
    }


    public void updateFragmentUri() {
        // no conversation type known yet, nothing to show
        if (conversationType == null) {
            return;
        }
        // The fragment is found by its layout id, so the layout must already be inflated by
        // initLayout in onCreate.
        SubConversationListFragment fragment =
                (SubConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.subconversationlist);

        String uriString = "rong://" + getApplicationInfo().packageName;

        Uri uri = Uri.parse(uriString).buildUpon()

                .appendPath("subconversationlist")

                .appendQueryParameter("type", conversationType.getName())

                .build();
        fragment.setUri(uri);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_sub_conversation_list, 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The URI is set on the fragment again each time the activity restarts after being
        // stopped.
        updateFragmentUri();
    }
}
