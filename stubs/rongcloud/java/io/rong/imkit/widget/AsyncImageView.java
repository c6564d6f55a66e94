// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for portraits. Local images (file, content, android.resource) are shown; remote
 * ones can't be fetched here, so the default image stands in for them.
 */
public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A file is decoded here: the host's ImageView cannot decode a file Uri on this API level. */
    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            setImageBitmap(android.graphics.BitmapFactory.decodeFile(uri.getPath()));
        } else {
            super.setImageURI(uri);
        }
    }

    public void setAvatar(String uri, int defaultResId) {
        String scheme = uri == null || uri.isEmpty() ? null : Uri.parse(uri).getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            setImageURI(Uri.parse(uri));
        } else {
            setImageResource(defaultResId);
        }
    }
}
