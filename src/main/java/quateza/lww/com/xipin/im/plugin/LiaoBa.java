/*
 * Placeholder plugin for the Rong input extension whose title is the fixed text "test". It
 * supplies no icon, and clicks and activity results do nothing.
 */
package quateza.lww.com.xipin.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class LiaoBa
        implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        // Returns null, so the extension gets no drawable for this plugin.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return "test";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }
}
