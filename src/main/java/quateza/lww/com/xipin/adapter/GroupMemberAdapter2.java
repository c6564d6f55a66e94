/*
 * Binds group member rows: each shows the member's name, an avatar loaded from its URL with the
 * library's default avatar image, and a checkbox set from the member's selected flag.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import app.lib.base.util.contact.ContactItem;

import java.util.List;

public class GroupMemberAdapter2 extends BaseQuickAdapter<ContactItem, BaseViewHolder> {

    public GroupMemberAdapter2(List<ContactItem> data) {
        super(R.layout.item_groupmember, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item) {
        CheckBox cb = (CheckBox) helper.getView(R.id.cb_select_phone_contact);
        ImageView iv = (ImageView) helper.getView(R.id.img_header_group_member);
        TextView tv = (TextView) helper.getView(R.id.tv_user_name_phone_contact);


        String name = item.getName();
        String url = item.getAvatarUrl();
        tv.setText(tv == null ? "" : name);

        ImageLoader2.loadImage(iv,url, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
        // The checked state is written on every bind, so a recycled row takes on the current
        // member's selection.
        cb.setChecked(item.isSelected());
    }
}
