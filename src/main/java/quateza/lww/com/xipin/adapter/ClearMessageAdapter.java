/*
 * Binds rows of a list where contacts or chats are picked for message clearing. Each row shows a
 * name, a checkbox that mirrors the model's selection flag, and a header image loaded from the
 * model's URL.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.List;

import quateza.lww.com.xipin.im.model.CheckableContactModel;

public class ClearMessageAdapter extends BaseQuickAdapter<CheckableContactModel, BaseViewHolder> {


    public ClearMessageAdapter(@Nullable List<CheckableContactModel> data) {
        super(R.layout.item_clear_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableContactModel item) {
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        ImageView imgHeader = helper.getView(R.id.img_header);
        TextView tvName = helper.getView(R.id.tv_name_clear);
        // Concatenating with an empty string turns the name value into text for setText.
        tvName.setText("" + item.getName());
        boolean isCheck = item.isSelect();
        String url = item.getHeader();
        cbSelect.setChecked(isCheck);
        // Type 2 loads with the chatroom drawable as the default image; every other type uses the
        // library's realtime default avatar.
        if (item.getType() == 2) {
            ImageLoader2.loadImage(imgHeader,url, R.drawable.default_chatroom);
        } else {
            ImageLoader2.loadImage(imgHeader,url, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
        }

    }
}
