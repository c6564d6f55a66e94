/*
 * Runs the sign-up screen. It collects phone, country code, SMS code, password, confirmation and
 * an optional invite code, validates them on the register click, and sends the request through a
 * presenter. The SMS and register calls share onSuccess and are told apart by request code: 1 for
 * the SMS code, 2 for registering. A successful SMS send starts a 60-second countdown that drives
 * the send button's label and enabled state through onTick and onFinish. After a successful
 * registration, when the host has set a RegisterCallback, a confirm dialog is shown whose positive
 * button passes phone, country code and country name to that callback.
 */
package quateza.lww.com.xipin.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.ydzl.woostalk.R;

import app.listener.CountDownListener;
import app.util.CountDownTimerUtil;
import app.util.JsonUtils;
import app.lib.base.util.contact.ContactItem;

import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.SelectCountryActivity;
import quateza.lww.com.xipin.activity.my.WebViewActivity;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.dialog.CommonDialogFragment;
import quateza.lww.com.xipin.presenter.friendrequest.FriendRequestPresenter;
import quateza.lww.com.xipin.presenter.grouprequest.GroupRequestPresenter;
import quateza.lww.com.xipin.ui.widget.ClearWriteEditText;

public class RegisterFragment extends BaseFragment implements CountDownListener {
    private ClearWriteEditText usernameEdit, passwordEdit, inviteCodeEdit;
    private TextView countryNameView, countryCodeView;
    private ClearWriteEditText phoneEdit;
    private ClearWriteEditText codeEdit;
    private Button sendCodeButton;
    private View registerButton;
    private String phone;
    private String countryCode;
    private String code;
    private String username;
    private String password;
    private String inviteCode;
    private CheckBox manCheckBox, womanCheckBox;
    private CountDownTimerUtil countDownTimer;
    /**
     * While true, the phone watcher keeps the send button disabled.
     */
    private boolean sending = false;
    private FriendRequestPresenter presenter;
    /**
     * Set by the host. Without it, no success dialog is shown after registration.
     */
    private RegisterCallback registerCallback;

    /**
     * Receives the values read from the screen when the success dialog is confirmed. The country
     * code arrives as displayed, with its leading plus sign when a country was picked.
     */
    public interface RegisterCallback {
        void onRegister(String phone, String countryCode, String countryName);
    }

