/*
 * Binds contact rows with a selection checkbox in an alphabetic list, and shows a letter header
 * above the first row of each letter group. The section methods turn a row's sort letter into the
 * char code of its uppercased first letter, and turn that code back into the first row carrying
 * it. convert compares the two to decide whether the header shows. Each row then shows either an
 * avatar or a name initial, the remark or the nickname, and the item's checked state.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.lib.base.util.contact.ContactItem;

import java.util.List;

public class CheckableContactAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> implements SectionIndexer {

    public CheckableContactAdapter(@Nullable List<ContactItem> data) {
        super(R.layout.item_common_conversation, data);
    }

    /**
     * Scans from the top and returns the first row whose uppercased sort letter starts with the
     * given char code, or -1 when no row does. Rows with an empty sort letter are skipped. A char
     * is never negative, so a section of -1 always gives -1.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getItemCount(); i++) {
            String l = getData().get(i).getSortLetter();
            if (!TextUtils.isEmpty(l)) {
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (!TextUtils.isEmpty(getData().get(position).getSortLetter()))
            return getData().get(position).getSortLetter().toUpperCase().charAt(0);
        else
            return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {
        TextView catalog = helper.getView(R.id.catalog);
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        // The row layout is shared with ConversationAdapter, which leaves this checkbox alone;
        // here it is shown on every bind.
        cbSelect.setVisibility(View.VISIBLE);

        TextView tvName = helper.getView(R.id.tv_name_last);
        ImageView imgHeader = helper.getView(R.id.img_header);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        // With sort letters A, A, B, row 1 gets section 65, and getPositionForSection(65) gives 0,
        // so its header is hidden. Row 2 gets 66, which first appears at 2, so its header shows. A
        // row with an empty sort letter gets -1 back and never shows a header. A header appears
        // once per letter only when equal letters sit next to each other.
        int position = helper.getPosition();
        int section = getSectionForPosition(position);


        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(item.getSortLetter());
        } else {
            catalog.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(item.getAvatarUrl())) {
            imgHeader.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            // Shows the first letter of the name, or nothing when there is no name.
            tvName.setText(TextUtils.isEmpty(item.getNickName()) ? "" : item.getNickName().substring(0, 1));
        } else {
            imgHeader.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(imgHeader.getContext(), imgHeader, item.getAvatarUrl(), 4, R.drawable.common_default_portrait);
            tvName.setVisibility(View.GONE);
        }

        // A non-empty remark takes the place of the nickname, and a null nickname shows as an
        // empty string.
        String remarkName =item.getRemark();
        if(TextUtils.isEmpty(remarkName)){
            tvUserName.setText(item.getNickName() == null ? "" : item.getNickName());
        }else{
            tvUserName.setText(remarkName);
        }
        // The checkbox is set both ways on every bind, so a recycled row never keeps the previous
        // item's state.
        if(item.isSelected()){
            cbSelect.setChecked(true);
        }else{
            cbSelect.setChecked(false);
        }
    }

    /**
     * No section objects are supplied; only the two position mappings above are used.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }
}
