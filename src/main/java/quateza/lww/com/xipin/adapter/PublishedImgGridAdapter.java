/*
 * Backs a GridView for picking photos to publish. Each chosen image path gets a square cell with a
 * delete button, and one extra cell with the add icon follows until the list reaches the cap. Cell
 * size is computed once, from the screen width. Deleting removes the path from the list passed to
 * the constructor and redraws the grid, so the caller sees the change in its own list.
 */
package quateza.lww.com.xipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miaml.wxplayer.ScreenUtils;
import com.xipin.ImageLoader2;
import com.ydzl.woostalk.R;

import java.util.List;

import quateza.lww.com.xipin.base.XipinApplication;

public class PublishedImgGridAdapter extends BaseAdapter {

    private int itemWidth;
    /**
     * Under getCount's rule, the add cell disappears once there are 9 images, because 9 + 1
     * reaches this value.
     */
    private int maxCount = 10;//最大照片张数

    private List<String> imgs;
    private LayoutInflater inflater;

    public PublishedImgGridAdapter(Context context, List<String> data) {
        super();

        this.imgs = data;
        inflater = LayoutInflater.from(context);

        initItemWidth();
    }

    @Override
    public int getCount() {

        // One slot for the add cell plus one per image. For example, 3 images give 4 cells, while
        // 9 images give 10, which reaches maxCount and returns 9, dropping the add cell.
        int count = 1;

        if (imgs != null) {
            count = count + imgs.size();
        }

        if (count >= maxCount) {
            return imgs.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GridViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_published_imgs, parent, false);

            viewHolder = new GridViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (GridViewHolder) convertView.getTag();
        }


        // Positions below the list size are image cells; the one position equal to the size is the
        // add cell.
        if (imgs != null && position < imgs.size() && position != imgs.size()) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

            bindImage(viewHolder.imageView, imgs.get(position), itemWidth, type_pic);

        } else {

            viewHolder.deleteButton.setVisibility(View.GONE);

            bindImage(viewHolder.imageView, "", itemWidth, type_add);
        }

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured for this bind, so the tap removes the
                // image at the index this view was last bound to.
                imgs.remove(position);//移除图片
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    //区分是否可以删除照片
    private static final int type_add = 0;
    private static final int type_pic = 1;

    /**
     * 动态设置图片大小
     *
     * @param imageView image
     * @param url       路径
     * @param size      大小
     */
    public void bindImage(ImageView imageView, String url, int size, int type) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;

        imageView.setPadding(0, 15, 15, 0);
        imageView.setLayoutParams(layoutParams);


        if (type == type_pic) {
            ImageLoader2.loadImage(imageView.getContext(), imageView, url, 0, R.drawable.mixin_default_dynamic_photo);

        } else {
            imageView.setImageResource(R.drawable.main_bg_add_group_portrait);
        }

    }

    /**
     * 根据屏幕宽度设置item高度
     */
    private void initItemWidth() {

        int screenWidth = ScreenUtils.getScreenWidth(XipinApplication.getInstance());

        // Subtracts 200 px of gaps and splits the rest into three columns. For example, a 1080 px
        // wide screen gives (1080 - 200) / 3 = 293 px.
        itemWidth = (screenWidth - 200) / 3;
    }

    public class GridViewHolder {

        public final ImageView imageView;
        public final Button deleteButton;

        public GridViewHolder(View view) {
            this.imageView = (ImageView) view.findViewById(R.id.iv_image);
            this.deleteButton = (Button) view.findViewById(R.id.bt_del);
        }
    }

}
