/*
 * Extension module that contributes one PokePlugin to private and group conversations only. Its
 * lifecycle and message callbacks are empty, and it provides no emoticon tabs.
 */
package quateza.lww.com.xipin.im.plugin;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PokeExtensionModule implements IExtensionModule {
	@Override
	public void onInit(String appKey) {

	}

	@Override
	public void onConnect(String token) {

	}

	@Override
	public void onAttachedToExtension(RongExtension extension) {

	}

	@Override
	public void onDetachedFromExtension() {

	}

	@Override
	public void onReceivedMessage(Message message) {

	}

	@Override
	public void onDisconnect() {

	}

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		// Every other conversation type gets null, not an empty list, so no poke plugin is offered
		// there.
		if(conversationType != Conversation.ConversationType.PRIVATE
				&& conversationType != Conversation.ConversationType.GROUP) {
			return null;
		}
		// A new PokePlugin is built on each call, but its send-time map is static, so the cooldown
		// carries across these instances.
		List<IPluginModule> pluginModules = new ArrayList<>();
		pluginModules.add(new PokePlugin());
		return pluginModules;
	}

	@Override
	public List<IEmoticonTab> getEmoticonTabs() {
		return null;
	}
}
