// Stand-in for ImageSelector (com.donkingliang.imageselector.utils.ImageSelector), which no registry serves:
// the builder that starts the picker activity and the result keys it answers with. Only what the app calls.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

public final class ImageSelector {
    /** Result extra: ArrayList&lt;String&gt; of the chosen image file paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Result extra: true when the image was just taken with the camera. */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";
    public static final String USE_CAMERA = "use_camera", IS_SINGLE = "is_single", CAN_PREVIEW = "can_preview",
            MAX_SELECT_COUNT = "max_select_count";

    private ImageSelector() {}

    public static ImageSelectorBuilder builder() { return new ImageSelectorBuilder(); }

    public static class ImageSelectorBuilder {
        private boolean useCamera, single, canPreview;
        private int maxSelectCount; // 0: no limit

        public ImageSelectorBuilder useCamera(boolean useCamera) { this.useCamera = useCamera; return this; }

        public ImageSelectorBuilder setSingle(boolean single) { this.single = single; return this; }

        public ImageSelectorBuilder canPreview(boolean canPreview) { this.canPreview = canPreview; return this; }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) { this.maxSelectCount = maxSelectCount; return this; }

        public void start(Activity activity, int requestCode) { activity.startActivityForResult(intent(activity), requestCode); }

        public void start(Fragment fragment, int requestCode) { fragment.startActivityForResult(intent(fragment.requireContext()), requestCode); }

        private Intent intent(Context context) {
            return new Intent(context, ImageSelectorActivity.class).putExtra(USE_CAMERA, useCamera).putExtra(IS_SINGLE, single)
                    .putExtra(CAN_PREVIEW, canPreview).putExtra(MAX_SELECT_COUNT, maxSelectCount);
        }
    }
}
