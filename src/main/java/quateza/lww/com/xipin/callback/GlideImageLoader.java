package quateza.lww.com.xipin.callback;

import android.content.Context;
import android.widget.ImageView;

public class GlideImageLoader implements com.maning.imagebrowserlibrary.a {

    @Override
    public void a(Context context, String url, ImageView imageView) {
        com.bumptech.glide.t.a<com.bumptech.glide.t.f_2> mRequestOptions = new com.bumptech.glide.t.f_2();
        mRequestOptions.c();
        com.bumptech.glide.e_2.e(context).a(url).a(mRequestOptions).a(imageView);
    }
}
