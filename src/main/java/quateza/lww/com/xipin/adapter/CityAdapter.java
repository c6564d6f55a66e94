/*
 * Binds each city from a city list response to the shared item_provience row layout, showing its
 * name.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.CityListResponseEntity;
import com.ydzl.woostalk.R;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityListResponseEntity.CitysBean,BaseViewHolder> {

    public CityAdapter(List<CityListResponseEntity.CitysBean> data) {
        super(R.layout.item_provience,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityListResponseEntity.CitysBean item) {

        TextView tvName = (TextView) helper.getView(R.id.tv_provience_name);
        String cityName = item.getCityName();

        // A null city name is shown as an empty string, so a recycled row never keeps the previous
        // city's text.
        tvName.setText(cityName == null ? "" : cityName);
    }

}
