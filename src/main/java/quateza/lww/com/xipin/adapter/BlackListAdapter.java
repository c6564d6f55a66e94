/*
 * Binds each blocked user to a row of item_black_list, sending the avatar URL to ImageLoader2 and
 * the nickname to a text view. The remove view is registered as a child click, so the host's
 * item-child-click listener receives the tap with the row position and carries out the removal.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.BlackListResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.List;

public class BlackListAdapter  extends BaseQuickAdapter<BlackListResponseEntity.BlackUsersBean,BaseViewHolder> {
    public BlackListAdapter(List<BlackListResponseEntity.BlackUsersBean> data) {
        super(R.layout.item_black_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListResponseEntity.BlackUsersBean item) {

        ImageView imgHeader = (ImageView) helper.getView(R.id.img_header_black_list);
        TextView tvName = (TextView) helper.getView(R.id.tv_name_black_list);

        String avaterUrl = item.getAvaterUrl();
        tvName.setText(item.getNickName());

        // The third argument is a drawable taken from the io.rong.sight module's R class, not from
        // this app's R.
        ImageLoader2.loadImage(imgHeader,avaterUrl,io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);

        helper.addOnClickListener(R.id.tv_remove);

    }
}
