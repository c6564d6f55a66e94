/*
 * Every loadImage overload leads to the five-argument version, which adds a placeholder when one
 * is given and a centre-crop with rounded corners when the radius is positive. loadImageFitWidth
 * is a separate path that scales the image to a fixed pixel width. Both paths build their options
 * through withPlaceholder.
 */
package com.xipin;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading on Glide. Radii are in dp (0 = square corners); a placeholder id of 0 means none.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        // Uses the view's own context and square corners.
        loadImage(view.getContext(), view, url, 0, placeholder);
    }

    public static void loadImage(Context context, ImageView view, String url, int radius) {
        loadImage(context, view, url, radius, 0);
    }

    public static void loadImage(Context context, ImageView view, String url, int radius, int placeholder) {
        RequestOptions options = withPlaceholder(placeholder);
        if (radius > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            // The dp radius becomes pixels: radius 8 at density 2.75 gives (int) 22.0 = 22px.
            // Radius 1 at density 0.75 would truncate to 0, so Math.max raises it to 1 and the
            // radius stays positive.
            options = options.transform(new CenterCrop(), new RoundedCorners(Math.max(1, (int) (radius * density))));
        }
        // A null context falls back to the view's context.
        Glide.with(context != null ? context : view.getContext()).load(url).apply(options).into(view);
    }

    /** Scales the image to the given width in px, keeping its aspect ratio. */
    public static void loadImageFitWidth(ImageView view, String url, int width, int placeholder) {
        view.setAdjustViewBounds(true);
        // Glide loads the image at the given width and keeps its original height, and fitCenter
        // keeps the aspect ratio. Adjusting the view bounds lets the view's height follow the
        // drawable.
        RequestOptions options = withPlaceholder(placeholder).override(width, Target.SIZE_ORIGINAL).fitCenter();
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    private static RequestOptions withPlaceholder(int placeholder) {
        RequestOptions options = new RequestOptions();
        // The same drawable serves as both the placeholder and the error image, so a failed load
        // keeps showing it.
        return placeholder != 0 ? options.placeholder(placeholder).error(placeholder) : options;
    }
}
