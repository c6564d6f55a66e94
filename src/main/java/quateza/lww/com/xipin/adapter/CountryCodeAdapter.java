/*
 * Binds a country list grouped by letter: each row shows the country name and its dialing code,
 * with a letter header only at the first row of each letter. The two section methods map a row to
 * the char code of its uppercased sort letter, and map that code back to the first matching row.
 * convert compares that row with the row's own position.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ydzl.woostalk.R;

import app.lib.base.util.contact.ContactItem;

import java.util.List;

public class CountryCodeAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> implements SectionIndexer {
    public CountryCodeAdapter(@Nullable List<ContactItem> data) {
        super(R.layout.item_country, data);
    }

    /**
     * A linear scan for the first row whose uppercased sort letter starts with the char code. Rows
     * with empty letters are skipped, and -1 means no row was found.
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
        TextView tvCharacter=helper.getView(R.id.tv_char);
        TextView tvCounty=helper.getView(R.id.tv_country);
        TextView tvCode=helper.getView(R.id.tv_code);

        int position = helper.getPosition();
        int section = getSectionForPosition(position);
        // A row whose sort letter is empty gets section -1, which matches no row, so it never
        // shows the letter header.
        if (position == getPositionForSection(section)) {

            tvCharacter.setVisibility(View.VISIBLE);
            tvCharacter.setText(item.getSortLetter());
        } else {
            tvCharacter.setVisibility(View.GONE);
        }
        tvCounty.setText(item.getName());
        // The code is shown with a leading plus, so a code of 86 reads "+86".
        tvCode.setText("+"+item.getCode());
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
}
