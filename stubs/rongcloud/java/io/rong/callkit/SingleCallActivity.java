// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/**
 * The call screen the SINGLEAUDIO/SINGLEVIDEO actions open. The SDK's media servers can't be
 * reached, so it names the callee, says the call can't be connected, and hangs up on request.
 */
public class SingleCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra("targetId");
        UserInfo info = target == null ? null : RongUserInfoManager.getInstance().getUserInfo(target);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(info != null && info.getName() != null ? info.getName() : target);
        TextView state = new TextView(this);
        state.setText(R.string.rc_voip_call_unreachable);
        Button hangUp = new Button(this);
        hangUp.setId(R.id.rc_voip_call_hang_up);
        hangUp.setText(R.string.rc_voip_hang_up);
        hangUp.setOnClickListener(v -> finish());
        root.addView(name);
        root.addView(state);
        root.addView(hangUp);
        setContentView(root);
    }
}
