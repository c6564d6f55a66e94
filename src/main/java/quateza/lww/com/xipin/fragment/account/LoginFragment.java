/*
 * Runs the phone-and-password login screen. onClick checks the input and sends either an SMS-code
 * request (request code 1) or a login request (request code 2). Both replies come back through
 * onSuccess(Object, int), keyed by that code. A login reply saves the session data, shows loading
 * and starts an ImManager connect. That connect reports back through onSuccess(String) or
 * onError(int), and on success HomeActivity replaces the hosting activity. The send-code button
 * stays disabled while a request or the 60-second countdown runs.
 */
package quateza.lww.com.xipin.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.BaseResponseEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.listener.CountDownListener;
import app.util.CountDownTimerUtil;
import app.util.JsonUtils;
import app.util.SessionManager;
import app.lib.base.util.contact.ContactItem;

import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.LoginActivity;
import quateza.lww.com.xipin.activity.SelectCountryActivity;
import quateza.lww.com.xipin.activity.my.WebViewActivity;
import quateza.lww.com.xipin.base.BaseFragment;
import quateza.lww.com.xipin.callback.ResultCallback;
import quateza.lww.com.xipin.presenter.grouprequest.GroupRequestPresenter;
import quateza.lww.com.xipin.api.presenter.goods.GoodsClient;
import quateza.lww.com.xipin.service.MyIntentService;
import quateza.lww.com.xipin.ui.widget.ClearWriteEditText;
import quateza.lww.com.xipin.utils.ImManager;

/**
 * Implements ResultCallback<String> so the fragment itself can be passed to ImManager.connect, and
 * CountDownListener so the countdown timer can drive the send-code button.
 */
public class LoginFragment extends BaseFragment implements ResultCallback<String>, CountDownListener {
    private ClearWriteEditText phoneEdit;
    private ClearWriteEditText passwordEdit;
    /**
     * Created once in initData with this fragment as receiver and reused for every login attempt.
     */
    private GoodsClient loginRequest;
    private TextView countryNameText;
    private TextView countryCodeText;
    private ClearWriteEditText codeEdit;
    private Button sendCodeButton;
    /**
     * Set to 60 000 ms with 1 000 ms ticks, and started only when a send reply carries the flag
     * "ok".
     */
    private CountDownTimerUtil countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getLoadingMode(0);
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    /**
     * 账号密码登录
     *
     * @param num         账号
     * @param password    密码
     */
    private void loginWithPassword(final String smsCode, String num, String password) {

        // Builds the request from the account and password only. Request code 2 sends its reply to
        // the flag == 2 branch of onSuccess(Object, int).
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setUsername(num);
        appRequestEntity.setPassword(password);
        loginRequest.setRequestCode(2);
        loginRequest.login(appRequestEntity);
    }

    private void sendSmsCode(String num) {
        AppRequestEntity appRequestEntity = new AppRequestEntity();
        appRequestEntity.setTelphone(num);
        // A new presenter is built for each send, with this fragment as receiver. Request code 1
        // sends its reply to the flag == 1 branch of onSuccess(Object, int).
        GroupRequestPresenter presenter = new GroupRequestPresenter(this);
        presenter.setRequestCode(1);
        presenter.sendSmsCode(appRequestEntity);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }


    /**
     * Reached when the ImManager connect started in the login branch succeeds, because this
     * fragment is its callback. It hides the loading shown before connect, starts MyIntentService
     * with action "rongyun", then opens HomeActivity and finishes the hosting activity so Back
     * does not return to login.
     */
    @Override
    public void onSuccess(String userId) {
        hideLoading(3);
        Intent intent = new Intent(getActivity(), MyIntentService.class);
        intent.setAction("rongyun");
        getActivity().startService(intent);
        startActivity(new Intent(getContext(), HomeActivity.class));
        getActivity().finish();

    }

