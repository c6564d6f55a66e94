/*
 * Shows the chosen photo paths in a RecyclerView as square tiles, three per row, followed by an
 * add tile while there is room. Whether the add tile exists depends on maxCount, which stays 0
 * until setMaxCount is called. setImgs swaps the list and redraws every tile.
 */
package quateza.lww.com.xipin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miaml.wxplayer.ScreenUtils;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.ArrayList;

public class PublishedImgsAdapter extends RecyclerView.Adapter<PublishedImgsAdapter.ImageViewHolder> {

    private ArrayList<String> imgs;

    private int maxCount;//最大照片张数

    public PublishedImgsAdapter(ArrayList<String> data) {
        this.imgs = data;
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    @Override
    public int getItemCount() {

        // With maxCount 9, nine images give nine tiles and no add tile. Eight images give nine
        // tiles, with the add tile last.
        if (imgs.size() == maxCount) {//没有+号
            return maxCount;
        }

        return imgs.size() + 1;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_published_imgs, null);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageView imageView = holder.imageView;

        Context context = holder.imageView.getContext();

        // The view's context is cast to Activity, so the list must be inflated from an Activity
        // context.
        int width = ScreenUtils.getScreenWidth((Activity) context);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The screen width minus the dp_60 dimension, split into three. For example, a 1080 px
        // screen with that dimension at 180 px gives 300 px per side.
        layoutParams.width = ((int) (width - context.getResources().getDimension(R.dimen.dp_60))) / 3;
        layoutParams.height = ((int) (width - context.getResources().getDimension(R.dimen.dp_60))) / 3;

        imageView.setLayoutParams(layoutParams);

        if (position == imgs.size()) {//最后一张图片用于显示添加

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_bg_add_group_portrait);
            imageView.setImageBitmap(bitmap);

            // Here position equals imgs.size(), so the add tile is hidden only when the list has
            // grown past maxCount.
            if (position > maxCount) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }

        } else {
            ImageLoader2.loadImage(imageView, imgs.get(position), R.drawable.mixin_default_dynamic_photo);
        }

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            this.imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

}
