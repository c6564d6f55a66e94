// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imlib.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Body of a message. A subclass encodes itself to bytes and has a public constructor taking those
 * bytes back (Message uses the pair to cross a Parcel), and names itself with {@link MessageTag}.
 */
public abstract class MessageContent {
    public abstract byte[] encode();

    /** Text shown in conversation lists and matched by message search; null if it has none. */
    public String summary() {
        return null;
    }

    public String getObjectName() {
        MessageTag tag = getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : getClass().getSimpleName();
    }

    /** Helper for subclasses: key/value pairs to JSON bytes (null values are left out). */
    protected static byte[] toJson(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) o.putOpt((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Helper for subclasses: the JSON object encoded in data (empty if it is not JSON). */
    protected static JSONObject fromJson(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            return new JSONObject();
        }
    }
}
