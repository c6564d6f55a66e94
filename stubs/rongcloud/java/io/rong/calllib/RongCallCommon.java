// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType { AUDIO, VIDEO }
}
