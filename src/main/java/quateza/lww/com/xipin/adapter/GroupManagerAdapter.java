/*
 * Feeds an AdapterView of group managers, where an entry with id "-1" is drawn as an add button
 * instead of a person. Rows reuse their views through a ViewHolder stored as the view tag. Every
 * bind installs a fresh click listener that sends add-button taps to onAddClick and other taps to
 * onItemClick. setManagers replaces the contents of the adapter's own list and then refreshes.
 */
package quateza.lww.com.xipin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quateza.baselibrary.bean.response.AllGroupManagerRespinseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.ui.view.UserInfoItemView;

public class GroupManagerAdapter extends BaseAdapter {

    /**
     * Never reassigned, so it is always a non-null list owned by the adapter; setManagers copies
     * into it rather than keeping the caller's list.
     */
    private List<AllGroupManagerRespinseEntity.ManagersBean> managers = new ArrayList<>();
    private ManagerClickListener listener;

    public static class ViewHolder {
        public UserInfoItemView managerInfo;
        public ImageView deleteIcon;
    }

    public interface ManagerClickListener {
        void onAddClick(View view, AllGroupManagerRespinseEntity.ManagersBean managersBean);

        void onItemClick(View view, AllGroupManagerRespinseEntity.ManagersBean managersBean, int position);
    }


    @Override
    public int getCount() {
        return managers == null ? 0 : managers.size();
    }

    @Override
    public Object getItem(int position) {
        return managers == null ? null : managers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_group_management, null);
            holder = new ViewHolder();
            holder.managerInfo = (UserInfoItemView) convertView.findViewById(R.id.uiv_userinfo);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AllGroupManagerRespinseEntity.ManagersBean managersBean = managers.get(position);

        //id为-1 说明是添加按钮

        final String id = managersBean.getId();

        holder.managerInfo.setName(managersBean.getNickName());

        final String path = managersBean.getAvaterUrl();

        // For the add entry, the loaded image is cleared, the add icon is set as the background
        // and the delete icon is hidden; real managers show the delete icon and load their avatar.
        if (id.equals("-1")) {

            holder.managerInfo.setNameTextColor(R.color.color_gray_text);

            holder.managerInfo.getHeaderImageView().setImageDrawable(null);
            holder.managerInfo.getHeaderImageView().setBackgroundResource(R.drawable.seal_ic_add_management);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {

            holder.deleteIcon.setVisibility(View.VISIBLE);

            ImageLoader2.loadImage(holder.managerInfo.getContext(), holder.managerInfo.getHeaderImageView(),
                    path, 4, R.drawable.common_default_portrait);

        }


        // Set on every bind so a recycled row reports the bean and position it shows now, not the
        // ones it was first built for; with no listener set, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id.equals("-1")) {
                    if (listener != null) {
                        listener.onAddClick(v,managersBean);
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(v,managersBean,position);
                    }

                }
            }
        });
        return convertView;
    }

    public void setManagers(List<AllGroupManagerRespinseEntity.ManagersBean> managers) {

        // A null or empty argument leaves the adapter empty; otherwise the items are copied, so
        // later additions or removals in the caller's list are not seen.
        this.managers.clear();

        if (managers != null && managers.size()>0){
            this.managers.addAll(managers);
        }
        notifyDataSetChanged();
    }

    public void setListener(ManagerClickListener listener) {
        this.listener = listener;
    }
}
