/*
 * Lists invite records. Each row is a single TextView with two lines: an invite-code label
 * followed by the inviter id, then an invite-count label followed by the count.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.TextView;

import com.quateza.baselibrary.bean.response.MyInviterResponseEntity;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InviterAdapter extends BaseQuickAdapter<MyInviterResponseEntity.BodyBean.RecordsBean, BaseViewHolder> {


    public InviterAdapter(List<MyInviterResponseEntity.BodyBean.RecordsBean> data) {
        super(R.layout.item_myinviter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInviterResponseEntity.BodyBean.RecordsBean item) {

        TextView tv =  helper.getView(R.id.tv_item_inviter);
        int inviteCount = item.getInviteCount();
        // The labels are literal strings built in code, not string resources.
        tv.setText("邀请码："+ item.getInviterId() + "\n邀请数量："+inviteCount);

    }

}
