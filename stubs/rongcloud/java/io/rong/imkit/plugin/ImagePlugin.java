// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import io.rong.common.FileUtils;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;

/** Picks an image with the system picker, copies it into app storage and sends it. */
public class ImagePlugin implements IPluginModule {
    private Context context;
    private Conversation.ConversationType type;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        // This stub returns null, so the button has no icon, unlike the SDK's image plugin, which
        // returns its own icon drawable.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_image);
    }

    protected String mimeType() {
        return "image/*";
    }

    protected MessageContent content(Uri copy, String name) {
        return ImageMessage.obtain(copy, copy, true);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        context = fragment.requireContext().getApplicationContext();
        type = extension.getConversationType();
        targetId = extension.getTargetId();
        // This stub opens the system content picker, unlike the SDK's plugin, which starts the
        // SDK's own picture selector screen.
        extension.startActivityForPluginResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType())
                .addCategory(Intent.CATEGORY_OPENABLE), 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri picked = data.getData();
        String name = picked.getLastPathSegment() == null ? "file" : new File(picked.getLastPathSegment()).getName();
        File copy = FileUtils.copy(context, picked, new File(context.getFilesDir(), "rc_media"), System.currentTimeMillis() + "_" + name);
        if (copy != null) {
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content(Uri.fromFile(copy), name)), null, null, null);
        }
    }
}