    public void setRegisterCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_server_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_use_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_login).setOnClickListener(this);
        view.findViewById(R.id.tv_find_passsword).setOnClickListener(this);
        usernameEdit = (ClearWriteEditText) findView(R.id.cet_reg_username);
        passwordEdit = (ClearWriteEditText) findView(R.id.cet_reg_password);
        countryNameView = (TextView) findView(R.id.tv_reg_country_name);
        countryCodeView = (TextView) findView(R.id.tv_reg_country_code);
        ClearWriteEditText pass2Edit = (ClearWriteEditText) findView(R.id.cet_confirm_password);
        inviteCodeEdit = (ClearWriteEditText) findView(R.id.cet_invites_code);
        manCheckBox = (CheckBox) findViewWithClick(R.id.cb_select_man, true);
        womanCheckBox = (CheckBox) findViewWithClick(R.id.cb_select_woman, true);
        findViewWithClick(R.id.ll_reg_country_select, true);
        phoneEdit = (ClearWriteEditText) findView(R.id.cet_reg_phone);
        codeEdit = (ClearWriteEditText) findView(R.id.cet_reg_code);
        sendCodeButton = (Button) findViewWithClick(R.id.btn_reg_send_code, true);
        registerButton = findViewWithClick(R.id.btn_register, true);
        // The button stays disabled until the phone field has text. The watcher below re-checks
        // this on every edit.
        sendCodeButton.setEnabled(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !sending) {
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Register is enabled once the raw password has at least six characters, matching
                // the click-time minimum. For example, "abcde" (5 characters) keeps it disabled.
                if (s.length() > 5) {
                    registerButton.setEnabled(true);
                } else {
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        presenter = new FriendRequestPresenter(this);
        presenter.setRequestCode(1);
        // 60000 ms in total with 1000 ms ticks gives the 60-second resend wait.
        countDownTimer = new CountDownTimerUtil(60000, 1000);
        countDownTimer.setListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_reg_country_select://国家
                // Request code 1000 is matched in onActivityResult to read the chosen country.
                startActivityForResult(new Intent(getActivity(), SelectCountryActivity.class), 1000);
                break;
            case R.id.cb_select_man://男
                manCheckBox.setChecked(true);
                womanCheckBox.setChecked(false);
                break;
            case R.id.cb_select_woman://女
                manCheckBox.setChecked(false);
                womanCheckBox.setChecked(true);
                break;
            case R.id.btn_reg_send_code: {//发送注册验证码
                // These locals shadow the fields of the same name, so sending a code does not
                // change the values the register branch stores.
                String phone = phoneEdit.getText().toString().trim();
                String countryCode = countryCodeView.getText().toString().trim();
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    showToastById(R.string.seal_login_toast_phone_number_is_null);
                    return;
                }
                // Exactly 11 characters are required after trimming. For example, 10 digits shows
                // the error toast and nothing is sent.
                if (phoneEdit.getText().toString().trim().length() != 11) {
                    showToastById(R.string.erroe_phone);
                    return;
                }
                // The button is disabled before the request so that repeated taps do not send
                // twice. onSuccess re-enables it after a failed send, and onTick keeps it disabled
                // during the countdown.
                sendCodeButton.setEnabled(false);
                requestSmsCode(countryCode, phone);
                break;
            }
            case R.id.btn_register://注册
                // Every input is stored in the fields before validation, so the fields hold the
                // last attempt's values even when a check below fails.
                phone = phoneEdit.getText().toString().trim();
                countryCode = countryCodeView.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                username = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                inviteCode = inviteCodeEdit.getText().toString().trim();
                // The checks run in order and return at the first failure, so each tap shows at
                // most one toast.
                if (TextUtils.isEmpty(phone)) {
                    showToastById(R.string.seal_login_toast_phone_number_is_null);
                    phoneEdit.shake();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToastById(R.string.seal_login_toast_code_is_null);
                    codeEdit.shake();
                    return;
                }
                if (code.length() != 6) {
                    showToastById(R.string.erroe_code);
                    codeEdit.shake();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToastById(R.string.seal_login_toast_password_is_null);
                    passwordEdit.shake();
                    return;
                }
                // 6 to 24 characters inclusive are accepted. For example, a 25-character password
                // fails here.
                if (!(password.length() >= 6 && password.length() <= 24)) {
                    showToastById(R.string.hint_input_pwd);
                    return;
                }
                if (password.contains(" ")) {
                    showToastById(R.string.seal_login_toast_password_cannot_contain_spaces);
                    passwordEdit.shake();
                    return;
                }
                ClearWriteEditText pass2Edit = (ClearWriteEditText) findView(R.id.cet_confirm_password);
                // The confirmation is trimmed like the password. A mismatch only shakes the field
                // and shows no toast.
                if (!password.equals(pass2Edit.getText().toString().trim())) {
                    pass2Edit.shake();
                    return;
                }
                // An empty country code defaults to 86, and a displayed "+44" is sent as "44".
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = "86";
                } else if (countryCode.startsWith("+")) {
                    countryCode = countryCode.substring(1);
                }
                // The invite code is optional, but when given it must be exactly 8 characters.
                if (!TextUtils.isEmpty(inviteCode)) {
                    if (inviteCode.length() != 8) {
                        showToastById(R.string.inviter_code_hine_length);
                        return;
                    }
                }
                register(countryCode, phone, code, username, password);
                break;
            case R.id.tv_use_agreement://用户协议
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("weburl", "http://www.app-site.example/service_agreement.html");
                intent.putExtra("searchType", 1);
                startActivity(intent);
                break;
            case R.id.tv_server_agreement://服务协议
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("weburl", "http://www.app-site.example/agreement.html");
                intent1.putExtra("searchType", 2);
                startActivity(intent1);
                break;
            case R.id.tv_login://去登陆
                ((LoginActivity) getActivity()).switchTab(0);
                break;
            case R.id.tv_find_passsword://找回密码
                ((LoginActivity) getActivity()).switchTab(2);
                break;
            default:
                break;
        }

    }

    private void register(String countryCode, String phone, String code, String username, String password) {
        AppRequestEntity entity = new AppRequestEntity();
        // The phone number is sent as both username and telephone.
        entity.setUsername(phone);
        entity.setPassword(password);
        entity.setTelphone(phone);
        entity.setRegion(countryCode);
        entity.setTryCode(code);
        // The invite code is read from its field again. The same 8-character rule as on click
        // decides whether it is sent.
        String inviteCode = inviteCodeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteCode)) {
            if (inviteCode.length() == 8) {
                entity.setInviterId(inviteCode);
            }
        }
        // A new presenter with request code 2 routes its result to the register branch of
        // onSuccess.
        FriendRequestPresenter presenter1 = new FriendRequestPresenter(this);
        presenter1.setRequestCode(2);
        presenter1.register(entity);
    }

    private void requestSmsCode(String countryCode, String phone) {
        AppRequestEntity entity = new AppRequestEntity();
        entity.setTelphone(phone);
        // Every plus sign is stripped, e.g. "+86" becomes "86".
        entity.setRegion(countryCode.replace("+", ""));
        GroupRequestPresenter presenter = new GroupRequestPresenter(this);
        // Request code 1 routes the reply to the SMS branch of onSuccess.
        presenter.setRequestCode(1);
        presenter.sendSmsCode(entity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendCodeButton.setEnabled(false);
        // Whole seconds remain after integer division, e.g. 59400 ms shows 59 followed by the unit
        // suffix.
        sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getResources().getString(R.string.tv_get_code));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The chosen country arrives as a ContactItem under this key. Its code is
                    // displayed with a leading plus, which requestSmsCode and the register branch
                    // strip again.
                    ContactItem countryInfo = (ContactItem) data.getExtras().getSerializable("result_params_country_info");
                    countryNameView.setText(countryInfo.getName());
                    countryCodeView.setText("+" + countryInfo.getCode());
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (requestCode == 1) {
            // The reply is parsed from its string form. A send flag of "ok" starts the countdown.
            // Any other flag re-enables the button and shows the server's message.
            BaseResponseEntity responseEntity = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            if (responseEntity.getSendSmsFlag().equals("ok")) {
                countDownTimer.start();
            } else {
                sendCodeButton.setEnabled(true);
                showToast(responseEntity.getSendSmsMessage() + "");
            }
        } else if (requestCode == 2) {
            if (registerCallback != null) {
                // The values are read from the views again, so the country code passed on keeps
                // its plus sign, unlike the one sent in the request.
                showRegisterSuccessDialog(phoneEdit.getText().toString().trim(), countryCodeView.getText().toString().trim(), countryNameView.getText().toString().trim());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the timer and restoring the label here means leaving the screen ends the
        // countdown, so a new code can be requested on return.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getResources().getString(R.string.tv_get_code));
    }


    private void showRegisterSuccessDialog(String phone, String countryCode, String countryName) {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
        builder.setMessage(getResources().getString(R.string.register_success));
        builder.setButtons(R.string.confirm, R.string.cancel);
        builder.setListener(new CommonDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(View view, Bundle extras) {
                registerCallback.onRegister(phone, countryCode, countryName);
            }

            @Override
            public void onNegativeClick(View view, Bundle extras) {

            }
        });
        // The dialog is shown through the activity's fragment manager. Its negative button only
        // dismisses it.
        builder.build().show(getActivity().getSupportFragmentManager(), "logout_dialog");
    }

}
