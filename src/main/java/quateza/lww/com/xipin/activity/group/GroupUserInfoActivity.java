/*
 * Edits one member's group nickname, phone and description. The member bean and the group and
 * target ids come from the launching intent, and the three fields are prefilled with empty text in
 * place of nulls. Tapping the title bar's right button sends only the non-empty fields and copies
 * them into the bean. onSuccess returns that updated bean to the caller under "user_info" with
 * RESULT_OK.
 */
package quateza.lww.com.xipin.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.GroupMemberResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.group.ShopClient;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class GroupUserInfoActivity extends BaseActivity{

    private ShopClient presenter;

    private EditText nickNameEdit, phoneEdit, describeEdit;

    /**
     * The same object prefills the form, is changed in onClick before the request goes out, and is
     * returned on success.
     */
    private GroupMemberResponseEntity.GroupInfoBean.UsersBean userBean;

    private String groupId;
    private String targetId;

    @Override
    public void onSuccess(Object successData, int requestCode) {
        super.onSuccess(successData, requestCode);

        // Reuses the launching intent, so its original extras go back with the result, and
        // "user_info" is replaced by the edited bean.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userBean);
        intent.putExtras(bundle);
        // Runs on any success callback without reading successData, so the local edits are
        // returned as if the server had accepted them.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new ShopClient(this);

        groupId = getIntent().getStringExtra("group_id");
        targetId = getIntent().getStringExtra("target_id");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist, "user_info" must hold a UsersBean, since its getters are called
            // at once.
            userBean = (GroupMemberResponseEntity.GroupInfoBean.UsersBean) bundle.getSerializable("user_info");

            String nickName = userBean.getGroupMemberNickName();
            String phone = userBean.getGroupMemberTelphone();
            String describe = userBean.getGroupMemberComments();

            nickName = nickName == null ? "" : nickName;
            phone = phone == null ? "" : phone;
            // Concatenating with "" gives the same text, so this works like the two lines above.
            describe = describe == null ? "" : "" + describe;

            nickNameEdit.setText(nickName);
            phoneEdit.setText(phone);
            describeEdit.setText(describe);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_group_user_info, 1);
        SealTitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.seal_group_user_info_title);

        TextView tvRight = titleBar.getTvRight();
        tvRight.setText(R.string.seal_describe_more_btn_complete);

        // The button is enabled from the start, so tapping it with nothing changed still sends a
        // request.
        ShareAndQrUtils.setButtonState(tvRight, true);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

        nickNameEdit = findView(R.id.et_nick_name);
        phoneEdit = findView(R.id.et_phone);
        describeEdit = findView(R.id.edit_describe);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_right is the title bar's right-hand "complete" text registered in onCreate.
        if (v.getId() == R.id.tv_right) {
            String nickNameStr = nickNameEdit.getText().toString();
            String phoneStr = phoneEdit.getText().toString();
            String describeStr = describeEdit.getText().toString();

            AppRequestEntity entity = new AppRequestEntity();
            entity.setGroupId(groupId);
            // groupId and targetId always go into the request, even when they are null because the
            // extras were missing.
            entity.setGroupMemberId(targetId);

            // Only non-empty fields are sent and copied back to the member
            if (!TextUtils.isEmpty(nickNameStr)) {
                entity.setNewNickName(nickNameStr);
                userBean.setGroupMemberNickName(nickNameStr);
            }

            if (!TextUtils.isEmpty(phoneStr)) {
                entity.setMemberTelphone(phoneStr);
                userBean.setGroupMemberTelphone(phoneStr);
            }

            if (!TextUtils.isEmpty(describeStr)) {
                entity.setMemberDescribe(describeStr);
                userBean.setGroupMemberComments(describeStr);
            }

            // If the request fails, onSuccess never runs, and the bean keeps the edits in memory
            // without being returned.
            presenter.setRequestCode(1);
            presenter.updateMyMemberNickName(entity);
        }
    }
}
