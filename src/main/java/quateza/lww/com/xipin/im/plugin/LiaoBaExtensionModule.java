/*
 * Customises Rong's default extension module: it takes the default plugin list for a conversation
 * type, drops every FilePlugin and appends a LiaoBa plugin. It also holds the extension's input
 * EditText from attach until detach.
 */
package quateza.lww.com.xipin.im.plugin;

import android.widget.EditText;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class LiaoBaExtensionModule extends DefaultExtensionModule {

    private EditText mEditText;

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {


        List<IPluginModule> moduleList = super.getPluginModules(conversationType);
        /**
         * 移除文件插件，并添加自定义插件模块。
         */

        ListIterator<IPluginModule> iter = moduleList.listIterator();
        // Removal goes through the ListIterator so the list can change while it is walked;
        // removing through the list inside a for-each loop would throw
        // ConcurrentModificationException.
        while (iter.hasNext()) {
            IPluginModule module = iter.next();
            if (module instanceof FilePlugin) {
                iter.remove();
            }
        }


        // Added after the filtering loop, so LiaoBa ends up last in the list.
        moduleList.add(new LiaoBa());

        return moduleList;
    }

    @Override
    public void onAttachedToExtension(final RongExtension extension) {

        super.onAttachedToExtension(extension);

        mEditText = extension.getInputEditText();


    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
        // Cleared after the parent detaches, so no view outlives the extension.
        mEditText = null;

    }

}
