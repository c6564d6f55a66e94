/*
 * Edits the notice of one group and publishes it. onCreate takes the group id from the target_id
 * extra and the current notice from group_notice, and closes the screen when the intent or the id
 * is missing. The text watcher keeps the Done button enabled only for non-empty text and holds the
 * text to 100 characters. Done sends updateGroup with code 4; when the reply's update flag is
 * "ok", the notice is also posted as a text message to the group conversation and returned to the
 * caller under group_notice before the screen closes.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class GroupNoticeActivity extends BaseActivity {

    private SealTitleBar titleBar;
    private TextView tv_right;
    private EditText et_group_notice;
    private String groupId;
    private ShopClient shopClient;
    /**
     * Notice passed in by the caller, used only to prefill the editor in initData.
     */
    private String groupNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }
        groupId = intent.getStringExtra("target_id");
        groupNotice = intent.getStringExtra("group_notice");
        if (groupId == null) {
            finish();
            return;
        }
        // The layout is inflated only once both checks have passed.
        initLayout(R.layout.activity_group_notice, 1);
    }

    @Override
    protected void initData() {
        super.initData();
        shopClient = new ShopClient(this);
        // An empty or missing notice leaves the editor blank, so the Done button stays disabled.
        if (!TextUtils.isEmpty(groupNotice)) {
            et_group_notice.setText(groupNotice);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = getTitleBar();
        titleBar.setTitle(R.string.profile_group_notice);
        tv_right = titleBar.getTvRight();
        tv_right.setText(R.string.common_done);
        tv_right.setOnClickListener(this);
        // Done starts disabled; the text watcher below switches it as text comes and goes.
        ShareAndQrUtils.setButtonState(tv_right, false);


        et_group_notice = (EditText) findViewById(R.id.profile_et_group_notice);
        et_group_notice.addTextChangedListener(new TextWatcher() {

            // Last accepted text, at most 100 characters. Inside afterTextChanged the parameter s
            // shadows this field, so the field is reached as this.s.
            private String s = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ShareAndQrUtils.setButtonState(tv_right, false);
                } else {
                    ShareAndQrUtils.setButtonState(tv_right, true);
                }
                String content = et_group_notice.getText().toString();
                // Over the limit the edit is undone by restoring the last accepted text, with the
                // cursor one back from where it was, clamped to that text's length. For example,
                // typing one character at position 50 of a 100-character notice gives 101
                // characters and a cursor at 51, so the text reverts and the cursor goes to 50.
                if (content.length() > 100) {
                    int editEnd = et_group_notice.getSelectionStart() - 1;
                    // This setText runs the watcher again with the listener still attached; that
                    // nested call takes the else branch, because the restored text fits the limit.
                    et_group_notice.setText(this.s);
                    if (editEnd <= this.s.length()) {
                        et_group_notice.setSelection(editEnd);
                    } else {
                        et_group_notice.setSelection(this.s.length());
                    }
                    showToastById(R.string.profile_group_notice_content_over_max_length);
                } else {
                    this.s = content;
                    if (s != null) {
                        int power_start = et_group_notice.getSelectionStart();
                        int power_end = et_group_notice.getSelectionEnd();
                        // The listener is detached while the emoji-converted text is written back,
                        // so this setText does not call afterTextChanged again; the saved
                        // selection is restored afterwards because setText moves the cursor.
                        et_group_notice.removeTextChangedListener(this);
                        et_group_notice.setText(AndroidEmoji.ensure(s.toString()));
                        et_group_notice.addTextChangedListener(this);
                        et_group_notice.setSelection(power_start, power_end);
                    }
                }
            }
        });
    }

    public void sendGroupNotice() {
        //发送一条群公告
        TextMessage content = new TextMessage("@所有人" + "  " + et_group_notice.getText().toString());
        // The notice goes to the group conversation with an @-all tag and two spaces in front of
        // it. All three callbacks are empty, so whether it was delivered has no effect on this
        // screen.
        RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, content), null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_right) {
            String groupNoticeContent = et_group_notice.getText().toString();
            // Blank text sends nothing, matching the disabled Done button.
            if (!TextUtils.isEmpty(groupNoticeContent)) {
                AppRequestEntity request = new AppRequestEntity();
                request.setGroupId(groupId);
                request.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                request.setGroupNotice(groupNoticeContent);
                // Code 4 marks the reply to this update; onSuccess parses every reply the same way
                // regardless of sign.
                shopClient.setRequestCode(4);
                shopClient.updateGroup(request);
            }
        }
    }

    @Override
    public void onSuccess(Object data, int sign) {
        super.onSuccess(data, sign);
        // Any non-null reply is parsed as a BaseResponseEntity, since updateGroup is the only
        // request this screen sends.
        if (data != null) {
            BaseResponseEntity responseEntity = JsonUtils.fromJson(data.toString(), BaseResponseEntity.class);
            String updateGroupInfoFlag = responseEntity.getUpdateGroupInfoFlag();
            if (updateGroupInfoFlag.equals("ok")) {
                // The group message is sent only after the server accepts the update; any other
                // flag keeps the screen open.
                sendGroupNotice();
                // Reuses the launching intent as result data, so the caller gets back its own
                // extras with group_notice overwritten by the saved text.
                Intent data1 = getIntent();
                data1.putExtra("group_notice", et_group_notice.getText().toString());
                setResult(RESULT_OK, data1);
                finish();
            }
        }
    }
}
