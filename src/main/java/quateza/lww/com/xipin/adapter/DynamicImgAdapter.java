/*
 * Renders the image files of one moment inside a nested grid. The layout depends on the size of
 * the whole list, kept in imgs. One image is scaled to the screen width; more are forced into
 * squares of XipinApplication.gridItemSize with padding. Each bind then issues one more load for
 * the same URL.
 */
package quateza.lww.com.xipin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

public class DynamicImgAdapter extends BaseQuickAdapter<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean,BaseViewHolder> {

    /**
     * Holds the same list as the base adapter; only its size is read, to pick the layout for every
     * item.
     */
    private List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> imgs;

    public DynamicImgAdapter(List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean> data) {
        super(R.layout.item_dynamiic_img,data);

        imgs = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.MomentFilesBean item) {

        ImageView imageView = (ImageView) helper.getView(R.id.img_item_dynamic);
        String fileUrl = item.getFileUrl();

        if (imgs.size() == 1) {//单个图片动态尺寸布局
            ImageLoader2.loadImageFitWidth(imageView, fileUrl,  XipinApplication.screenWidth,R.drawable.mixin_default_dynamic_photo);

        } else if (imgs.size() > 1 && imgs.size() <= 4) {//2~4之间图片宽度设置

            bindSizedImage(imageView, fileUrl, XipinApplication.gridItemSize);

        } else {//默认
            bindSizedImage(imageView, fileUrl, XipinApplication.gridItemSize);
        }

        ImageLoader2.loadImage(imageView.getContext(), imageView, item.getFileUrl(), 4, R.drawable.mixin_default_dynamic_photo);


    }

    /**
     * Precondition: the image's parent in item_dynamiic_img must be a RelativeLayout, or the cast
     * throws. The 15-pixel padding on the top and right keeps a gap between neighbouring squares.
     */
    public void bindSizedImage(ImageView imageView, String url, int size) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setPadding(0, 15, 15, 0);
        imageView.setLayoutParams(layoutParams);

        ImageLoader2.loadImage(imageView.getContext(), imageView, url, 0, R.drawable.mixin_default_dynamic_photo);

    }
}
