/*
 * Binds each province from a city response to an item_provience row, showing its name.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.CityResponseEntity;
import com.ydzl.woostalk.R;

import java.util.List;

public class ProvienceAdapter extends BaseQuickAdapter<CityResponseEntity.ProviencesBean,BaseViewHolder> {

    public ProvienceAdapter(List<CityResponseEntity.ProviencesBean> data) {
        super(R.layout.item_provience,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityResponseEntity.ProviencesBean item) {

        TextView tvName = (TextView) helper.getView(R.id.tv_provience_name);
        String proName = item.getProName();

        // A null province name is shown as an empty string, so a recycled row never keeps the
        // previous province's text.
        tvName.setText(proName == null ? "" : proName);
    }

}
