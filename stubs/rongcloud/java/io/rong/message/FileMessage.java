// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/** A file by URI and name. */
@MessageTag("IM:File")
public class FileMessage extends MessageContent {
    private final String name;
    private final String uri;

    public static FileMessage obtain(Uri uri, String name) {
        return new FileMessage(name, uri.toString());
    }

    private FileMessage(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public FileMessage(byte[] data) {
        JSONObject o = fromJson(data);
        name = o.optString("name");
        uri = o.optString("uri");
    }


    @Override
    public String summary() {
        return name;
    }

    @Override
    public byte[] encode() {
        return toJson("name", name, "uri", uri);
    }
}
