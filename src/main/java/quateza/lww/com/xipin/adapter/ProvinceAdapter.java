/*
 * Binds district entries to rows that show only the district name, with a null name shown as empty
 * text.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.TextView;

import com.quateza.baselibrary.bean.response.AreaResponseEntity;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AreaResponseEntity.DistrictsBean, BaseViewHolder> {

    public ProvinceAdapter(List<AreaResponseEntity.DistrictsBean> data) {
        super(R.layout.item_provience, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, AreaResponseEntity.DistrictsBean item) {
        TextView tv_provience_name =  helper.getView(R.id.tv_provience_name);
        String name = item.getDistrictName();
        if (name == null) {
            name = "";
        }
        tv_provience_name.setText(name);


    }
}
