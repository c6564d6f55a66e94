// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

/** Rows of the conversation list (layout rc_item_conversation; the portrait is R.id.rc_left). */
public class ConversationListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<UIConversation> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override public int getCount() { return items.size(); }
    @Override public UIConversation getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(v, position, items.get(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    protected void bindView(View v, int position, UIConversation data) {
        boolean group = data.getConversationType() == Conversation.ConversationType.GROUP;
        ((AsyncImageView) v.findViewById(R.id.rc_left)).setAvatar(data.getPortrait(),
                group ? R.drawable.rc_default_group_portrait : R.drawable.rc_ext_realtime_default_avatar);
        ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(data.getUIConversationTitle());
        Message last = data.getLatestMessage();
        String content = summary(mContext, last);
        // a folded row names whom its latest conversation is with
        if (data.isAggregated()) content = RongUserInfoManager.getInstance().getUserInfo(data.getConversationTargetId()).getName() + ": " + content;
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(content);
        ((TextView) v.findViewById(R.id.rc_conversation_time)).setText(
                DateUtils.getRelativeTimeSpanString(last.getSentTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        TextView unread = v.findViewById(R.id.rc_unread_message);
        unread.setText(String.valueOf(data.getUnreadCount()));
        unread.setVisibility(data.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        v.setBackgroundResource(data.isTop() ? R.color.rc_top_background : android.R.color.transparent);
    }

    /** One line for a message in lists: its text, or the name of its kind. */
    public static String summary(Context c, Message m) {
        MessageContent content = m == null ? null : m.getContent();
        if (content == null) return "";
        String s = content.summary();
        if (content instanceof ImageMessage) return c.getString(R.string.rc_message_content_image);
        if (content instanceof FileMessage) return c.getString(R.string.rc_message_content_file) + " " + s;
        return s != null ? s : "[" + content.getObjectName() + "]";
    }
}
