// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * One conversation: its messages from the store (kept current while shown) above the input bar.
 * setUri takes rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=. Clicks go to
 * RongIM's ConversationClickListener first; a long click it leaves offers delete and, when
 * showMoreClickItem() and getSelectIntentForForward() allow, forward (extra "forward_message_list").
 */
public class ConversationFragment extends Fragment {
    private ConversationType type;
    private String targetId;
    private ListView list;
    private RongExtension extension;
    private IPluginModule pendingPlugin;
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        type = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        if (isResumed()) RongIMClient.getInstance().setOpenConversation(type, targetId);
        bind();
    }

    /** The screen that picks where to forward messages to; null: no forwarding. */
    public Intent getSelectIntentForForward() {
        return null;
    }

    /** Whether the long-click menu offers more than delete. */
    public boolean showMoreClickItem() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        list = v.findViewById(R.id.rc_list);
        list.setAdapter(adapter);
        extension = v.findViewById(R.id.rc_extension);
        bind();
        return v;
    }

    private void bind() {
        if (extension == null || type == null) return;
        extension.bind(this, type, targetId);
        refresh();
        long time = requireActivity().getIntent().getLongExtra("indexMessageTime", 0);
        for (int i = 0; time > 0 && i < messages.size(); i++) {
            if (messages.get(i).getSentTime() == time) list.setSelection(i);
        }
    }

    private void refresh() {
        if (list == null || type == null) return;
        messages.clear();
        // The whole conversation is reread from the local store on every refresh, with no paging
        // and no remote history, unlike the SDK's fragment, which loads older messages a page at a
        // time as the user scrolls up.
        messages.addAll(RongIMClient.getInstance().getHistoryMessages(type, targetId));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addWatcher(refresh);
        if (type != null) RongIMClient.getInstance().setOpenConversation(type, targetId);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeWatcher(refresh);
        RongIMClient.getInstance().setOpenConversation(null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        extension.unbind();
        extension = null;
        list = null;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        pendingPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pendingPlugin != null) pendingPlugin.onActivityResult(requestCode, resultCode, data);
        pendingPlugin = null;
    }

    private UserInfo sender(Message m) {
        return RongUserInfoManager.getInstance().getUserInfo(m.getSenderUserId());
    }

    private void onMessageClick(View v, Message m) {
        RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
        if (l != null && l.onMessageClick(v.getContext(), v, m)) return;
        if (m.getContent() instanceof TextMessage) {
            Matcher link = Patterns.WEB_URL.matcher(((TextMessage) m.getContent()).getContent());
            if (link.find() && (l == null || !l.onMessageLinkClick(v.getContext(), link.group(), m))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.group())));
            }
        } else if (m.getContent() instanceof ImageMessage) {
            startActivity(new Intent(v.getContext(), PicturePagerActivity.class).putExtra("message", m));
        }
    }

    private boolean onMessageLongClick(View v, Message m) {
        RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
        if (l != null && l.onMessageLongClick(v.getContext(), v, m)) return true;
        Intent forward = showMoreClickItem() ? getSelectIntentForForward() : null;
        // Only delete and, where allowed, forward are offered here; the SDK's long-click menu also
        // has items such as copying a text message.
        String[] items = forward == null ? new String[]{getString(R.string.rc_delete)}
                : new String[]{getString(R.string.rc_delete), getString(R.string.rc_forward)};
        OptionsPopupDialog.newInstance(v.getContext(), items).setOptionsPopupDialogListener(which -> {
            if (which == 0) {
                RongIMClient.getInstance().deleteMessage(m);
            } else {
                ArrayList<Message> selected = new ArrayList<>();
                selected.add(m);
                startActivity(forward.putParcelableArrayListExtra("forward_message_list", selected));
            }
        }).show();
        return true;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override public int getCount() { return messages.size(); }
        @Override public Object getItem(int position) { return messages.get(position); }
        @Override public long getItemId(int position) { return messages.get(position).getMessageId(); }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            Context c = parent.getContext();
            if (v == null) v = LayoutInflater.from(c).inflate(R.layout.rc_item_message, parent, false);
            Message m = messages.get(position);
            UserInfo user = sender(m);
            v.setLayoutDirection(m.isReceived() ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
            AsyncImageView portrait = v.findViewById(R.id.rc_portrait);
            portrait.setAvatar(user.getPortraitUri() == null ? null : user.getPortraitUri().toString(),
                    R.drawable.rc_ext_realtime_default_avatar);
            portrait.setOnClickListener(x -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null) l.onUserPortraitClick(c, type, user, targetId);
            });
            portrait.setOnLongClickListener(x -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null && l.onUserPortraitLongClick(c, type, user, targetId)) return true;
                if (type == ConversationType.GROUP) RongMentionManager.getInstance().mentionMember(user);
                return true;
            });
            TextView name = v.findViewById(R.id.rc_name);
            GroupUserInfo member = type == ConversationType.GROUP
                    ? RongUserInfoManager.getInstance().getGroupUserInfo(targetId, m.getSenderUserId()) : null;
            name.setText(member != null ? member.getNickname() : user.getName());
            name.setVisibility(type == ConversationType.GROUP && m.isReceived() ? View.VISIBLE : View.GONE);
            TextView content = v.findViewById(R.id.rc_content);
            content.setText(ConversationListAdapter.summary(c, m));
            content.setOnClickListener(x -> onMessageClick(x, m));
            content.setOnLongClickListener(x -> onMessageLongClick(x, m));
            return v;
        }
    }
}
