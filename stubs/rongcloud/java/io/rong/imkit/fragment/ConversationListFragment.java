// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations the store holds, kept current while shown. setUri takes
 * rong://&lt;package&gt;/conversationlist?&lt;type&gt;=&lt;aggregate&gt;&amp;...: only the named
 * types are listed, and a type given as "true" is folded into one row that opens
 * rong://&lt;package&gt;/subconversationlist?type=&lt;type&gt;. A click opens the conversation, a
 * long click offers pin/unpin and delete.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ListView list;
    private ConversationListAdapter adapter;
    private final Runnable refresh = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) list.setAdapter(adapter);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        list = v.findViewById(R.id.rc_conversation_list);
        list.setEmptyView(v.findViewById(R.id.rc_conversation_list_empty));
        if (adapter == null) adapter = new ConversationListAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, item, position, id) -> open(adapter.getItem(position)));
        list.setOnItemLongClickListener((p, item, position, id) -> options(adapter.getItem(position)));
        refresh();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addWatcher(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeWatcher(refresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    /** Type name to "aggregate?" for the types this list shows. */
    protected Map<String, Boolean> shownTypes(Uri uri) {
        Map<String, Boolean> shown = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) shown.put(name, "true".equals(uri.getQueryParameter(name)));
        return shown;
    }

    private void refresh() {
        if (list == null || uri == null) return;
        Map<String, Boolean> shown = shownTypes(uri);
        List<ConversationType> types = new ArrayList<>();
        for (ConversationType t : ConversationType.values()) if (shown.containsKey(t.getName())) types.add(t);
        List<UIConversation> rows = new ArrayList<>();
        Map<ConversationType, UIConversation> folded = new HashMap<>();
        String[] typeNames = getResources().getStringArray(R.array.rc_conversation_type_names);
        for (Conversation c : RongIMClient.getInstance().getConversationList(types.toArray(new ConversationType[0]))) {
            ConversationType t = c.getConversationType();
            if (!Boolean.TRUE.equals(shown.get(t.getName()))) {
                rows.add(row(c));
            } else if (folded.containsKey(t)) {
                folded.get(t).addUnreadCount(c.getUnreadMessageCount());
            } else {
                UIConversation row = new UIConversation(c, true, typeNames[t.ordinal()], null);
                folded.put(t, row);
                rows.add(row);
            }
        }
        adapter.setItems(rows);
    }

    private static UIConversation row(Conversation c) {
        RongUserInfoManager users = RongUserInfoManager.getInstance();
        if (c.getConversationType() == ConversationType.GROUP) {
            Group g = users.getGroupInfo(c.getTargetId());
            return new UIConversation(c, false, g.getName(), g.getPortraitUri() == null ? null : g.getPortraitUri().toString());
        }
        UserInfo u = users.getUserInfo(c.getTargetId());
        return new UIConversation(c, false, u.getName(), u.getPortraitUri() == null ? null : u.getPortraitUri().toString());
    }

    private void open(UIConversation row) {
        Context context = requireContext();
        if (row.isAggregated()) {
            Uri sub = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("subconversationlist")
                    .appendQueryParameter("type", row.getConversationType().getName()).build();
            startActivity(new Intent(Intent.ACTION_VIEW, sub).setPackage(context.getPackageName()));
        } else {
            RongIM.getInstance().startConversation(context, row.getConversationType(), row.getConversationTargetId(),
                    row.getUIConversationTitle());
        }
    }

    private boolean options(UIConversation row) {
        if (row.isAggregated()) return false;
        String[] items = {getString(row.isTop() ? R.string.rc_unpin : R.string.rc_pin), getString(R.string.rc_delete)};
        OptionsPopupDialog.newInstance(requireContext(), items).setOptionsPopupDialogListener(which -> {
            RongIMClient client = RongIMClient.getInstance();
            if (which == 0) client.setConversationToTop(row.getConversationType(), row.getConversationTargetId(), !row.isTop());
            else client.removeConversation(row.getConversationType(), row.getConversationTargetId());
        }).show();
        return true;
    }
}
