/*
 * Lays out the media thumbnails of one moment. A single file gets one large cell, two to four
 * files share a smaller square size, and any other count binds nothing. Sizes come from the screen
 * width read at construction. The data list is also kept as files so each bind can check how many
 * entries there are.
 */
package quateza.lww.com.xipin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.ydzl.woostalk.R;

import com.xipin.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

public class MomentImageAdapter extends BaseQuickAdapter<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean, BaseViewHolder> {

    private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> files;

    private  RelativeLayout.LayoutParams layoutParams;
    /**
     * Thirty percent of the screen width, with the integer division done first. A width of 1080
     * gives 1080 / 100 = 10, times 30 = 300. Multi-image cells get half of that, 150 by 150.
     */
    private int imageSize = 0;

    public MomentImageAdapter(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> data) {
        super(R.layout.item_dynamiic_img, data);
        this.files = data;
        imageSize = XipinApplication.screenWidth / 100 * 30;//每个item 30%
        // One params instance is shared by every multi-image cell, so any change to it applies to
        // all of them.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = imageSize / 2;
        layoutParams.height = imageSize / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean momentFilesBean) {
        ImageView img_item_dynamic =  helper.getView(R.id.img_item_dynamic);
        ImageView img_play_video =  helper.getView(R.id.img_play_video);
        String url = momentFilesBean.getFileUrl();
        // A single file is resized through its own view's existing params rather than the shared
        // instance.
        if (files.size() == 1) {

            RelativeLayout.LayoutParams item_params = (RelativeLayout.LayoutParams) img_item_dynamic.getLayoutParams();
            item_params.width = imageSize;
            item_params.height = imageSize;
            img_item_dynamic.setPadding(0, 15, 15, 0);

            img_item_dynamic.setLayoutParams(item_params);
            // File type 2 shows the play overlay and loads the thumbnail URL instead of the file
            // URL, with a placeholder image. Any other type hides the overlay.
            if (momentFilesBean.getFileType() == 2) {
                img_play_video.setVisibility(View.VISIBLE);
                url=momentFilesBean.getFileThumbnailUrl();
                ImageLoader2.loadImage(img_item_dynamic.getContext(), img_item_dynamic, url, 4, R.drawable.mixin_default_dynamic_photo);
            } else {
                img_play_video.setVisibility(View.GONE);
                ImageLoader2.loadImage(img_item_dynamic.getContext(), img_item_dynamic, url, 4);
            }

        } else if (files.size() > 1 && files.size() <= 4) {
            // Cells in the two-to-four case use smaller padding and the shared half-size params.
            img_item_dynamic.setPadding(0, 4, 4, 0);
            img_item_dynamic.setLayoutParams(layoutParams);
            ImageLoader2.loadImage(img_item_dynamic.getContext(), img_item_dynamic, url, 4, R.drawable.mixin_default_dynamic_photo);
        }
    }
}
