package quateza.lww.com.xipin.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.GroupMemberAuditResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import d.c.a.a.a.a;
import d.c.a.a.a.c_2;

import java.util.List;

/**
 * 群成员审批页面适配器
 *
 */
public class GroupMemberAuditAdapter extends a<GroupMemberAuditResponseEntity.AuditingMembersBean, c_2> {
    public GroupMemberAuditAdapter(List<GroupMemberAuditResponseEntity.AuditingMembersBean> list) {

        super(R.layout.item_group_member_audit, list);
    }

    /**
     * Binds one applicant row: the check box follows the item's select flag, and the avatar falls
     * back to the default image. getUserInfo must not be null.
     */
    @Override
    protected void a(c_2 helper, GroupMemberAuditResponseEntity.AuditingMembersBean item) {

        CheckBox cbSelect = (CheckBox) helper.b(R.id.cb_select_audit);
        ImageView imgFriends = (ImageView) helper.b(R.id.img_header_audit);
        TextView tvFriendName = (TextView) helper.b(R.id.tv_user_name_audit);


        String iconPath = item.getUserInfo().getAvaterUrl();

        String remarkOrName = item.getUserInfo().getNickName();

        cbSelect.setChecked(item.isSelect());

        ImageLoader2.loadImage(imgFriends, iconPath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);

        tvFriendName.setText(remarkOrName == null ? "" : remarkOrName);

        helper.a(R.id.tv_state);
    }
}