    @Override
    protected void initData() {
        countDownTimer = new CountDownTimerUtil(1000 * 60, 1000);
        countDownTimer.setListener(this);
        loginRequest = new GoodsClient(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only handles the country picker started with request code 1000 in onClick. The picked
        // ContactItem comes back under "result_params_country_info", and its code is shown with a
        // leading "+": code 86 shows "+86".
        if (resultCode == Activity.RESULT_OK) {   //处理成功返回的数据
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
        String password;
        String countryCode;
        String code;
        switch (v.getId()) {
            case R.id.tv_register:
                ((LoginActivity) getActivity()).switchTab(1);
                break;
            case R.id.ll_country_select:
                intent = new Intent(getActivity(), SelectCountryActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_find_passsword:
                ((LoginActivity) getActivity()).switchTab(2);
                break;
            case R.id.btn_send_code_login:
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastById(R.string.seal_login_toast_phone_number_is_null);
                    return;
                } else {
                    // The number must be exactly 11 characters after trimming. For example, the
                    // 10-character "1380000000" is rejected here before any request is sent.
                    if (phone.length() != 11) {
                        showToastById(R.string.erroe_phone);
                        return;
                    }
                }
                // Disabled before the request so repeated taps cannot send several codes.
                // onFinish, onStop, onError(Throwable, int) or a send reply other than "ok"
                // enables it again.
                sendCodeButton.setEnabled(false);
                sendSmsCode(phone);
                break;
            case R.id.btn_login:
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                countryCode = countryCodeText.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastById(R.string.seal_login_toast_phone_number_is_null);
                    phoneEdit.shake();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    showToastById(R.string.seal_login_toast_password_is_null);
                    passwordEdit.shake();
                    return;
                }

                // Checked on the trimmed text, so spaces at either end do not count. A 5-character
                // or a 25-character password stops here.
                if (password.length() < 6 || password.length() > 24) {
                    showToastById(R.string.hint_input_pwd);
                    return;
                }
                // The text is already trimmed, so this only catches spaces inside the password,
                // such as "abc def1".
                if (password.contains(" ")) {
                    showToastById(R.string.seal_login_toast_password_cannot_contain_spaces);
                    passwordEdit.shake();
                    return;
                }

                // A country code shown as "+86" becomes "86".
                if (!TextUtils.isEmpty(countryCode) && countryCode.startsWith("+")) {//去除+号
                    countryCode = countryCode.substring(1);
                }
                loginWithPassword(code, phone, password);
                break;
            case R.id.tv_server_agreement:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("weburl", "http://www.chatapp.example/agreement.html");
                // Each agreement link passes WebViewActivity its page address plus a searchType: 2
                // for this one and 1 for the other.
                intent.putExtra("searchType", 2);
                startActivity(intent);
                break;
            case R.id.tv_use_agreement:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("weburl", "http://www.chatapp.example/service_agreement.html");
                intent.putExtra("searchType", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFinish() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getResources().getString(R.string.tv_get_code));
    }

    @Override
    public void onStop() {
        // Stops any running countdown when the fragment leaves the screen and resets the button.
        // On return, the user sees an enabled send button rather than a frozen count.
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(getResources().getString(R.string.tv_get_code));
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {

        view.findViewById(R.id.tv_server_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_use_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.tv_find_passsword).setOnClickListener(this);
        phoneEdit = (ClearWriteEditText) view.findViewById(R.id.cet_login_phone);
        passwordEdit = (ClearWriteEditText) view.findViewById(R.id.cet_login_password);
        countryNameText = (TextView) view.findViewById(R.id.tv_country_name);
        countryCodeText = (TextView) view.findViewById(R.id.tv_country_code);
        codeEdit = (ClearWriteEditText) view.findViewById(R.id.edit_code_login);
        sendCodeButton = (Button) view.findViewById(R.id.btn_send_code_login);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.ll_country_select).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // When the phone text reaches exactly 11 characters, focus leaves the field and the soft
        // keyboard is hidden. At any other length both are left as they are.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入11位后 手机输入 框失去焦点  // 隐藏输入法软键盘

                if (s.length() == 11) {
                    phoneEdit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(),
                            0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onError(int errorCode) {
        hideLoading(3);
        showToastById(R.string.erroe_connectim_fail);
    }

    /**
     * Sets the phone field and both country labels from outside this fragment. countryCode is
     * shown exactly as passed, with no "+" added.
     */
    public void fillAccount(String num, String countryCode, String countryName) {
        phoneEdit.setText(num);
        countryNameText.setText(countryName);
        countryCodeText.setText(countryCode);
    }

    @Override
    public void onError(Throwable throwable, int flag) {
        super.onError(throwable, flag);
        sendCodeButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Object result, int flag) {
        super.onSuccess(result, flag);
        // Login reply. The account id and login token are saved, the chat cover is stored as chat
        // background, and the raw reply JSON is saved as user info. Loading is then shown and the
        // ImManager connect starts. MyIntentService is also started with action "usersetting"
        // straight away, without waiting for the connect.
        if (flag == 2) {
            LoginResponseEntity loginResponseEntity = JsonUtils.fromJson(result.toString(), LoginResponseEntity.class);

            String userAccountId = loginResponseEntity.getUserInfo().getUserAccountId();
            String picture = loginResponseEntity.getUserInfo().getChatCover();
            // An empty cover stores "", so a background from an earlier session is overwritten
            // rather than kept.
            if (!TextUtils.isEmpty(picture)&&picture!=null) {
                SessionManager.getInstance().setChatBg(picture);
            } else {
                SessionManager.getInstance().setChatBg("");
            }

            SessionManager.getInstance().saveLoginToken(loginResponseEntity.getLoginToken(), userAccountId);

            loginResponseEntity.getAdminUser();

            SessionManager.getInstance().saveUserInfo(result.toString());
            showLoading(3);
            //去连接rongyun
            ImManager.getInstance().connect(loginResponseEntity.getRongyunToken().getTokenX(), this);

            Intent intent = new Intent(getActivity(), MyIntentService.class);
            intent.setAction("usersetting");
            getActivity().startService(intent);
        } else if (flag == 1) {
            BaseResponseEntity loginResponseEntity = JsonUtils.fromJson(result.toString(), BaseResponseEntity.class);
            if (loginResponseEntity.getSendSmsFlag().equals("ok")) {
                countDownTimer.start();
            } else {
                sendCodeButton.setEnabled(true);
                showToast("" + loginResponseEntity.getSendSmsMessage());
            }
        }

    }

    @Override
    public void onTick(long l) {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText((l / 1000) + "秒");
    }
}
