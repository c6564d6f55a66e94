// Stand-in for the photo library's compression settings (org.devio.takephoto.compress.CompressConfig), which
// no registry serves: the size in bytes and the longest side in pixels to compress down to.
package org.devio.takephoto.compress;

public class CompressConfig {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean reserveRaw = true;

    public int getMaxSize() { return maxSize; }

    public int getMaxPixel() { return maxPixel; }

    /** True: the original file is kept; false: it is deleted once its compressed copy is written. */
    public boolean isReserveRaw() { return reserveRaw; }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int bytes) { config.maxSize = bytes; return this; }

        public Builder setMaxPixel(int pixels) { config.maxPixel = pixels; return this; }

        public Builder enableReserveRaw(boolean reserveRaw) { config.reserveRaw = reserveRaw; return this; }

        public CompressConfig create() { return config; }
    }
}
