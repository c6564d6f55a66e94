/*
 * Renders a zxing BitMatrix as an ARGB_8888 bitmap with the same width and height as the matrix,
 * painting set bits black and clear bits white.
 */
package com.quateza.baselibrary.utils.qrcode.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

/** Turns a zxing BitMatrix into a black-on-white bitmap, one pixel per module. */
public class BarcodeEncoder {

    public Bitmap createBitmap(BitMatrix matrix) {
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: in a matrix 4 wide, module (1, 2) lands at index 2*4+1 = 9, which
            // matches the stride of width passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
