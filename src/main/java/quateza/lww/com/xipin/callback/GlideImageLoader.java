/*
 * Image engine for the image browser library: it loads each URL with Glide into the given
 * ImageView, center-cropped to fill it.
 */
package quateza.lww.com.xipin.callback;

import android.content.Context;
import android.widget.ImageView;

public class GlideImageLoader implements com.maning.imagebrowserlibrary.ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Fresh options are built on every call, so the crop setting applies only to this load.
        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> mRequestOptions = new com.bumptech.glide.request.RequestOptions();
        mRequestOptions.centerCrop();
        com.bumptech.glide.Glide.with(context).load(url).apply(mRequestOptions).into(imageView);
    }
}
