/*
 * Binds each contact to a row of item_select_friend_or_del with avatar and nickname. Taps on the
 * remove view are reported as a child click with the row position.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.lib.base.util.contact.ContactItem;

import java.util.List;

public class SelectFriendAdapter extends BaseQuickAdapter<ContactItem,BaseViewHolder> {
    public SelectFriendAdapter( List<ContactItem> data) {
        super(R.layout.item_select_friend_or_del,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {

        ImageView img = (ImageView) helper.getView(R.id.img_header_select_sellect);
        TextView tvName = (TextView) helper.getView(R.id.tv_user_name_select);

         String name = item.getNickName();

         ImageLoader2.loadImage(img,item.getAvatarUrl(),R.drawable.mixin_default_dynamic_photo);
         // A null nickname is shown as empty text, so a recycled row never keeps another contact's
         // name.
         tvName.setText(name == null ? "" : name);

         helper.addOnClickListener(R.id.tv_remove);

    }
}
