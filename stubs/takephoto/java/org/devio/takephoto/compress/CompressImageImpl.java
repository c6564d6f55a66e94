// Stand-in for the photo library's compressor (org.devio.takephoto.compress.CompressImageImpl), which no
// registry serves: on a worker thread, each image is decoded with inSampleSize, scaled so its longest side is
// at most maxPixel, and re-encoded as JPEG (lowering quality until it is at most maxSize bytes) into the cache
// dir; images already within both limits are used as they are. The listener is told on the main thread.
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.devio.takephoto.model.TImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CompressImageImpl implements CompressImage {
    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    @Override
    public void compress() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try {
                if (images == null || images.isEmpty()) error = "no images to compress";
                else for (TImage image : images) compressOne(image);
            } catch (IOException | RuntimeException e) {
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            String failure = error;
            main.post(() -> {
                if (failure == null) listener.onCompressSuccess(images);
                else listener.onCompressFailed(images, failure);
            });
        }, "image-compress").start();
    }

    private static Bitmap decode(String path, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    private void compressOne(TImage image) throws IOException {
        String path = image.getOriginalPath();
        File source = path == null ? null : new File(path);
        if (source == null || !source.isFile()) throw new IOException("file not found: " + path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) throw new IOException("not an image: " + path);
        int maxPixel = config.getMaxPixel() > 0 ? config.getMaxPixel() : longest;
        if (longest <= maxPixel && source.length() <= config.getMaxSize()) {
            image.setCompressPath(path);
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (longest / (opts.inSampleSize * 2) >= maxPixel) opts.inSampleSize *= 2;
        Bitmap bitmap = decode(path, opts);
        if (bitmap == null) throw new IOException("cannot decode: " + path);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxPixel) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / side, bitmap.getHeight() * maxPixel / side, true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > config.getMaxSize() && quality > 0);
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "compressed");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        if (!config.isReserveRaw()) source.delete();
        image.setCompressPath(target.getPath());
    }
}
