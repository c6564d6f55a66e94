/*
 * Lists POI search results by title and snippet. The entry whose title equals the current keyword
 * is marked with a check icon. setKeyword stores the new keyword and rebinds every row, so the
 * mark moves with it.
 */
package quateza.lww.com.xipin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PoiAddressAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    private String keyword;

    public PoiAddressAdapter(List<PoiItem> data) {
        super(R.layout.item_address_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        ImageView img_seect_addres =helper.getView(R.id.img_seect_addres) ;
        TextView tv_address_name =helper.getView(R.id.tv_address_name) ;
        TextView tv_address_detail =helper.getView(R.id.tv_address_detail) ;
        // A null or empty keyword marks nothing. Titles are compared exactly, so every POI sharing
        // the keyword's title is marked.
        if (TextUtils.isEmpty(keyword)) {
            img_seect_addres.setVisibility(View.GONE);
        } else if (keyword.equals(item.getTitle())) {
            img_seect_addres.setVisibility(View.VISIBLE);
        } else {
            img_seect_addres.setVisibility(View.GONE);
        }
        tv_address_name.setText(item.getTitle());
        tv_address_detail.setText(item.getSnippet());

    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
