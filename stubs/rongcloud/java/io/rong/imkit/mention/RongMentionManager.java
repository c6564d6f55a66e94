// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.mention;

import android.app.AlertDialog;
import android.widget.EditText;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;


/**
 * Mentions in the chat input. Typing "@" in a group chat asks the listener; if it does not take
 * over, the group members provider's list is offered in a dialog. mentionMember puts "@name "
 * into the input of the chat on screen.
 */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener listener;
    private EditText input;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.listener = listener;
    }

    /** The input of the chat on screen (null when it goes). */
    public void attach(EditText input) {
        this.input = input;
    }

    /** Called by the input bar right after "@" was typed. */
    public void onAtTyped(Conversation.ConversationType type, String targetId) {
        if (type != Conversation.ConversationType.GROUP || input == null) return;
        if (listener != null && listener.onMentionedInput(type, targetId)) return;
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (provider == null) return;
        provider.getGroupMembers(targetId, members -> {
            if (input == null || members == null || members.isEmpty()) return;
            String[] names = new String[members.size()];
            for (int i = 0; i < names.length; i++) names[i] = members.get(i).getName();
            new AlertDialog.Builder(input.getContext()).setItems(names, (d, which) -> mentionMember(members.get(which))).show();
        });
    }

    public void mentionMember(UserInfo user) {
        if (input == null || user == null) return;
        int at = Math.max(input.getSelectionStart(), 0);
        boolean typedAt = at > 0 && input.getText().charAt(at - 1) == '@';
        input.getText().insert(at, (typedAt ? "" : "@") + user.getName() + " ");
        input.requestFocus();
    }
}
