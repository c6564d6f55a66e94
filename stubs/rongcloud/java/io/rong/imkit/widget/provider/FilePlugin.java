// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.R;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;

/** Like the image plugin, for any file; sends a FileMessage. */
public class FilePlugin extends ImagePlugin {
    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_file);
    }

    @Override
    protected String mimeType() {
        return "*/*";
    }

    @Override
    protected MessageContent content(Uri copy, String name) {
        return FileMessage.obtain(copy, name);
    }
}
