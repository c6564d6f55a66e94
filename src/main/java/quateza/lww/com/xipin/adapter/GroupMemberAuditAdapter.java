/*
 * Binds members awaiting group approval into rows with a checkbox, avatar and nickname, and
 * forwards taps on the state view to the adapter's child-click listener.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.GroupMemberAuditResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 群成员审批页面适配器
 *
 */
public class GroupMemberAuditAdapter extends BaseQuickAdapter<GroupMemberAuditResponseEntity.AuditingMembersBean, BaseViewHolder> {
    public GroupMemberAuditAdapter(List<GroupMemberAuditResponseEntity.AuditingMembersBean> list) {

        super(R.layout.item_group_member_audit, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberAuditResponseEntity.AuditingMembersBean item) {

        CheckBox cbSelect = (CheckBox) helper.getView(R.id.cb_select_audit);
        ImageView imgFriends = (ImageView) helper.getView(R.id.img_header_audit);
        TextView tvFriendName = (TextView) helper.getView(R.id.tv_user_name_audit);


        String iconPath = item.getUserInfo().getAvaterUrl();

        String remarkOrName = item.getUserInfo().getNickName();

        // The checkbox mirrors the item's select flag on each bind, so a recycled row never keeps
        // another member's check state.
        cbSelect.setChecked(item.isSelect());

        ImageLoader2.loadImage(imgFriends, iconPath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);

        tvFriendName.setText(remarkOrName == null ? "" : remarkOrName);

        // Registering tv_state here lets the screen handle it through BaseQuickAdapter's
        // item-child click callback instead of a listener on the view.
        helper.addOnClickListener(R.id.tv_state);
    }
}
