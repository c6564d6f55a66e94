/*
 * Binds each UserInfosBean to an item_interested row; BaseQuickAdapter inflates the layout and
 * calls convert for each row it shows.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.OtherFriendResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.List;

/**
 * People the user may like: avatar and nickname per row.
 */
public class InterestedManAdapter extends BaseQuickAdapter<OtherFriendResponseEntity.UserInfosBean, BaseViewHolder> {
    public InterestedManAdapter(List<OtherFriendResponseEntity.UserInfosBean> data) {
        super(R.layout.item_interested, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherFriendResponseEntity.UserInfosBean item) {
        ImageView imgHeader = helper.getView(R.id.img_header_interested);
        ImageLoader2.loadImage(imgHeader, item.getAvaterUrl(), R.drawable.common_default_portrait);
        // A null nickname becomes an empty string, so a recycled row never keeps the previous
        // person's name.
        helper.setText(R.id.tv_name_interested, item.getNickName() == null ? "" : item.getNickName());
    }
}
