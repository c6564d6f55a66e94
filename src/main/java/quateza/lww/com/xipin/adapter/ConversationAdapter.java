/*
 * Binds contact rows for a list of conversation targets grouped by letter, and shows a letter
 * header only at the first row whose sort letter begins with the same uppercased char. The section
 * lookup scans getData() directly. The row's header area depends on the item type: types 2 and 3
 * show fixed drawables, and type 0 shows either the avatar from its URL or the first character of
 * the name. The name label is set for every row.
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

public class ConversationAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder>implements SectionIndexer {

    public ConversationAdapter(@Nullable List<ContactItem> data) {
        super(R.layout.item_common_conversation, data);
    }

    /**
     * Returns the index in getData() of the first row whose uppercased sort letter begins with the
     * given char code, or -1 if no row does. An input of -1 also yields -1, since no char equals
     * it.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getData().size(); i++) {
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

    /**
     * Returns the uppercased first char code, or -1 for an empty letter. The position must lie within
     * getData().
     */
    @Override
    public int getSectionForPosition(int position) {
        if (!TextUtils.isEmpty(getData().get(position).getSortLetter()))
            return getData().get(position).getSortLetter().toUpperCase().charAt(0);
        else
            return -1;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {
        TextView catalog = helper.getView(R.id.catalog);
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        TextView tvName = helper.getView(R.id.tv_name_last);
        ImageView imgHeader = helper.getView(R.id.img_header);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        int position = helper.getPosition();
        // Comparing the row with the first row of its section shows the header once per letter.
        // For sort letters B, B, C, rows 0 and 2 show it and row 1 hides it.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(item.getSortLetter());
        } else {
            catalog.setVisibility(View.GONE);
        }
        // Types 2 and 3 show a fixed drawable as the view background. Clearing the image drawable
        // stops an avatar loaded earlier on a recycled view from covering it.
        if (item.getType() == 2) {
            imgHeader.setVisibility(View.VISIBLE);
            imgHeader.setBackgroundResource(R.drawable.default_fmessage);
            imgHeader.setImageDrawable(null);
            tvName.setVisibility(View.GONE);
        } else if (item.getType() == 3) {
            imgHeader.setVisibility(View.VISIBLE);
            imgHeader.setBackgroundResource(R.drawable.default_chatroom);
            imgHeader.setImageDrawable(null);
            tvName.setVisibility(View.GONE);
        } else if (item.getType() == 0) {
            if (TextUtils.isEmpty(item.getAvatarUrl())) {
                imgHeader.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                // A null or empty name leaves the initial blank.
                tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName().substring(0, 1));
            } else {
                imgHeader.setVisibility(View.VISIBLE);
                String url = item.getAvatarUrl();
                ImageLoader2.loadImage(imgHeader,url, R.drawable.common_default_portrait);
                tvName.setVisibility(View.GONE);
            }
        }
        // The name label is set whatever the type, with null shown as empty.
        tvUserName.setText(item.getName() == null ? "" : item.getName());
    }

}
