/*
 * Shows a tag's members as a grid whose last two cells are always fixed buttons: the
 * second-to-last adds and the last deletes. Every tap reports to a single OnTagClickListener as
 * (position, action). The add button sends (0, -2), the delete button sends (0, -1), and a member
 * cell sends its position with action 0. The editable flag only toggles each member's delete
 * badge, and both setFriends and setEditable rebind every cell.
 */
package quateza.lww.com.xipin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ydzl.woostalk.R;

import com.xipin.ImageLoader2;

import app.lib.base.util.contact.ContactItem;

import java.util.ArrayList;

public class FriendTagAdapter extends RecyclerView.Adapter<FriendTagAdapter.FriendViewHolder> {

    /**
     * Held by reference as passed to setFriends. Null and empty both produce only the two button
     * cells.
     */
    private ArrayList<ContactItem> friends;

    /**
     * 区分可编辑状态
     */
    private boolean editable;

    public boolean isEditable() {
        return editable;
    }

    /**
     * Two button cells always follow the members. With 3 friends the count is 5: positions 0 to 2
     * are members, 3 is add and 4 is delete.
     */
    @Override
    public int getItemCount() {
        if (friends == null || friends.size() == 0) {
            return 2;
        } else {
            return friends.size() + 2;
        }
    }

    public void setFriends(ArrayList<ContactItem> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating with a null parent means the root's layout_ attributes from the item XML are
        // not applied.
        View inView = View.inflate(parent.getContext(), R.layout.item_add_friend_tag, null);
        return new FriendViewHolder(inView);
    }

    public ArrayList<ContactItem> getFriends() {
        return friends;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {

        // The null branch and the empty branch bind the same two cells, position 0 as add and
        // position 1 as delete, because the count is 2 in both.
        if (this.friends == null) {
            if (position == getItemCount() - 1) {
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(holder.headerView.getContext()).load(R.drawable.profile_ic_grid_member_delete).into(holder.headerView);
                holder.nameView.setText("");
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(0, -1);
                        }
                    }
                });
            } else if (position == getItemCount() - 2) {
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(holder.headerView.getContext()).load(R.drawable.profile_ic_grid_member_add).into(holder.headerView);
                holder.nameView.setText("");
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(0, -2);
                        }
                    }
                });
            }
        } else if (friends.size() == 0) {

            if (position == getItemCount() - 1) {
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(holder.headerView.getContext()).load(R.drawable.profile_ic_grid_member_delete).into(holder.headerView);
                holder.nameView.setText("");
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(0, -1);
                        }
                    }
                });
            } else if (position == getItemCount() - 2) {
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(holder.headerView.getContext()).load(R.drawable.profile_ic_grid_member_add).into(holder.headerView);
                holder.nameView.setText("");
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(0, -2);
                        }
                    }
                });
            }

        } else {

            // In the populated branch the buttons are checked first, so member binding only runs
            // for positions below friends.size().
            if (position == getItemCount() - 1) {
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(holder.headerView.getContext()).load(R.drawable.profile_ic_grid_member_delete).into(holder.headerView);
                holder.nameView.setText("");
                holder.nameView.setText("");
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(0, -1);
                        }
                    }
                });
            } else if (position == getItemCount() - 2) {
                holder.deleteView.setVisibility(View.GONE);
                Glide.with(holder.headerView.getContext()).load(R.drawable.profile_ic_grid_member_add).into(holder.headerView);
                holder.nameView.setText("");
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(0, -2);
                        }
                    }
                });
            } else {
                // The delete badge follows editable on each bind. No click listener is set on the
                // badge here; all member taps go through the header view.
                if (editable) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }

                // Position is below friends.size() in this branch, so get(position) stays in
                // range.
                if (friends.size() != 0) {
                    ContactItem item = friends.get(position);
                    String headerImg = item.getAvatarUrl();
                    String name = item.getNickName();
                    ImageLoader2.loadImage(holder.headerView, headerImg, R.drawable.mixin_default_dynamic_photo);
                    holder.nameView.setText(name);
                }

                // The reported position equals the index into friends, because members occupy the
                // first cells.
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTagAction(position, 0);
                        }
                    }
                });
            }

        }


    }

    /**
     * Switching edit mode rebinds every cell, so each badge matches the new flag.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Caches the avatar, name and delete-badge views of one grid cell.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerView;
        private TextView nameView;
        private ImageView deleteView;

        public FriendViewHolder(View itemView) {
            super(itemView);

            headerView = (ImageView) itemView.findViewById(R.id.img_frind_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_friend_name);
            deleteView = (ImageView) itemView.findViewById(R.id.img_del);
        }
    }

    /**
     * Only one tag listener is held; a later call replaces the earlier one.
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagAction(int position, int action);
    }

}
