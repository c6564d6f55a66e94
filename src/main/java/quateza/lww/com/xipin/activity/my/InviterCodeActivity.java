/*
 * Lets the user enter an inviter code and save it to their account. If a code was already passed
 * in as the "invitationCode" extra, the screen shows it read-only and lists records fetched from
 * the server instead. The title bar's save button is enabled only while the input is exactly 8
 * characters long. Saving sends request code 1, and on an "ok" flag it copies the code into the
 * cached login info, persists it and raises the user-info-changed flag. The records request uses
 * code 2 and fills the adapter's backing list.
 */
package quateza.lww.com.xipin.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.MyInviterResponseEntity;
import com.quateza.baselibrary.view.SealTitleBar;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import quateza.lww.com.xipin.adapter.InviterAdapter;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.ui.widget.ClearWriteEditText;
import quateza.lww.com.xipin.utils.ShareAndQrUtils;

public class InviterCodeActivity extends BaseActivity {

    private ClearWriteEditText inviterInput;
    private RecyclerView inviterList;

    private MessageClient inviterPresenter;


    private String inviterCode;

    private TextView saveButton;

    private InviterAdapter inviterAdapter;
    /**
     * Passed to InviterAdapter when it is created. The screen refreshes the list by adding to this
     * list and then notifying the adapter.
     */
    List<MyInviterResponseEntity.BodyBean.RecordsBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_inviter_code, 1);
    }


    @Override
    protected void initData() {
        super.initData();

        inviterPresenter = new MessageClient(this);
        inviterList.setLayoutManager(new LinearLayoutManager(this));
        inviterAdapter = new InviterAdapter(records);
        inviterList.setAdapter(inviterAdapter);
        // 推荐我的人
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inviterCode = bundle.getString("invitationCode");
            // An existing code puts the screen into view mode: the input cannot take focus, the
            // clear icon and save button are hidden, and the records are requested.
            if (!TextUtils.isEmpty(inviterCode)) {
                inviterInput.setText(inviterCode);
                inviterInput.setFocusable(false);
                saveButton.setVisibility(View.GONE);
                inviterInput.setClearIconVisible(false);
                loadInviterRecords();
            }
        }

    }

    @Override
    protected void initView() {
        super.initView();
        SealTitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.inviter_code);
        saveButton = titleBar.getTvRight();
        saveButton.setText(R.string.seal_update_staccount_save);
        inviterList = (RecyclerView) findView(R.id.recyclerView_invitation_man);
        TextView myInviterCode = (TextView) findView(R.id.tv_inviter_code);
        inviterInput = (ClearWriteEditText) findView(R.id.cet_update_staccount);
        // The save button starts disabled, and the text watcher added in afterInit turns it on.
        ShareAndQrUtils.setButtonState(saveButton, false);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        saveButton.setOnClickListener(this);
        inviterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 8 enables saving, so 7 or 9 characters disable it
                // again. The characters themselves are not checked.
                if (editable.length() == 8) {
                    ShareAndQrUtils.setButtonState(saveButton, true);
                } else {
                    ShareAndQrUtils.setButtonState(saveButton, false);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //保存
            case R.id.tv_right:
                // The typed text is sent unchanged as the inviter id together with the account id.
                // Request code 1 marks the reply for the save branch.
                AppRequestEntity requestEntity = new AppRequestEntity();
                requestEntity.setUserAccountId(loginInfo.getUserInfo().getUserAccountId());
                requestEntity.setInviterId(inviterInput.getText().toString());
                inviterPresenter.setRequestCode(1);
                inviterPresenter.updateInviterId(requestEntity);
                break;
        }
    }

    @Override
    public void onSuccess(Object object, int code) {
        super.onSuccess(object, code);
        if (code == 1) {
            BaseResponseEntity response = JsonUtils.fromJson(object.toString(), BaseResponseEntity.class);
            String status = response.getUpdateInviterFlag();
            // On "ok" the entered code is written into the cached account, the login JSON is
            // persisted and the changed flag is raised before the screen finishes. Any other flag
            // leaves the screen open.
            if (status.equals("ok")) {
                loginInfo.getUserAccount().setInviterId(inviterInput.getText().toString());
                SessionManager.getInstance().saveUserInfo(JsonUtils.toJson(loginInfo));
                SessionManager.getInstance().setUserInfoChanged(true);
                finish();
            }
        } else if (code == 2) {
            MyInviterResponseEntity myInviterResponseEntity = JsonUtils.fromJson(object.toString(), MyInviterResponseEntity.class);
            List<MyInviterResponseEntity.BodyBean.RecordsBean> recordsBeanList = myInviterResponseEntity.getBody().getRecords();
            // A null or empty record list adds nothing, but the adapter is still notified.
            if (recordsBeanList != null && recordsBeanList.size() != 0) {
                records.addAll(recordsBeanList);
            }
            inviterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends an empty request entity under code 2. The reply is appended to records in onSuccess.
     */
    private void loadInviterRecords() {
        inviterPresenter.setRequestCode(2);
        AppRequestEntity requestEntity = new AppRequestEntity();
        inviterPresenter.getSalesmanPerformance(requestEntity);
    }
}
