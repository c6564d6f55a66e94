/*
 * Binds friend labels into rows showing the label name followed by its member count, with a
 * selection marker whose visibility follows the adapter-wide selectable flag.
 */
package quateza.lww.com.xipin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.FriendTagResponseEntity;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 好友标签列表
 *
 */
public class FriendTagAdapter2 extends BaseQuickAdapter<FriendTagResponseEntity.LabelsBean, BaseViewHolder> {

    /**
     * When false the selection marker is hidden in every row; the marker's checked or unchecked
     * background is still set from each label either way.
     */
    private boolean selectable;

    public FriendTagAdapter2(List<FriendTagResponseEntity.LabelsBean> list) {
        super(R.layout.item_friend_tag, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendTagResponseEntity.LabelsBean item) {

        ImageView imgSelect = (ImageView) helper.getView(R.id.img_selcect_tag);

        if (selectable) {
            imgSelect.setVisibility(View.VISIBLE);

        } else {
            imgSelect.setVisibility(View.GONE);
        }

        if (item.isSelect()) {
            //标签已选中
            imgSelect.setBackgroundResource(R.drawable.mixin_ic_cb_green);

        } else {
            imgSelect.setBackgroundResource(R.drawable.seal_cb_select_friend_pic_btn_unselected);
        }

        TextView tvTagName = (TextView) helper.getView(R.id.tv_tag_name);
        int labelUserSize = item.getLabelUserSize();
        // For example, a label named Family with 3 users reads "Family(3)".
        String labelAndSize = item.getAllLabel().getLabelName() + "(" + labelUserSize + ")";

        tvTagName.setText(labelAndSize);

    }


    /**
     * Does not refresh the list; rows pick up the new value the next time they are bound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
