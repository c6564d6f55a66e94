/*
 * Shows the signed-in user's district, signature and gender as setting rows, and opens an editor
 * screen when a row is tapped. refreshUserInfo parses the stored login JSON from SessionManager
 * into loginInfo and fills the rows. It runs from initData, and again from onRestart while still
 * logged in, so edits made in the other screens show up on return. The district picker is started
 * for a result with request code 100. onActivityResult then sends the chosen district, with the
 * user's id, through the MessageClient.
 */
package quateza.lww.com.xipin.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.LoginResponseEntity;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;
import app.util.SessionManager;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;
import quateza.lww.com.xipin.ui.view.SettingItemView;

public class UpdateUserInfoActivity extends BaseActivity {
    private SettingItemView addressItem, genderItem, signItem;
    private MessageClient presenter;
    /**
     * 0 means no gender is stored yet; refreshUserInfo shows 1 as female and 2 as male, and leaves
     * the row untouched for any other value.
     */
    private int gender=0;
    @Override
    protected void initData() {
        super.initData();
        refreshUserInfo();
        presenter = new MessageClient(this);
    }

    @Override
    protected void initView() {
        super.initView();
        genderItem = (SettingItemView) findView(R.id.siv_gender);
        addressItem = (SettingItemView) findView(R.id.siv_address);
        signItem = (SettingItemView) findView(R.id.siv_sign);
        findViewWithClick(R.id.siv_gender, true);
        findViewWithClick(R.id.siv_address, true);
        findViewWithClick(R.id.siv_sign, true);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        genderItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        signItem.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
            switch (v.getId()) {
                case R.id.siv_gender:
                    // Gender can be set only once: a user with gender 0 reaches
                    // UpdateGenderActivity, and any other value just shows the set_sex toast.
                    if (gender==0){
                        startActivity(new Intent(UpdateUserInfoActivity.this, UpdateGenderActivity.class));
                    }else {
                        showToast(getResources().getString(R.string.set_sex));
                    }
                    break;
                case R.id.siv_address:
                    // Request code 100 is the one onActivityResult checks before sending the
                    // picked district.
                    startActivityForResult(new Intent(UpdateUserInfoActivity.this, UpdateAdressActivityActivity.class), 100);
                    break;
                case R.id.siv_sign:
                    startActivity(new Intent(UpdateUserInfoActivity.this, UpdateSignActivity.class));
                    break;
            }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_update_user_info, 1);
        getTitleBar().setTitle(R.string.more_info);
    }
    public void refreshUserInfo() {

        String login = SessionManager.getInstance().getLoginJson();
        // With an empty stored JSON, loginInfo keeps whatever value it already held, and the rows
        // are filled from that.
        if (!TextUtils.isEmpty(login)) {
            loginInfo = JsonUtils.fromJson(login, LoginResponseEntity.class);
        }
        String sig = loginInfo.getUserInfo().getComments();
        gender = (loginInfo.getUserInfo().getGender());
        String address = loginInfo.getUserInfo().getDistrict();
        addressItem.setValue(address);
        // A null signature leaves the sign row's current value in place.
        if (null != sig) {
            signItem.setValue(sig.toString());
        }

        if (gender==1){
            genderItem.setValue(R.string.seal_gender_female);
        }else if (gender==2){
            genderItem.setValue(R.string.seal_gender_man);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The sign and gender editors are started without a result, so re-reading the session here
        // is how their changes reach these rows.
        if (SessionManager.getInstance().isLoggedIn()) {
            refreshUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the district picker triggers an update, and the picker
        // must supply the name under the "address_name" extra.
        if (resultCode==RESULT_OK&&requestCode==100){
            String address=data.getStringExtra("address_name");
            AppRequestEntity appRequestEntity = new AppRequestEntity();
            appRequestEntity.setDistrict(address);
            appRequestEntity.setUserInfoId(loginInfo.getUserInfo().getId());
            // Request code 1 is set just before the call, so the reply to this update can be told
            // apart from other requests on the same client.
            presenter.setRequestCode(1);
            presenter.updateUserInfo(appRequestEntity);

        }
    }
}
