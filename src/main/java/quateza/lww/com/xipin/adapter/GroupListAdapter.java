/*
 * Binds contact items into a group list grouped under letter headers, and implements
 * SectionIndexer so a section maps to its first row and a row maps to its section. A section is
 * the character code of the upper-cased first character of an item's sort letter, and convert
 * shows the header only on the first row of each section. Display mode and select mode are
 * adapter-wide flags that the caller sets before rows are bound.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.lib.base.util.contact.ContactItem;

import java.util.List;

/**
 * 群列表
 *
 */
public class GroupListAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> implements SectionIndexer {

    //    默认值
    private int displayMode = 1;

    /**
     * Mode 1 prefers each item's remark over its name and uses the contact default avatar; any
     * other mode shows only the name with the chatroom default image.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public GroupListAdapter(List<ContactItem> list) {
        super(R.layout.item_group_list, list);
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose sort letter starts with the given
        // character, or -1 if none does; each call is linear in the list size.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getData().get(i).getSortLetter();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (!TextUtils.isEmpty(getData().get(position).getSortLetter())) {
            return (getData().get(position)).getSortLetter().toUpperCase().charAt(0);
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {


        if (selectMode) {
            CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_select);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelected());
        }


        TextView tvCatgory = (TextView) helper.getView(R.id.catalog);


        ImageView imgFriends = (ImageView) helper.getView(R.id.img_group_head);
        TextView tvFriendName = (TextView) helper.getView(R.id.tv_group_name);

        String iconPath = item.getAvatarUrl();

        if (displayMode == 1) {

            String remark = item.getRemark();


            if (!TextUtils.isEmpty(remark)) {

                tvFriendName.setText(remark);
            } else {

                tvFriendName.setText(item.getName() == null ? "" : item.getName());

            }

            ImageLoader2.loadImage(imgFriends, iconPath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);


        } else {

            ImageLoader2.loadImage(imgFriends, iconPath, R.drawable.default_chatroom);

            tvFriendName.setText(item.getName() == null ? "" : item.getName());
        }


        // The header appears only on a section's first row: with sort letters A, A, B, rows 0 and
        // 2 show headers and row 1 does not. An item with no sort letter gets section -1, which no
        // row matches, so its header stays hidden.
        int position = helper.getPosition();

        int catgory = getSectionForPosition(position);

        int position1 = getPositionForSection(catgory);

        if (position == position1) {

            tvCatgory.setVisibility(View.VISIBLE);
            tvCatgory.setText(item.getSortLetter());
        } else {
            tvCatgory.setVisibility(View.GONE);
        }

    }


    private boolean selectMode;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    @Override
    public Object[] getSections() {
        // No section labels are offered; only the two position mappings carry data.
        return new Object[0];
    }
}
