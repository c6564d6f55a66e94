// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/** An image by URI. The URIs are kept as strings so the content serializes as plain JSON. */
@MessageTag("IM:Image")
public class ImageMessage extends MessageContent {
    private String thumbUri;
    private String localUri;
    private boolean full;

    public static ImageMessage obtain(Uri thumb, Uri local, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumbUri = thumb == null ? null : thumb.toString();
        m.localUri = local == null ? null : local.toString();
        m.full = isFull;
        return m;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject o = fromJson(data);
        thumbUri = o.optString("thumbUri", null);
        localUri = o.optString("localUri", null);
        full = o.optBoolean("full");
    }

    public Uri getThumUri() { return thumbUri == null ? null : Uri.parse(thumbUri); }
    public Uri getLocalUri() { return localUri == null ? null : Uri.parse(localUri); }

    @Override
    public byte[] encode() {
        return toJson("thumbUri", thumbUri, "localUri", localUri, "full", full);
    }
}
