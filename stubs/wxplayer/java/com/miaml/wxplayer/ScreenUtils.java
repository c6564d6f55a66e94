// Stand-in for the wxplayer library's ScreenUtils (com.miaml.wxplayer), which no registry serves.
package com.miaml.wxplayer;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {}

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
