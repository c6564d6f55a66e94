/*
 * Runs the password-reset screen. The user picks a country, requests an SMS code for an
 * 11-character phone number, then submits the code and a new password typed twice. The send
 * request uses request code 1 and the reset request uses code 2, and both replies arrive in
 * onSuccess(Object, int). A send reply of "ok" starts a 60-second countdown, during which the send
 * button and phone field stay locked. A reset reply is passed to the ResetPasswordListener, if one
 * was set, along with the phone and country currently on screen.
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
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.presenter.grouprequest.GroupRequestPresenter;
import quateza.lww.com.xipin.api.presenter.goods.GoodsExtClient;
import quateza.lww.com.xipin.ui.widget.ClearWriteEditText;

/**
 * Implements CountDownListener so the timer built in initData drives the send button's label and
 * state.
 */
public class ResetPasswordFragment extends BaseFragment implements CountDownListener {
    private Button sendCodeButton;
    private ClearWriteEditText passwordEdit;
    private ClearWriteEditText confirmPasswordEdit;
    /**
     * Optional. It is set through setListener and only used when a reset reply arrives.
     */
    private ResetPasswordListener listener;
    private CountDownTimerUtil countDownTimer;
    private TextView countryCodeText;
    private TextView countryNameText;
    private ClearWriteEditText phoneEdit;
    private ClearWriteEditText codeEdit;

