// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.push;

public class RongPushClient {
    /** Same constants as the client's conversation types. */
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE
    }
}
