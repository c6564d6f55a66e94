/*
 * Creates a new group, or copies an existing one when the intent carries a non-empty "group_id".
 * Choosing a photo shows it, then asks portraitUploader for an upload token (code 3). The token
 * reply uploads the picture through FileUploader, and onText stores the uploaded file's URL. The
 * confirm button checks for a portrait and a valid name, then sends a create request (code 1) or a
 * copy request (code 4) through the ShopClient. A reply flag of "ok" updates local group info in
 * the IM layer, posts a creation message to the group, marks groups as changed in SessionManager
 * and closes the screen. The create path also opens the new group's chat first.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.CopyGroupResponseEntity;
import com.quateza.baselibrary.bean.response.CreateGroupresponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.SessionManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.callback.TextCallback;
import quateza.lww.com.xipin.presenter.complaint.LogoutPresenter;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.dialog.PhotoPickerDialog;
import quateza.lww.com.xipin.utils.FileUploader;
import quateza.lww.com.xipin.utils.ImManager;

public class CreateGroupActivity extends BaseActivity implements TextCallback {
    private AsyncImageView portraitView;

    private Uri portraitUri;
    private ShopClient presenter;
    private String portraitUrl;
    /**
     * Read from "id_list" only in create mode; it may be null, and it is sent as is as the member
     * list.
     */
    private ArrayList<String> memberIds;
    private String groupName;
    /**
     * A non-empty value switches createGroup to the copy request.
     */
    private String groupId;
    private EditText groupNameInput;
    private LogoutPresenter portraitUploader;

    /**
     * Rejects any inserted text that contains a character in the surrogate ranges or U+2600 to
     * U+27FF. Returning "" drops the whole insertion, so pasting "ab☀" adds nothing. Returning
     * null keeps the input unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher( source );
            if (emojiMatcher.find()){
                showToastById(R.string.nonsupport);
                return "";
            }
            return null;
        }
    };

    @Override
    protected void initData() {
        super.initData();
        presenter = new ShopClient(this);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        if (TextUtils.isEmpty(groupId)) {
            memberIds = intent.getStringArrayListExtra("id_list");
            boolean is_result = intent.getBooleanExtra("create_group_return_result", false);
            if (memberIds!=null && memberIds.size()==0) {
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        portraitUploader = new LogoutPresenter(this);
        groupNameInput = (EditText) this.findViewById(R.id.main_et_create_group_name);
        groupNameInput.setHint(getString(R.string.profile_group_name_word_limit_format, 2, 10));
        // The length filter caps input at 10 UTF-16 characters, matching the 10 in the hint and in
        // createGroup.
        groupNameInput.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(10)});
        portraitView = (AsyncImageView) this.findViewById(R.id.main_iv_create_group_portrait);
        portraitView.setOnClickListener(this);
        this.findViewById(R.id.main_btn_confirm_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.main_btn_confirm_create) {
            createGroup();
        }else if (id == R.id.main_iv_create_group_portrait){
            pickPortrait();
        }
    }

    /**
     * Checks run in order: portrait, then name length, then the emoji rule. Until the upload reply
     * sets portraitUrl, pressing confirm only shows a toast. The name is trimmed first, so " ab "
     * passes as the 2-character "ab". An emoji name must be at least 4 characters long.
     */
    private void createGroup() {

        final String groupName = groupNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(portraitUrl)){
            showToast(getString(R.string.set_group_header));
            return;
        }
        if (groupName.length() < 2 || groupName.length() > 10) {
            final String content = getString(R.string.profile_group_name_word_limit_format, 2, 10);
            showToast(content);
            return;
        }
        if (AndroidEmoji.isEmoji(groupName) && groupName.length()<4) {
            final String content = getString(R.string.profile_group_name_emoji_too_short);
            showToast(content);
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            // Stored so the create reply can use the name the user entered.
            this.groupName = groupName;
            AppRequestEntity entity = new AppRequestEntity();
            entity.setGroupName(groupName);
            entity.setGroupCover(portraitUrl);
            entity.setMembers(memberIds);
            entity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
            presenter.setRequestCode(1);
            presenter.createGroup(entity);
        } else {
            this.groupName = groupName;
            copyGroup();
        }

    }

    /**
     * Sends the source group id, the new name and the uploaded cover, with the current user as the
     * operating account.
     */
    private void copyGroup() {
        presenter.setRequestCode(4);
        AppRequestEntity entity = new AppRequestEntity();
        entity.setGroupId(groupId);
        entity.setGroupName(groupName);
        entity.setGroupCover(portraitUrl);
        entity.setOptUserAccountId(loginInfo.getUserInfo().getUserAccountId());
        presenter.copyToNewGroup(entity);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_create_group, 1);
        getTitleBar().setTitle(R.string.seal_main_title_create_group);
        Intent intent = getIntent();
        if (intent==null){

        }
    }

    /**
     * Only the token request happens here; the upload waits for the code-3 reply, which needs
     * portraitUri set first.
     */
    private void pickPortrait() {
        PhotoPickerDialog.Builder dialog = new PhotoPickerDialog.Builder();
        dialog.setOnPhotoSelectedListener(str -> {
            portraitView.setImageURI(str);
            this.portraitUri = str;
            portraitUploader.setRequestCode(3);
            portraitUploader.fetchUploadToken();
        });
        dialog.build().show(getSupportFragmentManager(), null);
    }

    /**
     * An empty result leaves portraitUrl as it was, so an earlier upload or null remains.
     */
    @Override
    public void onText(String result) {
        if (!TextUtils.isEmpty(result)){
            portraitUrl = FileUploader.fileUrl(result);
        }
    }

    @Override
    public void onSuccess(Object result, int mWhat) {
        super.onSuccess(result, mWhat);
        if (mWhat==3){
            BaseResponseEntity entity = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            String token = entity.getEasyUploadToken();
            // Uploads only if a picture has been chosen; the upload result arrives in onText.
            if (portraitUri!=null){
                FileUploader.uploadPortrait(2,portraitUri,token,this);
            }
        }else if (mWhat==1){
            CreateGroupresponseEntity entity = JsonUtils.fromJson(result.toString(), CreateGroupresponseEntity.class);
            // Any flag other than "ok" leaves the screen open with no message.
            if (entity.getAddGroupFalg().equals("ok")){
                onGroupCreated(entity.getGroup());
            }
        }else if (mWhat==4){
            CopyGroupResponseEntity entity = JsonUtils.fromJson(result.toString(), CopyGroupResponseEntity.class);
            if (entity.getCopyNewGroupFlag().equals("ok")){
                CopyGroupResponseEntity.NewGroupBean newGroup = entity.getNewGroup();
                String groupCover = newGroup.getGroupCover();
                String groupId = newGroup.getId();
                String groupName = newGroup.getGroupName();
                //更新本地数据
                ImManager.getInstance().refreshGroupInfo(groupId,groupName,Uri.parse(portraitUrl));//组名称
                ImManager.getInstance().sendCustomGroupMessage(groupId,loginInfo.getUserInfo().getNickName()+"创建了群组");
                SessionManager.getInstance().setGroupChanged(true);
                finish();
            }
        }
    }

    /**
     * Uses the name typed on this screen rather than a name from the reply, and passes a null Uri
     * when the reply has no cover.
     */
    private void onGroupCreated(CreateGroupresponseEntity.GroupBean group) {
        LogUtils.logDebug("aaaaa"+group.getGroupCover()+"----");
        //更新本地数据
        ImManager.getInstance().refreshGroupInfo(group.getId(),groupName,group.getGroupCover() == null ? null : Uri.parse(group.getGroupCover()));//组名称
        ImManager.getInstance().sendCustomGroupMessage(group.getId(),loginInfo.getUserInfo().getNickName()+"创建了群组");
        SessionManager.getInstance().setGroupChanged(true);
        // The chat is opened before finish, so the user lands in the new group's conversation.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, group.getId(), groupName);
        finish();
    }
}