    @Override
    protected void initData() {
        // Set to 60 000 ms in total with a tick every 1 000 ms. It is started only by an "ok" send
        // reply.
        countDownTimer = new CountDownTimerUtil(1000 * 60, 1000);
        countDownTimer.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {   //处理成功返回的数据
            // Same picker handling as the login screen. A picked code 44 is shown as "+44", and
            // that text, "+" included, is read back when the reset reply arrives.
            if (requestCode == 1000) {
                Bundle results = data.getExtras();
                ContactItem contactItem = (ContactItem) results.getSerializable("result_params_country_info");
                countryNameText.setText(contactItem.getName());
                countryCodeText.setText("+" + contactItem.getCode());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        String phone;
        String code;
        String password;
        String confirmPassword;
        String countryCode;
        switch (v.getId()) {
            case R.id.tv_login:
                ((LoginActivity) getActivity()).switchTab(0);
                break;
            case R.id.tv_register:
                ((LoginActivity) getActivity()).switchTab(1);
                break;
            case R.id.btn_confirm:
                // The checks run in this order: phone, code, new password, its length,
                // confirmation, then match. The first failure shows its toast and returns, so each
                // tap shows at most one message.
                phone = phoneEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                countryCode = countryCodeText.getText().toString().trim();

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

               if(TextUtils.isEmpty(password)) {
                   showToastById(R.string.seal_login_toast_new_password_not_null);
                   passwordEdit.shake();
                   return;
                }
                // The length is taken from the trimmed string, so leading or trailing spaces do not
                // count toward the 6–24 range.
                if(password.length()<6||password.length()>24){
                    showToastById(R.string.hint_input_pwd);
                    return;
                }

                if (TextUtils.isEmpty(confirmPassword)) {
                    showToastById(R.string.seal_login_toast_confirm_password_not_null);
                    confirmPasswordEdit.shake();
                    return;
                }

                // Both values are compared after trimming, so "secret1 " and "secret1" count as
                // equal.
                if (!password.equals(confirmPassword)) {
                    showToastById(R.string.seal_login_toast_passwords_do_not_match);
                    return;
                }


                resetPassword(countryCode, phone, code, password);
                break;
            case R.id.btn_send_code:
                phone = phoneEdit.getText().toString().trim();
                countryCode = countryCodeText.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    showToastById(R.string.seal_login_toast_phone_number_is_null);
                    return;
                }else{
                    // Exactly 11 characters after trimming are required before any code is
                    // requested.
                    if(phoneEdit.getText().toString().trim().length()!=11){
                        showToastById(R.string.erroe_phone);
                        return;
                    }
                }
                // The button and phone field are disabled before the request so repeated taps cannot
                // send several codes. onFinish, onStop or a send reply other than "ok" enables them again.
                sendCodeButton.setEnabled(false);
                phoneEdit.setEnabled(false);
                sendSmsCode(countryCode, phone);
                break;
            case R.id.ll_country_select:
                intent = new Intent(getActivity(), SelectCountryActivity.class);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    public void onFinish() {
        sendCodeButton.setEnabled(true);
        phoneEdit.setEnabled(true);
        sendCodeButton.setText(getResources().getString(R.string.tv_get_code));
    }

    @Override
    public void onStop() {
        // Cancels a running countdown and unlocks the button and phone field, so returning to this
        // screen never leaves them stuck disabled.
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        sendCodeButton.setEnabled(true);
        phoneEdit.setEnabled(true);
        sendCodeButton.setText(getResources().getString(R.string.tv_get_code));
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
        // The views fetched with findViewWithClick here are the ones whose ids onClick switches
        // on.
        findViewWithClick(R.id.ll_country_select, true);
        findViewWithClick(R.id.tv_login, true);
        findViewWithClick(R.id.tv_register, true);
        countryNameText = (TextView) findView(R.id.tv_country_name);
        countryCodeText = (TextView) findView(R.id.tv_country_code);
        phoneEdit = (ClearWriteEditText) findView(R.id.cet_phone);
        codeEdit = (ClearWriteEditText) findView(R.id.cet_code);
        sendCodeButton = (Button) findViewWithClick(R.id.btn_send_code, true);
        passwordEdit = (ClearWriteEditText) findView(R.id.cet_password);
        confirmPasswordEdit = (ClearWriteEditText) findView(R.id.cet_confirm_password);
        Button finishButton = (Button) findViewWithClick(R.id.btn_confirm, true);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the send button whenever the phone field holds any text and disables it
                // when the field is empty. The 11-character rule is enforced separately in
                // onClick.
                if (s.length() > 0) {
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
    }

    private void sendSmsCode(final String countryCode, String num) {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setTelphone(num);
        // A new presenter is built for each send. Request code 1 sends its reply to the flag == 1
        // branch of onSuccess.
        GroupRequestPresenter presenter = new GroupRequestPresenter(this);
        presenter.setRequestCode(1);
        presenter.sendSmsCode(appRequestEntity);

    }


    private void resetPassword(final String countryCode, String num, String code, String newPassword) {

        // The request carries the phone number, SMS code and new password. Request code 2 sends
        // its reply to the flag == 2 branch of onSuccess.
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setTelphone(num);
        appRequestEntity.setTryCode(code);
        appRequestEntity.setNewPassword(newPassword);
        GoodsExtClient extClient = new GoodsExtClient(this);
        extClient.setRequestCode(2);
        extClient.updatePassword(appRequestEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findpwd;
    }

    public void setListener(ResetPasswordListener listener) {
        // Replaces any earlier listener, and passing null turns the result callback off.
        this.listener = listener;
    }

    /**
     * 重置密码结果
     */
    public interface ResetPasswordListener {
        /**
         * Receives the phone number, the country code as displayed (with its "+") and the country
         * name.
         */
        void onSubmit(String num, String countryCode, String countryName);
    }

    @Override
    public void onTick(long l) {
        // Shows whole seconds left: 42 800 ms becomes "42秒". Disabling the button on every tick
        // keeps it off for the whole count.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText((l / 1000) + "秒");
    }

    @Override
    public void onSuccess(Object result, int flag) {
        super.onSuccess(result, flag);
        // Send reply. "ok" starts the countdown. Anything else unlocks the button and phone field
        // and shows the server's message.
        if (flag == 1) {
            BaseResponseEntity  loginResponseEntity = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            if (loginResponseEntity.getSendSmsFlag().equals("ok")) {
                countDownTimer.start();
            } else {
                sendCodeButton.setEnabled(true);
                phoneEdit.setEnabled(true);
                showToast("" + loginResponseEntity.getSendSmsMessage());
            }
        } else if (flag == 2) {
            // Reset reply. The values are read from the screen when the reply arrives, not taken
            // from the request, and nothing happens when no listener is set.
            if (listener != null) {
                String num = phoneEdit.getText().toString().trim();
                String countryCode = countryCodeText.getText().toString().trim();
                String countryName = countryNameText.getText().toString().trim();
                listener.onSubmit(num, countryCode, countryName);
            }
        }
    }
}
