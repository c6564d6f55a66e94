/*
 * Base screen for editing one profile field: a subclass supplies the title, the request key, the
 * text to prefill and how to write the saved value back. initView wires the title bar's save
 * action to save(), which keeps the value in pendingValue and sends userInfoId plus the field
 * through UserInfoApi. onSuccess checks the update flag, reparses the stored login JSON, lets
 * apply() patch it and fill the result intent, saves it back, flags the session as changed and
 * finishes with RESULT_OK. save() must run before onSuccess, because onSuccess hands pendingValue
 * to apply().
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import java.util.HashMap;

import app.util.JsonUtils;
import app.util.SessionManager;
import lib.base.core.mvp.presenter.BasePresenter;
import quateza.lww.com.xipin.api.rest.userinfo.UserInfoApi;
import quateza.lww.com.xipin.base.BaseActivity;

/**
 * Edits one field of the user's profile: saves it with PUT userInfo/updateMyUserInfo, writes it
 * into the stored login JSON and returns it to the caller.
 */
abstract class UpdateFieldActivity extends BaseActivity {

    /**
     * Null when the layout has no et_update_value view; initView and initData then skip the text
     * field and add no save action.
     */
    protected EditText input;
    /**
     * Value from the latest save() call, kept until the response arrives; a second save before
     * then overwrites it.
     */
    private Object pendingValue;

    /** Title of the screen. */
    protected abstract int titleRes();

    /** The field's key in updateMyUserInfo. */
    protected abstract String fieldKey();

    /** Current value shown in the input. */
    protected abstract String currentValue(LoginResponseEntity.UserInfoBean userInfo);

    /** Puts the saved value into the stored user info and into the result intent. */
    protected abstract void apply(LoginResponseEntity.UserInfoBean userInfo, Object value, Intent result);

    protected int layoutRes() {
        return R.layout.activity_update_field;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(layoutRes(), 1);
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBar().setTitle(titleRes());
        input = findViewById(R.id.et_update_value);
        if (input != null) {
            getTitleBar().setRightAction(getString(R.string.seal_update_staccount_save), v -> {
                // Trimmed first, so input made only of spaces counts as empty and is refused.
                String value = input.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    showToastById(R.string.update_value_empty);
                    return;
                }
                save(value);
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (input != null && loginInfo != null) {
            input.setText(currentValue(loginInfo.getUserInfo()));
        }
    }

    protected void save(Object value) {
        pendingValue = value;
        HashMap<String, Object> body = new HashMap<>();
        body.put("userInfoId", loginInfo.getUserInfo().getId());
        body.put(fieldKey(), value);
        BasePresenter presenter = new BasePresenter(this) {
        };
        presenter.setRequestCode(1);
        showLoading(1);
        new UserInfoApi(presenter).updateUserInfo(JsonUtils.toJson(body));
    }

    @Override
    public void onSuccess(Object result, int code) {
        super.onSuccess(result, code);
        BaseResponseEntity response = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
        // Any flag other than "ok" leaves the stored data untouched and keeps the screen open, so
        // the user can try again.
        if (!"ok".equals(response.getUpdateFlag())) {
            showToastById(R.string.request_fail);
            return;
        }
        // Works on a fresh copy parsed from the session's login JSON, and that patched copy is
        // what gets saved back.
        LoginResponseEntity stored = JsonUtils.fromJson(SessionManager.getInstance().getLoginJson(), LoginResponseEntity.class);
        Intent data = new Intent();
        apply(stored.getUserInfo(), pendingValue, data);
        SessionManager.getInstance().saveUserInfo(JsonUtils.toJson(stored));
        SessionManager.getInstance().setUserInfoChanged(true);
        SessionManager.getInstance().setNeedRefresh(true);
        setResult(RESULT_OK, data);
        finish();
    }
}
