// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The module registered from the start, offering the image and file plugins. Registering a
 * subclass replaces it. getPluginModules returns a new mutable list each time.
 */
public class DefaultExtensionModule implements IExtensionModule {
    @Override public void onInit(String appKey) { }
    @Override public void onConnect(String token) { }
    @Override public void onAttachedToExtension(RongExtension extension) { }
    @Override public void onDetachedFromExtension() { }
    @Override public void onReceivedMessage(Message message) { }
    @Override public void onDisconnect() { }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new ImagePlugin());
        list.add(new FilePlugin());
        return list;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }
}
