// Stand-in for the app's backend, which cannot be reached: its own message type ("SYSTEM") for the
// notices it sends through the IM service about likes, comments and replies on a user's moments.
package stubserver;

import io.rong.imlib.model.MessageTag;
import io.rong.message.TextMessage;

/** Text and the extra JSON that routes a tap, like TextMessage, under the object name the app's push receiver knows. */
@MessageTag("SYSTEM")
public final class Notice extends TextMessage {
    Notice(String content, String extra) {
        super(toJson("content", content, "extra", extra));
    }

    public Notice(byte[] data) {
        super(data);
    }
}
