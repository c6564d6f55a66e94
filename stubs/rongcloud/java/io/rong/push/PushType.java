// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.push;

/** Where a notification came from; here always from the local store. */
public enum PushType { LOCAL }
