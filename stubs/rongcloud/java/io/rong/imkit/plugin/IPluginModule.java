// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

/** A button of the input bar's plugin row. */
public interface IPluginModule {
    Drawable obtainDrawable(Context context);
    String obtainTitle(Context context);
    void onClick(Fragment currentFragment, RongExtension extension);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
