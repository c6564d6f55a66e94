// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

import org.json.JSONObject;

/** Plain text; extra carries an optional JSON string (system messages put their routing there). */
@MessageTag("IM:Text")
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        JSONObject o = fromJson(data);
        content = o.optString("content");
        extra = o.has("extra") ? o.optString("extra") : null;
    }

    public static TextMessage obtain(String content, String extra) {
        TextMessage m = new TextMessage(content);
        m.extra = extra;
        return m;
    }

    public String getContent() { return content; }

    @Override
    public String summary() {
        return content;
    }

    @Override
    public byte[] encode() {
        return toJson("content", content, "extra", extra);
    }
}
