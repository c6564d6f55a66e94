package quateza.lww.com.xipin.adapter;

import android.widget.TextView;

import com.quateza.baselibrary.bean.response.AreaResponseEntity;
import com.ydzl.woostalk.R;

import d.c.a.a.a.a;
import d.c.a.a.a.c_2;

import java.util.List;

/**
 * One row per district name.
 */
public class ProvinceAdapter extends a<AreaResponseEntity.DistrictsBean, c_2> {

    public ProvinceAdapter(List<AreaResponseEntity.DistrictsBean> data) {
        super(R.layout.item_provience, data);

    }

    @Override
    protected void a(c_2 helper, AreaResponseEntity.DistrictsBean item) {
        TextView tv_provience_name =  helper.b(R.id.tv_provience_name);
        String name = item.getDistrictName();
        // A null name is shown as an empty row.
        if (name == null) {
            name = "";
        }
        tv_provience_name.setText(name);


    }
}
