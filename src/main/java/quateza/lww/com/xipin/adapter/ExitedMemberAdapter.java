/*
 * Binds former group members into rows with avatar, nickname and a reason label chosen from the
 * member's leave type.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.ExiteGroupMemberResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 已踢出或已退出的群成员
 *
 */
public class ExitedMemberAdapter extends BaseQuickAdapter<ExiteGroupMemberResponseEntity.LeaveMembersBean, BaseViewHolder> {


    public ExitedMemberAdapter(List<ExiteGroupMemberResponseEntity.LeaveMembersBean> data) {
        super(R.layout.item_exited_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExiteGroupMemberResponseEntity.LeaveMembersBean item) {

        TextView tvFriendName = (TextView) helper.getView(R.id.tv_user_name);
        TextView tv = (TextView) helper.getView(R.id.tv_type);

        ImageView imgHeaderIcon = (ImageView) helper.getView(R.id.img_header);
        String iconPath = item.getUserAvaterUrl();
        String remarkOrName = item.getNickName();

        // Only the leave type "1" shows the kick_out text; every other value falls through to the
        // activity_leace text.
        if (item.getLeaveGroupType().equals("1")) {
            tv.setText(R.string.kick_out);

        } else {
            tv.setText(R.string.activity_leace);
        }

        ImageLoader2.loadImage(imgHeaderIcon, iconPath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
        // A null nickname is shown as empty text, and the loader is given the default avatar
        // drawable as its fallback image.
        tvFriendName.setText(remarkOrName == null ? "" : remarkOrName);


    }
}
