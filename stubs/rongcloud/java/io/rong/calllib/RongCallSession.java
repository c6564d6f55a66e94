// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.calllib;

/** A call in progress. */
public class RongCallSession {
    private final long startTime;
    private final RongCallCommon.CallMediaType mediaType;

    public RongCallSession(long startTime, RongCallCommon.CallMediaType mediaType) {
        this.startTime = startTime;
        this.mediaType = mediaType;
    }

    public long getStartTime() { return startTime; }
    public RongCallCommon.CallMediaType getMediaType() { return mediaType; }
}
