// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Only tested with instanceof by the app; this stand-in sends no such messages. */
public abstract class SightMessage extends MessageContent {
}
