// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imageloader.core;

import android.widget.ImageView;

/** The SDK's image loader. Remote images can't be fetched here, so nothing loads or is cached. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final DiskCache diskCache = new DiskCache();

    public static class DiskCache {
        /** The cached file for an image URI, or null; nothing is ever downloaded into it. */
        public java.io.File get(String imageUri) {
            return null;
        }
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    /** Stops a pending load into view; no load is ever pending. */
    public void cancelDisplayTask(ImageView view) {
    }
}
