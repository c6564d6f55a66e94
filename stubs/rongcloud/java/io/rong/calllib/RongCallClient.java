// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.calllib;

/** Calls need the SDK's media servers, which can't be reached, so no call is ever in progress. */
public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** The call in progress, or null. */
    public RongCallSession getCallSession() {
        return null;
    }
}
