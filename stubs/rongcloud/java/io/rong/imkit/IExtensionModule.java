// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/** A module registered with RongIM.registerExtensionModule: adds plugins to the chat input bar. */
public interface IExtensionModule {
    void onInit(String appKey);
    void onConnect(String token);
    void onAttachedToExtension(RongExtension extension);
    void onDetachedFromExtension();
    void onReceivedMessage(Message message);
    void onDisconnect();
    /** Plugins for the input bar of a conversation of this type; null for none. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
    List<IEmoticonTab> getEmoticonTabs();
}
