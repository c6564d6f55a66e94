// Stand-in for the image browser library's engine interface (com.maning.imagebrowserlibrary.ImageEngine),
// which no registry serves: the browser asks the app to load one image URL into a view.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
