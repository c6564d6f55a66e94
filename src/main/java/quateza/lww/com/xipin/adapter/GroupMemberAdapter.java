/*
 * Backs a ListView of group members, each row showing an avatar, a name and a role label. A row's
 * layout is inflated once, and its three views are cached in a ViewHolder stored as the row's tag,
 * so recycled rows skip findViewById. Items are supplied through setItems, which refreshes the
 * list.
 */
package quateza.lww.com.xipin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ydzl.woostalk.R;

import com.xipin.ImageLoader2;

import app.lib.base.util.contact.ContactItem;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private Context context;
    private List<ContactItem> items;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ContactItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list requests no rows before setItems has been
        // called.
        return items != null ? items.size() : 0;
    }

    @Override
    public ContactItem getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not stay with a member when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row is available for reuse; otherwise the holder is taken back from
        // the tag set at inflation.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.profile_item_list_group_member, viewGroup, false);
            holder.avatarView = (ImageView) view.findViewById(R.id.img_header_member);
            holder.roleView = (TextView) view.findViewById(R.id.tv_role);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name_memeber);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ContactItem item = items.get(i);
        String nickName = item.getName();
        // A null or empty name clears the text, so a reused row never shows a stale name.
        if (!TextUtils.isEmpty(nickName)) {
            holder.nameView.setText(nickName);
        } else {
            holder.nameView.setText("");
        }
        // Role 1 shows the group_master string and role 2 the group_manager string. Any other
        // value clears the text, so a recycled row drops an old label.
        int type = item.getRole();
        if (type == 1) {
            holder.roleView.setText(R.string.group_master);
        } else if (type == 2) {
            holder.roleView.setText(R.string.group_manager);
        } else {
            holder.roleView.setText("");
        }

        // The loader is given common_default_portrait as the fallback image for the avatar.
        ImageLoader2.loadImage(holder.avatarView, item.getAvatarUrl(), R.drawable.common_default_portrait);

        return view;
    }

    private class ViewHolder {
        ImageView avatarView;
        TextView roleView;
        TextView nameView;
    }
}
