/*
 * Feeds a grid of group members that can end with an add slot, a delete slot or both, controlled
 * by two mode flags. getCount adds one extra slot for each enabled mode, and getView treats the
 * last one or two positions as those slots and every earlier position as an index into the member
 * list. Each view holder remembers the avatar URL it last loaded, so rebinding the same member
 * skips a reload. Taps are reported through GroupMemberListener.
 */
package quateza.lww.com.xipin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

import quateza.lww.com.xipin.ui.widget.SelectableRoundedImageView;

public class GroupMemberGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Upper bound on the members kept; zero or less means no limit, as applied in setMembers.
     */
    private int maxCount;

    private boolean deleteMode = false;
    private boolean addMode = false;
    private List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> members;

    private GroupMemberListener listener;

    public interface GroupMemberListener {
        void onMemberClick(GroupMemberResponseEntity.GroupInfoBean.UsersBean member);

        void onAddOrDeleteClick(boolean addClick);
    }

    public GroupMemberGridAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Example: three members with both modes on gives 5 slots, with members at 0 to 2, add at
        // 3 and delete at 4; with only one mode on it gives 4 slots. A null member list still
        // yields the action slots.
        if (deleteMode && addMode) {
            return members == null ? 2 : members.size() + 2;
        } else if (deleteMode || addMode) {
            return members == null ? 1 : members.size() + 1;
        } else {
            return members == null ? 0 : members.size();
        }
    }

    @Override
    public GroupMemberResponseEntity.GroupInfoBean.UsersBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.profile_item_grid_group_member, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.profile_iv_grid_member_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.profile_iv_grid_tv_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelectableRoundedImageView avatar = holder.avatar;
        final TextView nameView = holder.nameView;
        // When both modes are on, the last slot is delete; with a single mode on, the last slot is
        // that mode's button.
        if (position == getCount() - 1 && (deleteMode || addMode)) {
            if (deleteMode) {
                nameView.setText("");
                // Cancelling the pending avatar load stops an earlier member's image from landing
                // on a recycled view after it has been turned into an action icon.
                ImageLoader.getInstance().cancelDisplayTask(avatar);
                avatar.setImageDrawable(null);
                avatar.setBackgroundResource(R.drawable.profile_ic_grid_member_delete);
                avatar.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAddOrDeleteClick(false);
                    }
                });
            } else if (addMode) {
                nameView.setText("");
                ImageLoader.getInstance().cancelDisplayTask(avatar);
                avatar.setImageDrawable(null);
                avatar.setBackgroundResource(R.drawable.profile_ic_grid_member_add);
                avatar.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAddOrDeleteClick(true);
                    }
                });
            }
            // Clearing the remembered URL forces a real load if this view is later reused for a
            // member.
            holder.avatarUrl = null;
        } else if (deleteMode && position == getCount() - 2 && addMode) {
            nameView.setText("");
            ImageLoader.getInstance().cancelDisplayTask(avatar);
            avatar.setImageDrawable(null);
            avatar.setBackgroundResource(R.drawable.profile_ic_grid_member_add);
            holder.avatarUrl = null;
            avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddOrDeleteClick(true);
                }
            });
        } else {
            final GroupMemberResponseEntity.GroupInfoBean.UsersBean member = members.get(position);
            String groupMemberName = member.getGroupMemberNickName();
            if (!TextUtils.isEmpty(groupMemberName)) {
                nameView.setText(groupMemberName);
            } else {
                nameView.setText("");
            }
            // Removes any action-icon background left on a recycled view before showing a member.
            avatar.setBackgroundResource(android.R.color.transparent);
            String avatarUrl = member.getUserInfo().getAvaterUrl();
            if (avatarUrl != null) {
                // Loads only when the URL differs from the one this holder last loaded, so
                // scrolling back to the same member keeps its image without a new request.
                if (!avatarUrl.equals(holder.avatarUrl)) {
                    ImageLoader2.loadImage(avatar.getContext(), avatar, avatarUrl, 4, R.drawable.common_default_portrait);
                    holder.avatarUrl = avatarUrl;
                }
            } else {
                // A null URL cancels any pending load and shows the default portrait directly.
                ImageLoader.getInstance().cancelDisplayTask(avatar);
                avatar.setImageResource(R.drawable.common_default_portrait);
                holder.avatarUrl = null;
            }
            avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMemberClick(member);
                }
            });
        }


        return convertView;
    }

    private class ViewHolder {
        SelectableRoundedImageView avatar;
        TextView nameView;
        String avatarUrl;
    }


    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * Unlike setDeleteMode, this does not call notifyDataSetChanged; the change shows on the next
     * refresh, such as the one setMembers triggers.
     */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    public void setMembers(List<GroupMemberResponseEntity.GroupInfoBean.UsersBean> members) {
        // For example, with maxCount 9 and 12 members only the first 9 are kept, through a subList
        // view over the given list.
        if (maxCount > 0 && members != null && members.size() > maxCount) {
            members = members.subList(0, maxCount);
        }
        this.members = members;

        notifyDataSetChanged();
    }

    public void setListener(GroupMemberListener listener) {
        this.listener = listener;
    }
}
