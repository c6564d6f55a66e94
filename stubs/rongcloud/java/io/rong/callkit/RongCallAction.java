// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.callkit;

/** The action extra of a call screen intent. */
public enum RongCallAction {
    ACTION_OUTGOING_CALL("outgoing");

    private final String name;

    RongCallAction(String name) { this.name = name; }

    public String getName() { return name; }
}
