package quateza.lww.com.xipin.im.message;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;

/**
 * A poke: a short text that makes the receiver's phone ring (see SealNotificationReceiver, which
 * looks for the object name "ST:PokeMsg").
 */
@MessageTag("ST:PokeMsg")
public class PokeMessage extends MessageContent {
    private final String content;

    private PokeMessage(String content) {
        this.content = content;
    }

    /** Decodes what encode() wrote. */
    public PokeMessage(byte[] data) {
        content = fromJson(data).optString("content");
    }

    public static PokeMessage obtain(String content) {
        return new PokeMessage(content == null ? "" : content);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String summary() {
        return content;
    }

    @Override
    public byte[] encode() {
        return toJson("content", content);
    }
}
