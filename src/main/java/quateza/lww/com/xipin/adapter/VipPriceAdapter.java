/*
 * Binds the list of membership price options, showing each option's type, price and day count. The
 * selected option gets a green rounded background, while the others stay white.
 */
package quateza.lww.com.xipin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.VipPriceResonseEntiity;
import com.ydzl.woostalk.R;

import java.util.List;

public class VipPriceAdapter extends BaseQuickAdapter<VipPriceResonseEntiity.PayMentSpecificationsBean, BaseViewHolder> {

    public VipPriceAdapter(@Nullable List<VipPriceResonseEntiity.PayMentSpecificationsBean> data) {
        super(R.layout.item_vip_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPriceResonseEntiity.PayMentSpecificationsBean item) {
        View rootView = helper.getView(R.id.rl_root_view);
        TextView type = helper.getView(R.id.tv_vip_type);
        TextView moneny = helper.getView(R.id.tv_money);
        TextView days = helper.getView(R.id.tv_days);
        String txt = item.getPriceType();
        String day = item.getPriceDay();
        double price = item.getPrice();
        // Both branches set the background, so a recycled row never keeps a previous option's
        // highlight.
        if (item.isSelect()) {
            rootView.setBackgroundResource(R.drawable.shape_radiu6_bg_green);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_radiu6_white);
        }
        type.setText(txt);
        // The price is a double and shows in Java's text form, so a price of 30 reads "￥30.0".
        moneny.setText("￥" + price);
        // The day value is followed by "/天", so "30" shows as "30/天".
        days.setText(day + "/天");
    }
}
