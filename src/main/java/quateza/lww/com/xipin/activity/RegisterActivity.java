/*
 * Collects a name, phone number and password and sends them to the server as a registration
 * request. initView finds the three inputs and the button, initData creates the presenter and
 * styles those views, and afterInit wires the back icon and the button to onClick. initData
 * depends on the views from initView, and a button tap depends on the presenter from initData.
 */
package quateza.lww.com.xipin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.ydzl.woostalk.R;

import app.util.DrawableBuilders;
import app.util.DrawableBuilders.ShapeDrawableBuilder;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.presenter.friendrequest.FriendRequestPresenter;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private EditText nameInput;
    private EditText phoneInput;
    private EditText pwdInput;

    private View registerButton;
    private FriendRequestPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_register,1);
    }

    /**
     * 提交注册
     */
    private void submitRegister(){
        // The fields are sent as typed, with no trimming or checks, so empty inputs go out as
        // empty strings; the password is put in the request's old-password field.
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        AppRequestEntity request = new AppRequestEntity();
        request.setUserAccountName(name);
        request.setTelPhone(phone);
        request.setOldPasswWord(pwd);
        // Request code 1 tags the reply that reaches onSuccess.
        presenter.setRequestCode(1);
        presenter.register(request);
    }

    /**
     * Gives an input a gray outline with stroke width 4 and corner radius 10, which turns blue1
     * when focused.
     */
    public void setupInputStyle(EditText editText){
        ShapeDrawableBuilder shapeDrawableBuilder = DrawableBuilders.shapeDrawableBuilder();
        shapeDrawableBuilder.setStrokeColor(getResources().getColor(R.color.gray));
        shapeDrawableBuilder.setFocusedStrokeColor(getResources().getColor(R.color.blue1));
        shapeDrawableBuilder.setStrokeWidth(4);
        shapeDrawableBuilder.setCornerRadius(10);
        editText.setBackground(shapeDrawableBuilder.build());
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new FriendRequestPresenter(this);
        setupInputStyle(nameInput);
        setupInputStyle(phoneInput);
        setupInputStyle(pwdInput);
        ShapeDrawableBuilder button = DrawableBuilders.shapeDrawableBuilder();
        // The normal and selected colors are both blue1, so selection does not change the button's
        // look; its corners are rounded at 20.
        button.setNormalColor(getResources().getColor(R.color.blue1));
        button.setSelectedColor(getResources().getColor(R.color.blue1));
        button.setCornerRadius(20);
        registerButton.setBackground(button.build());
    }

    @Override
    protected void initView() {
        super.initView();
        nameInput = (EditText) findViewById(R.id.edit_input_name);
        phoneInput = (EditText) findViewById(R.id.edit_input_register_phone);
        pwdInput = (EditText) findViewById(R.id.edit_input_register_pwd);
        registerButton = (View)findViewById(R.id.btn_register);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The activity itself handles both taps through onClick.
        findViewById(R.id.img_out).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_register:
                submitRegister();
                break;
            case R.id.img_out:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int requestType) {
        // The registration reply is left to the base class; nothing here reads it or closes the
        // screen.
        super.onSuccess(result, requestType);
    }
}
