/*
 * Builds the poke form from values set before display: a title from name, a text field and, for a
 * group, a multiple-choice list of members from the IM group members provider, leaving out the
 * current user. members and names are filled in the same order, so checked row i maps to
 * members.get(i). On send the ticked user ids, or null when none are ticked, go to the listener
 * with the trimmed text, and the dialog closes.
 */
package quateza.lww.com.xipin.dialog;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ydzl.woostalk.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a poke to one person or a group. In a group the members offered by the group members
 * provider can be ticked; with none ticked the whole group is poked.
 */
public class PokeDialog extends DialogFragment {
    public interface OnSendListener {
        void onSend(boolean isGroup, String[] targetUserIds, String content);
    }

    private String name;
    private boolean isGroup;
    private String targetId;
    private OnSendListener onSendListener;
    /**
     * Holds the UserInfo behind each list row; index i matches row i of the names adapter.
     */
    private final List<UserInfo> members = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_poke, container, false);
        ((TextView) v.findViewById(R.id.tv_poke_name)).setText(getString(R.string.poke_dialog_to, name == null ? "" : name));
        EditText content = v.findViewById(R.id.et_poke_content);
        ListView memberList = v.findViewById(R.id.lv_poke_members);
        List<String> names = new ArrayList<>();
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (isGroup && provider != null) {
            String me = RongIMClient.getInstance().getCurrentUserId();
            provider.getGroupMembers(targetId, users -> {
                for (UserInfo u : users) {
                    // The current user is filtered out by id, so one can't tick oneself in a
                    // group.
                    if (!u.getUserId().equals(me)) {
                        members.add(u);
                        names.add(u.getName());
                    }
                }
            });
        }
        memberList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        memberList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // With no names, as in a private chat, the list is hidden.
        memberList.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.btn_poke_cancel).setOnClickListener(x -> dismiss());
        v.findViewById(R.id.btn_poke_send).setOnClickListener(x -> {
            List<String> ids = new ArrayList<>();
            // getCheckedItemPositions can return null when the list has no choice mode; the check
            // guards that case.
            SparseBooleanArray checked = memberList.getCheckedItemPositions();
            // E.g. three members with rows 0 and 2 ticked give the ids of members 0 and 2, in list
            // order.
            for (int i = 0; i < members.size(); i++) {
                if (checked != null && checked.get(i)) ids.add(members.get(i).getUserId());
            }
            if (onSendListener != null) {
                // An empty selection is sent as null; for a private chat ids is always empty, so
                // null is sent there as well.
                onSendListener.onSend(isGroup, ids.isEmpty() ? null : ids.toArray(new String[0]), content.getText().toString().trim());
            }
            dismiss();
        });
        return v;
    }
}
