/*
 * Binds contact items into a selectable member list with letter headers, where a section is the
 * character code of the upper-cased first character of the sort letter. Each row shows a header on
 * the first row of its section, the member's name and avatar in a UserInfoItemView, and a checkbox
 * that mirrors the item's selected flag.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.lib.base.util.contact.ContactItem;

import java.util.List;

import quateza.lww.com.xipin.ui.view.UserInfoItemView;

/**
 * 选择群成员
 *
 */
public class GroupMemberSelectAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> implements SectionIndexer {

    public GroupMemberSelectAdapter(List<ContactItem> list) {
        super(R.layout.item_group_manager, list);
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first row whose sort letter starts with the given character code, scanning
        // from the top, or -1 when none does.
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

    /**
     * Section is the first character code of the upper-cased sort letter; -1 when it is null or
     * empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (!TextUtils.isEmpty(getData().get(position).getSortLetter())) {
            return (getData().get(position)).getSortLetter().toUpperCase().charAt(0);
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {
        TextView tvCatgory = (TextView) helper.getView(R.id.tv_char);
        UserInfoItemView userInfoItemView = (UserInfoItemView) helper.getView(R.id.uiv_member);

        CheckBox cbSelect = (CheckBox) helper.getView(R.id.cb_select);

        int position = helper.getPosition();

        int catgory = getSectionForPosition(position);

        int position1 = getPositionForSection(catgory);

        // True only for a section's first row; rows with no sort letter have section -1, which
        // never matches, so they show no header.
        if (position == position1) {

            tvCatgory.setVisibility(View.VISIBLE);
            tvCatgory.setText(item.getSortLetter());
        } else {
            tvCatgory.setVisibility(View.GONE);
        }

        userInfoItemView.setName(item.getName());
        String avaterUrl = item.getAvatarUrl();

        ImageLoader2.loadImage(userInfoItemView.getContext(),
                userInfoItemView.getHeaderImageView(), avaterUrl, 4, R.drawable.common_default_portrait);

        // Set on every bind so a recycled row shows this item's selection, not the previous
        // item's.
        cbSelect.setChecked(item.isSelected());

    }


    @Override
    public Object[] getSections() {
        // No section labels are returned.
        return new Object[0];
    }
}
