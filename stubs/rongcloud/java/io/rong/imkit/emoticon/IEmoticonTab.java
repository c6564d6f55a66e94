// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.emoticon;

/** An emoticon panel tab; the stand-in's input bar shows none. */
public interface IEmoticonTab {
}
