// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * The chat input bar (layout rc_fr_conversation): a text field, a send button, and a "+" button
 * that opens the row of plugins the registered extension modules offer for this conversation type.
 */
public class RongExtension extends LinearLayout {
    private EditText input;
    private LinearLayout plugins;
    private ConversationFragment fragment;
    private Conversation.ConversationType type;
    private String targetId;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        input = findViewById(R.id.rc_edit_text);
        plugins = findViewById(R.id.rc_plugins);
        findViewById(R.id.rc_send).setOnClickListener(v -> send());
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v ->
                plugins.setVisibility(plugins.getVisibility() == VISIBLE ? GONE : VISIBLE));
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') RongMentionManager.getInstance().onAtTyped(type, targetId);
            }
        });
    }

    /** Shows this conversation's plugins and attaches the extension modules. */
    public void bind(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        unbind();
        this.fragment = fragment;
        this.type = type;
        this.targetId = targetId;
        plugins.removeAllViews();
        // Only plugins are gathered here and getEmoticonTabs is never called, so this stub's input
        // bar has no emoticon panel, whereas the SDK's input bar builds its emoji panel from the
        // modules' tabs.
        for (IExtensionModule module : RongIM.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) for (IPluginModule p : list) addPlugin(p);
        }
        RongMentionManager.getInstance().attach(input);
    }

    public void unbind() {
        if (fragment == null) return;
        for (IExtensionModule module : RongIM.getInstance().getExtensionModules()) module.onDetachedFromExtension();
        RongMentionManager.getInstance().attach(null);
        fragment = null;
    }

    private void addPlugin(IPluginModule plugin) {
        TextView button = new TextView(getContext());
        button.setText(plugin.obtainTitle(getContext()));
        Drawable icon = plugin.obtainDrawable(getContext());
        button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(v -> plugin.onClick(fragment, this));
        plugins.addView(button);
    }

    private void send() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || fragment == null) return;
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, new TextMessage(text)), null, null, null);
        input.setText("");
    }

    /** Starts intent from the chat screen; its result goes to plugin.onActivityResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        fragment.startActivityForPluginResult(intent, requestCode, plugin);
    }

    public EditText getInputEditText() { return input; }
    public String getTargetId() { return targetId; }
    public Conversation.ConversationType getConversationType() { return type; }

    public void collapseExtension() {
        plugins.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
