/*
 * Binds each record of a friend-activity history into a row with the acting user's avatar and
 * remark, the formatted creation date, the activity's image and a content line. The content line
 * depends on the record type: type 1 shows only a like icon, type 2 shows the comment text and
 * type 3 shows the reply text. The constructor loads one like drawable, and applyZanIcon reuses it
 * for every like row.
 */
package quateza.lww.com.xipin.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateza.baselibrary.bean.response.DynamicHistoryResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.util.DateUtils;

import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

/**
 * 好友动态适配器
 *
 */
public class DynamicHistoryAdapter extends BaseQuickAdapter<DynamicHistoryResponseEntity.MomentOptsBean.RecordsBean, BaseViewHolder> {
    /**
     * Loaded once from the application's resources and shared by every like row, so the same
     * Drawable instance is attached to many TextViews.
     */
    private Drawable zanDrawable;


    public DynamicHistoryAdapter(List<DynamicHistoryResponseEntity.MomentOptsBean.RecordsBean> data) {
        super(R.layout.item_history_dynamic, data);
        zanDrawable = XipinApplication.getInstance().getResources().getDrawable(R.drawable.mixin_img_zan);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicHistoryResponseEntity.MomentOptsBean.RecordsBean item) {
        ImageView imgHeaderIcon = (ImageView) helper.getView(R.id.img_header);
        TextView friendNameView = (TextView) helper.getView(R.id.tv_user_name);
        TextView contentView = (TextView) helper.getView(io.rong.imkit.R.id.tv_content);
        TextView friendDate = (TextView) helper.getView(R.id.tv_content_time);
        ImageView imgDynamicImage = (ImageView) helper.getView(R.id.img_dynamic_fiel);


        String iconPath = item.getOptUserAvartUrl();

        String remarkOrName = item.getOptUserRemark();

        ImageLoader2.loadImage(imgHeaderIcon, iconPath, io.rong.sight.R.drawable.rc_ext_realtime_default_avatar);
        friendNameView.setText(remarkOrName == null ? "" : remarkOrName);

        // Appending an empty string turns the date value into text for DateUtils.formatDate; if
        // the formatter returns null, the label shows empty text.
        String createDate = item.getCreateDate() + "";
        String date = DateUtils.formatDate(createDate, DateUtils.DATE_PATTERN);
        friendDate.setText(date == null ? "" : date);

        String imageUrl = item.getMomentFileUrl();

        // An empty or null URL starts no load and shows the default photo.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.loadImage(imgDynamicImage, imageUrl, R.drawable.mixin_default_dynamic_photo);

        } else {
            imgDynamicImage.setImageResource(R.drawable.mixin_default_dynamic_photo);
        }

        // Rows are recycled, so the comment and reply branches clear any like icon a previous
        // binding may have left on the same view.
        int type = item.getType();
        if (type == 1) {
            //点赞
            contentView.setText("");
            applyZanIcon(contentView);

        } else if (type == 2) {
            //评论
            contentView.setCompoundDrawables(null, null, null, null);
            String comment = item.getDiscussContent();

            contentView.setText(comment == null ? "" : comment);

        } else if (type == 3) {
            //回复

            contentView.setCompoundDrawables(null, null, null, null);

            String reply = item.getReplyContent();
            contentView.setText(reply == null ? "" : reply);

        }
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so they are set to its
     * intrinsic size first; with the default empty bounds the icon would not appear.
     */
    public void applyZanIcon(TextView tv) {
        Drawable drawable = zanDrawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

}
